package menubar;

import pl.ixtevel.dafi.R;

/**
 * Layout ids of the bottom menu. moreLayout and panelLayout are literal ids not tied to R, kept in
 * step with the resources by hand.
 */
public final class LayoutIds {

  public static final int barLayout = R.layout.menu_bar;

  public static final int itemLayout = R.layout.menu_bar_item;

  public static final int moreLayout = 2131558462;

  public static final int panelLayout = 2131558434;
}
