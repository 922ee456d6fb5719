package menubar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import pl.ixtevel.dafi.R;

/**
 * The app's bottom menu: one MenuItem2 per tab, in this order: my products, product info,
 * savings, contact, warranty.
 */
public class MenuBar {

  private static final int[] TITLES = {
    R.string.tab_my_dafi, R.string.tab_info, R.string.tab_savings, R.string.tab_contact, R.string.tab_warranty
  };

  private static final int[] ICONS = {
    R.drawable.ic_tab_my_dafi, R.drawable.ic_tab_info, R.drawable.ic_tab_savings, R.drawable.ic_tab_contact,
    R.drawable.ic_tab_warranty
  };

  private final Activity activity;
  private final View root;
  private final List<MenuItem2> items = new ArrayList<>();
  private LinearLayout itemsLayout;

  int defaultPosition;
  MenuListener listener;

  MenuBar(Activity activity, View root) {
    this.activity = activity;
    this.root = root;
  }

  /**
   * Without the bar layout or its item row nothing is built, and verifyLayout reports it.
   */
  void initLayout() {
    if (root == null) return;
    itemsLayout = root.findViewById(R.id.menu_bar_items);
    if (itemsLayout == null) return;

    for (int i = 0; i < TITLES.length; i++) {
      MenuItem2 item = new MenuItem2(activity, ICONS[i], activity.getString(TITLES[i]))
        .setNormalTextColor(R.color.tab_text_normal)
        .setSelectedTextColor(R.color.tab_text_selected)
        .setNormalBackground(R.color.tab_background_normal)
        .build();

      final int position = i;
      item.getView().setOnClickListener(v -> {
        select(position);
        notifyListener(position);
      });

      itemsLayout.addView(item.getView());
      items.add(item);
    }
  }

  void verifyLayout() throws MenuBuilder.BuildException {
    if (itemsLayout == null) {
      throw new MenuBuilder.BuildException("Menu bar layout not found");
    }
    if (items.isEmpty()) {
      throw new MenuBuilder.BuildException("Menu bar has no items");
    }
  }

  void applyDefaults() {
    select(defaultPosition);
    notifyListener(defaultPosition);
  }

  private void select(int position) {
    for (int i = 0; i < items.size(); i++) {
      if (i == position) {
        items.get(i).applySelectedState();
      } else {
        items.get(i).applyNormalState();
      }
    }
  }

  private void notifyListener(int position) {
    if (listener != null) listener.onMenuItemSelected(position);
  }

  public interface MenuListener {
    void onMenuItemSelected(int position);
  }
}
