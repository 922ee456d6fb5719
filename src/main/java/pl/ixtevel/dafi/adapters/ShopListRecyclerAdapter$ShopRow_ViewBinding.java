/*
 * Wires the two views of a shop row into ShopRow's fields when ButterKnife binds the row, and
 * clears them again on unbind.
 */
package pl.ixtevel.dafi.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class ShopListRecyclerAdapter$ShopRow_ViewBinding implements Unbinder {
  private ShopListRecyclerAdapter.ShopRow target;

  public ShopListRecyclerAdapter$ShopRow_ViewBinding(ShopListRecyclerAdapter.ShopRow target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, and
    // names the field in the message.
    target.shopDescription = Utils.findRequiredViewAsType(source, R.id.shop_description, "field 'shopDescription'", TextView.class);
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.shop_image, "field 'shopImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShopListRecyclerAdapter.ShopRow target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopDescription = null;
    target.shopImage = null;
  }
}
