/*
 * Holds one literal style id as a constant, not tied to R.
 */
package menubar;

public final class MenuStyleRes {

  public static final int menuStyle = 2130771981;
}
