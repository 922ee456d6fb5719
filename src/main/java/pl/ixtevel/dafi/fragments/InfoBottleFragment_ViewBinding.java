/*
 * Connects InfoBottleFragment's seven annotated fields to a root view and removes the connections
 * in unbind. Required views must exist with the declared type, or Utils throws. The
 * bottle-advantage button is optional and wired only if findViewById finds it. Both the buy-online
 * button and the advantage button call the fragment's onClick with the clicked view, which
 * switches on its ID. Clicks pass through DebouncingOnClickListener, and every listened-to view is
 * stored so unbind can detach it.
 */
package pl.ixtevel.dafi.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class InfoBottleFragment_ViewBinding implements Unbinder {
  private InfoBottleFragment target;

  private View bottleAdvantageButtonView;

  private View buyOnlineButtonView;

  public InfoBottleFragment_ViewBinding(final InfoBottleFragment target, View source) {
    this.target = target;

    View view;
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.colorsHolder = Utils.findRequiredViewAsType(source, R.id.color_holder, "field 'colorsHolder'", LinearLayout.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productDescription'", TextView.class);
    // The buy-online view is needed both as a typed field and as a click source, so it is found
    // once and kept.
    view = Utils.findRequiredView(source, R.id.buy_online_button, "field 'buyOnlineButton'");
    target.buyOnlineButton = Utils.castView(view, R.id.buy_online_button, "field 'buyOnlineButton'", Button.class);
    buyOnlineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.usageTitle = Utils.findRequiredViewAsType(source, R.id.usage_title, "field 'usageTitle'", TextView.class);
    target.usageRowsHolder = Utils.findRequiredViewAsType(source, R.id.usage_rows_holder, "field 'usageRowsHolder'", LinearLayout.class);
    // A null result skips wiring, leaving bottleAdvantageButtonView null for unbind to pass over.
    view = source.findViewById(R.id.bottle_advantage_button);
    if (view != null) {
      bottleAdvantageButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    InfoBottleFragment target = this.target;
    // A second unbind throws because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.productName = null;
    target.colorsHolder = null;
    target.productDescription = null;
    target.buyOnlineButton = null;
    target.usageTitle = null;
    target.usageRowsHolder = null;

    // Always cleared because the constructor always sets it; the optional view is cleared only if
    // it was found.
    buyOnlineButtonView.setOnClickListener(null);
    buyOnlineButtonView = null;
    if (bottleAdvantageButtonView != null) {
      bottleAdvantageButtonView.setOnClickListener(null);
      bottleAdvantageButtonView = null;
    }
  }
}
