/*
 * Connects AddProductActivity's pager, tag field and two arrow images to views in its layout, and
 * wires three click listeners. The arrows forward the tapped view to onClick(View), and the add
 * button calls the no-argument onClick(). Every view here is looked up with a required lookup, so
 * a missing id fails at bind time. unbind clears the fields and listeners and cannot be repeated.
 */
package pl.ixtevel.dafi.activities;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class AddProductActivity_ViewBinding implements Unbinder {

   private AddProductActivity target;

   /**
    * The add button is kept only for its listener; the activity has no field for it.
    */
   private View addButtonView;

   private View leftArrowView;

   private View rightArrowView;

   public AddProductActivity_ViewBinding(AddProductActivity target) {
      this(target, target.getWindow().getDecorView());
   }

   public AddProductActivity_ViewBinding(final AddProductActivity target, View source) {
      this.target = target;

      target.viewPager =
            Utils.findRequiredViewAsType(source, R.id.add_products_view_pager, "field 'viewPager'", ViewPager.class);
      target.userTagField = Utils.findRequiredViewAsType(source, R.id.user_tag_field, "field 'userTagField'", EditText.class);
      View view;
      // Both arrows share the same handler, which tells them apart by view id.
      view = Utils.findRequiredView(source, R.id.left_arrow, "field 'leftArrow' and method 'onClick'");
      target.leftArrow = Utils.castView(view, R.id.left_arrow, "field 'leftArrow'", AppCompatImageView.class);
      leftArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.right_arrow, "field 'rightArrow' and method 'onClick'");
      target.rightArrow = Utils.castView(view, R.id.right_arrow, "field 'rightArrow'", AppCompatImageView.class);
      rightArrowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      // Routes to the no-argument onClick, which checks the tag and opens the date picker.
      view = Utils.findRequiredView(source, R.id.add_button, "method 'onClick'");
      addButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick();
         }
      });
   }

   /**
    * Throws IllegalStateException if called twice. All listeners here are removed without a null
    * check, since each of these views was required at bind time.
    */
   @Override
   public void unbind() {
      AddProductActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      target.viewPager = null;
      target.userTagField = null;
      target.leftArrow = null;
      target.rightArrow = null;

      leftArrowView.setOnClickListener(null);
      leftArrowView = null;
      rightArrowView.setOnClickListener(null);
      rightArrowView = null;
      addButtonView.setOnClickListener(null);
      addButtonView = null;
   }
}
