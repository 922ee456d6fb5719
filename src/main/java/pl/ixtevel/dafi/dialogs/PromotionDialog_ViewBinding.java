/*
 * Fills PromotionDialog's eleven bound view fields from the inflated layout and puts a debounced
 * click listener on the OK button that calls onOkButtonClicked. unbind reverses this: it nulls
 * every field and detaches the listener, and it can run only once per binding.
 */
package pl.ixtevel.dafi.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.CircularProgressButton;

import pl.ixtevel.dafi.R;

public class PromotionDialog_ViewBinding implements Unbinder {
  private PromotionDialog target;

  private View okButtonView;

  public PromotionDialog_ViewBinding(PromotionDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at bind time rather than when the field is first used.
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.promotionDialog_mainScrollView, "field 'mainScrollView'", ScrollView.class);
    target.closeIV = Utils.findRequiredViewAsType(source, R.id.promotionDialog_closeIV, "field 'closeIV'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.promotionDialog_titleTextView, "field 'titleTextView'", TextView.class);
    target.bodyTextView = Utils.findRequiredViewAsType(source, R.id.promotionDialog_bodyTextView, "field 'bodyTextView'", TextView.class);
    target.discountTextView = Utils.findRequiredViewAsType(source, R.id.promotionDialog_discountTextView, "field 'discountTextView'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.promotionDialog_emailEditText, "field 'emailEditText'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.promotionDialog_agreementCheckBox, "field 'checkBox'", AppCompatCheckBox.class);
    target.checkBox2 = Utils.findRequiredViewAsType(source, R.id.promotionDialog_agreementCheckBox2, "field 'checkBox2'", AppCompatCheckBox.class);
    target.checkBox3 = Utils.findRequiredViewAsType(source, R.id.promotionDialog_agreementCheckBox3, "field 'checkBox3'", AppCompatCheckBox.class);
    target.showMoreRodoTV = Utils.findRequiredViewAsType(source, R.id.promotionDialog_showMoreRodoTV, "field 'showMoreRodoTV'", TextView.class);
    // The OK button is found as a plain View so that the same instance can be cast for the field
    // and kept in okButtonView for unbind.
    view = Utils.findRequiredView(source, R.id.promotionDialog_okButton, "field 'okButton' and method 'onOkButtonClicked'");
    target.okButton = Utils.castView(view, R.id.promotionDialog_okButton, "field 'okButton'", CircularProgressButton.class);
    okButtonView = view;
    // Debouncing drops a click that arrives before the main thread has finished with the previous
    // one, so a double tap runs onOkButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PromotionDialog target = this.target;
    // Checking target first makes a second unbind fail at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainScrollView = null;
    target.closeIV = null;
    target.titleTextView = null;
    target.bodyTextView = null;
    target.discountTextView = null;
    target.emailEditText = null;
    target.checkBox = null;
    target.checkBox2 = null;
    target.checkBox3 = null;
    target.showMoreRodoTV = null;
    target.okButton = null;

    // setOnClickListener(null) clears whatever listener the button holds at this point, including
    // one set on it after binding.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
