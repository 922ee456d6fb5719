/*
 * Connects InfoFilterFragment's nine annotated fields to a root view and removes the connections
 * in unbind. Required views must exist with the declared type, or Utils throws. The bottom buy
 * button is optional and wired only if findViewById finds it. Both buy buttons call the fragment's
 * no-argument onClick through DebouncingOnClickListener, so either one opens the same shop URL.
 * Each listened-to view is stored so that unbind can detach its listener.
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

public class InfoFilterFragment_ViewBinding implements Unbinder {
  private InfoFilterFragment target;

  private View buyOnlineButtonView;

  private View buyOnlineButtonBottomView;

  public InfoFilterFragment_ViewBinding(final InfoFilterFragment target, View source) {
    this.target = target;

    View view;
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.productFirstDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productFirstDescription'", TextView.class);
    target.productSecondDescription = Utils.findRequiredViewAsType(source, R.id.product_second_description, "field 'productSecondDescription'", TextView.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.prosTitle = Utils.findRequiredViewAsType(source, R.id.pros_title, "field 'prosTitle'", TextView.class);
    target.prosHolder = Utils.findRequiredViewAsType(source, R.id.pros_holder, "field 'prosHolder'", LinearLayout.class);
    // This view is both a typed field and a click source, so it is looked up once and kept.
    view = Utils.findRequiredView(source, R.id.buy_online_button, "field 'buyOnlineButton'");
    target.buyOnlineButton = Utils.castView(view, R.id.buy_online_button, "field 'buyOnlineButton'", Button.class);
    buyOnlineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.segmentPros = Utils.findRequiredViewAsType(source, R.id.segment_pros, "field 'segmentPros'", LinearLayout.class);
    target.colorsHolder = Utils.findRequiredViewAsType(source, R.id.color_holder, "field 'colorsHolder'", LinearLayout.class);
    // When the layout has no bottom button, nothing is wired and the reference stays null.
    view = source.findViewById(R.id.buy_online_button_bottom);
    if (view != null) {
      buyOnlineButtonBottomView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    InfoFilterFragment target = this.target;
    // Nulling target before clearing fields makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.productFirstDescription = null;
    target.productSecondDescription = null;
    target.productImage = null;
    target.prosTitle = null;
    target.prosHolder = null;
    target.buyOnlineButton = null;
    target.segmentPros = null;
    target.colorsHolder = null;

    // The top button is always cleared because the constructor always sets it; the bottom one only
    // if it was found.
    buyOnlineButtonView.setOnClickListener(null);
    buyOnlineButtonView = null;
    if (buyOnlineButtonBottomView != null) {
      buyOnlineButtonBottomView.setOnClickListener(null);
      buyOnlineButtonBottomView = null;
    }
  }
}
