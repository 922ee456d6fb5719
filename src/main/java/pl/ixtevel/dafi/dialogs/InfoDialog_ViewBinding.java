/*
 * Connects InfoDialog's three views and the confirm button's click to the dialog when it is bound,
 * and undoes all of it in unbind.
 */
package pl.ixtevel.dafi.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class InfoDialog_ViewBinding implements Unbinder {
  private InfoDialog target;

  private View confirmButtonView;

  public InfoDialog_ViewBinding(InfoDialog target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.dialogInfo_titleTextView, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.dialogInfo_messageTextView, "field 'messageTextView'", TextView.class);
    // The confirm button is both a field and a click target, so it is looked up once as a plain
    // View, cast for the field, and kept in confirmButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.dialogInfo_confirmButton, "field 'confirmButton' and method 'onConfirmButtonClicked'");
    target.confirmButton = Utils.castView(view, R.id.dialogInfo_confirmButton, "field 'confirmButton'", Button.class);
    confirmButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call dismiss
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.messageTextView = null;
    target.confirmButton = null;

    // Removing the listener drops the anonymous listener's reference to target; a second unbind
    // throws because target is already null.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
