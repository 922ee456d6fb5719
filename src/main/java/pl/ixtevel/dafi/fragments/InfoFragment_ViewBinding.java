/*
 * Binds InfoFragment's seven view fields in the ButterKnife way. The constructor finds each
 * required view in source, casts it to the field type and assigns it to the fragment. The five
 * clickable views (three tabs and two arrows) get a DebouncingOnClickListener that forwards to the
 * fragment's onClick(View), which tells them apart by id. unbind undoes this once, clearing the
 * fragment fields and detaching the listeners; a second call throws IllegalStateException.
 */
package pl.ixtevel.dafi.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class InfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks that the bindings are already cleared.
   */
  private InfoFragment target;

  /**
   * The binder keeps its own references to the clickable views, so unbind can still remove their
   * listeners after the fragment's fields are nulled.
   */
  private View jugButtonView;

  private View filtersButtonView;

  private View leftArrowView;

  private View rightArrowView;

  private View bottleButtonView;

  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the click method, for the error raised when
    // the view is absent or has the wrong type.
    view = Utils.findRequiredView(source, R.id.jug_button, "field 'jugButton' and method 'onClick'");
    target.jugButton = Utils.castView(view, R.id.jug_button, "field 'jugButton'", Button.class);
    jugButtonView = view;
    // All five listeners call the same onClick with the clicked view, and the fragment switches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filters_button, "field 'filtersButton' and method 'onClick'");
    target.filtersButton = Utils.castView(view, R.id.filters_button, "field 'filtersButton'", Button.class);
    filtersButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pager and the container take no clicks, so they are looked up typed in one call and no
    // view reference is kept for them.
    target.productsViewPager = Utils.findRequiredViewAsType(source, R.id.products_view_pager, "field 'productsViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_arrow, "field 'leftArrow' and method 'onClick'");
    target.leftArrow = Utils.castView(view, R.id.left_arrow, "field 'leftArrow'", AppCompatImageView.class);
    leftArrowView = view;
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
    view = Utils.findRequiredView(source, R.id.bottle_button, "field 'bottleButton' and method 'onClick'");
    target.bottleButton = Utils.castView(view, R.id.bottle_button, "field 'bottleButton'", Button.class);
    bottleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.productsButtonsContainer = Utils.findRequiredViewAsType(source, R.id.productsButtonsContainer, "field 'productsButtonsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken before the field is nulled, so the rest of the method can still clear
    // the fragment's fields.
    InfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jugButton = null;
    target.filtersButton = null;
    target.productsViewPager = null;
    target.leftArrow = null;
    target.rightArrow = null;
    target.bottleButton = null;
    target.productsButtonsContainer = null;

    // Detaching the listeners stops the views from calling into a fragment whose fields are now
    // null.
    jugButtonView.setOnClickListener(null);
    jugButtonView = null;
    filtersButtonView.setOnClickListener(null);
    filtersButtonView = null;
    leftArrowView.setOnClickListener(null);
    leftArrowView = null;
    rightArrowView.setOnClickListener(null);
    rightArrowView = null;
    bottleButtonView.setOnClickListener(null);
    bottleButtonView = null;
  }
}
