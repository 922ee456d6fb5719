/*
 * Connects ContactFragment's annotated fields and click handlers to a root view, and undoes this
 * in unbind. Required views are looked up with Utils, which throws if a view is missing or has the
 * wrong type. Optional views are found with findViewById and wired only when present. Every click
 * goes through DebouncingOnClickListener, which drops a click that arrives before the main thread
 * has handled the previous one. Each wired view is kept in a field so that unbind can remove its
 * listener.
 */
package pl.ixtevel.dafi.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class ContactFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private ContactFragment target;

  private View buyOnlineButtonView;

  private View phoneFieldView;

  private View phoneIconView;

  private View privacyPolicyView;

  private View searchProductButtonView;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.citySelector = Utils.findRequiredViewAsType(source, R.id.city_selector, "field 'citySelector'", AutoCompleteTextView.class);
    target.shopRecycler = Utils.findRequiredViewAsType(source, R.id.shop_recycler, "field 'shopRecycler'", RecyclerView.class);
    // This view needs both a field and a listener, so it is found once, cast to TextView and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.buy_online_button, "field 'buyOnlineButton'");
    target.buyOnlineButton = Utils.castView(view, R.id.buy_online_button, "field 'buyOnlineButton'", TextView.class);
    buyOnlineButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cityNameField = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityNameField'", TextView.class);
    target.cityNameHolder = Utils.findRequiredViewAsType(source, R.id.city_list_holder, "field 'cityNameHolder'", LinearLayout.class);
    // The search button, phone field, phone icon and privacy link may be absent; a null lookup
    // skips both the listener and the stored reference.
    view = source.findViewById(R.id.search_product_button);
    if (view != null) {
      searchProductButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.phone_field);
    if (view != null) {
      phoneFieldView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.phone_icon);
    if (view != null) {
      phoneIconView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // The privacy link goes to onPrivacyPolicyTvClicked, not to the shared onClick.
    view = source.findViewById(R.id.privacy_policy_tv);
    if (view != null) {
      privacyPolicyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onPrivacyPolicyTvClicked(v);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Nulling target first makes any second call throw instead of clearing again.
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.citySelector = null;
    target.shopRecycler = null;
    target.buyOnlineButton = null;
    target.cityNameField = null;
    target.cityNameHolder = null;

    // The buy-online listener is cleared without a null check because the constructor always sets
    // this reference. The optional views are cleared only if they were found.
    buyOnlineButtonView.setOnClickListener(null);
    buyOnlineButtonView = null;
    if (searchProductButtonView != null) {
      searchProductButtonView.setOnClickListener(null);
      searchProductButtonView = null;
    }
    if (phoneFieldView != null) {
      phoneFieldView.setOnClickListener(null);
      phoneFieldView = null;
    }
    if (phoneIconView != null) {
      phoneIconView.setOnClickListener(null);
      phoneIconView = null;
    }
    if (privacyPolicyView != null) {
      privacyPolicyView.setOnClickListener(null);
      privacyPolicyView = null;
    }
  }
}
