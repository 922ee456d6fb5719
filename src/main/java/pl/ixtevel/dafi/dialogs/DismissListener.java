/*
 * Callback that InfoDialog calls after it has been dismissed.
 */
package pl.ixtevel.dafi.dialogs;

public interface DismissListener {
    void onDismiss();
}
