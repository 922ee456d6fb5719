/*
 * Inflates the action-bar menu that suits the current fragment and tints its first icon with the
 * primary dark color.
 */
package ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.core.content.ContextCompat;

import app.util.Logger2;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.fragments.ContactFragment;
import pl.ixtevel.dafi.fragments.MyDafiFragment;
import pl.ixtevel.dafi.fragments.ScrollableFragment;

public class MenuHelper {

    private void tintMenuIcon(Menu menu, Context context) {
        Drawable drawable = menu.getItem(0).getIcon();
        // mutate gives this item its own drawable state, so the color filter does not reach other
        // users of the same icon resource.
        drawable.mutate();
        drawable.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
    }

    public void inflateMenu(Context context, MenuInflater inflater, Menu menu, ScrollableFragment fragment) {
        // Fragments of any other type get no items, yet the call is still logged.
        if(fragment instanceof MyDafiFragment) {
            inflater.inflate(R.menu.add, menu);
            tintMenuIcon(menu, context);
        } else if (fragment instanceof ContactFragment) {
            inflater.inflate(R.menu.settings, menu);
            tintMenuIcon(menu, context);
        }
        Logger2.logWithObject("setActionBar", this);
    }
}
