package menubar;

import pl.ixtevel.dafi.R;

/**
 * Ids of the views in the item layout (LayoutIds.itemLayout).
 */
public final class ViewIds {

  public static final int title = R.id.menu_item_title;

  public static final int icon = R.id.menu_item_icon;

  public static final int redPoint = R.id.menu_item_red_point;

  public static final int line = R.id.menu_item_line;
}
