/*
 * Binds MyDafiFragment's five view fields. The two arrows forward clicks through debouncing
 * listeners to the fragment's onClick(View). The add image and button are bound without listeners
 * here, because the fragment attaches its own listener in refreshPages. unbind nulls the fields,
 * which the fragment's viewPager null checks guard against, and detaches the arrow listeners once;
 * a second call throws IllegalStateException.
 */
package pl.ixtevel.dafi.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class MyDafiFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the bindings are already cleared.
   */
  private MyDafiFragment target;

  /**
   * Kept so unbind can detach the arrow listeners after the fragment's fields are nulled.
   */
  private View leftArrowView;

  private View rightArrowView;

  public MyDafiFragment_ViewBinding(final MyDafiFragment target, View source) {
    this.target = target;

    View view;
    // The pager takes no clicks through the binder, so it is looked up typed in one call.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.products_view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_arrow, "field 'leftArrow' and method 'onClick'");
    target.leftArrow = Utils.castView(view, R.id.left_arrow, "field 'leftArrow'", AppCompatImageView.class);
    leftArrowView = view;
    // Both arrows call the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "field 'rightArrow' and method 'onClick'");
    target.rightArrow = Utils.castView(view, R.id.right_arrow, "field 'rightArrow'", AppCompatImageView.class);
    rightArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No listener is set on these two views here; refreshPages assigns addProductClickListener
    // when there are no products.
    target.addProductImage = Utils.findRequiredViewAsType(source, R.id.add_product_image, "field 'addProductImage'", ImageView.class);
    target.addProductButton = Utils.findRequiredViewAsType(source, R.id.add_product_button, "field 'addProductButton'", Button.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken before the field is nulled, so the fragment's fields can still be
    // cleared.
    MyDafiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.leftArrow = null;
    target.rightArrow = null;
    target.addProductImage = null;
    target.addProductButton = null;

    // Detaching the listeners stops arrow taps from reaching the fragment after its pager field is
    // null.
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
  }
}
