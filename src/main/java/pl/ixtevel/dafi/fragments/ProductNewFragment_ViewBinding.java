/*
 * Assigns the ProductNewFragment's name, color holder and image fields from the inflated layout,
 * failing if any id is missing or holds another view type; unbind clears those fields once.
 */
package pl.ixtevel.dafi.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class ProductNewFragment_ViewBinding implements Unbinder {

    private ProductNewFragment target;

    public ProductNewFragment_ViewBinding(ProductNewFragment target, View source) {
        this.target = target;

        target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
        target.colorsHolder = Utils.findRequiredViewAsType(source, R.id.color_holder, "field 'colorsHolder'", LinearLayout.class);
        target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProductNewFragment target = this.target;
        // Clearing target first makes any later unbind call throw rather than touch the fragment
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released while the fragment object itself is kept.
        target.productName = null;
        target.colorsHolder = null;
        target.productImage = null;
    }
}
