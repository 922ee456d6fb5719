/*
 * Binds InfoJugFragment's five view fields. The constructor looks up each required view, casts it
 * and assigns it to the fragment. It sends buy-online clicks through a debouncing listener to the
 * fragment's no-argument onClick. unbind clears the fields and the listener once; a second call
 * throws IllegalStateException.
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

public class InfoJugFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that null to reject a second call.
   */
  private InfoJugFragment target;

  /**
   * Kept so unbind can remove the click listener after target.buyOnlineButton is nulled.
   */
  private View buyOnlineButtonView;

  public InfoJugFragment_ViewBinding(final InfoJugFragment target, View source) {
    this.target = target;

    View view;
    target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.colorsHolder = Utils.findRequiredViewAsType(source, R.id.color_holder, "field 'colorsHolder'", LinearLayout.class);
    target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productDescription'", TextView.class);
    // The button is both a field and a click source, so the generic view is kept for the listener
    // before being cast for the field.
    view = Utils.findRequiredView(source, R.id.buy_online_button, "field 'buyOnlineButton'");
    target.buyOnlineButton = Utils.castView(view, R.id.buy_online_button, "field 'buyOnlineButton'", Button.class);
    buyOnlineButtonView = view;
    // The click is forwarded without the view because the fragment's onClick takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled.
    InfoJugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.productName = null;
    target.colorsHolder = null;
    target.productDescription = null;
    target.buyOnlineButton = null;

    // Removing the listener stops later taps from reaching a fragment whose fields are null.
    buyOnlineButtonView.setOnClickListener(null);
    buyOnlineButtonView = null;
  }
}
