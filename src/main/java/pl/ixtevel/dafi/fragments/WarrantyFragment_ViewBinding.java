/*
 * Binds the views of a warranty form layout to fields of WarrantyFragment and routes their clicks
 * to its handler methods. The constructor looks up each view by id in the given root, failing if
 * one is absent or of the wrong type, stores it on the target and, for clickable views, also keeps
 * it in a private field. unbind then nulls every target field and removes the stored click
 * listeners, and may be called only once per binding.
 */
package pl.ixtevel.dafi.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.dd.CircularProgressButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class WarrantyFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private WarrantyFragment target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewReceiptImage;

  private View viewWarrantyDate;

  private View viewShowMore;

  private View viewBottle;

  private View viewJug;

  private View viewSendButton;

  private View viewDeleteImage;

  private View viewBackButton;

  /**
   * source must be the inflated root holding every id used below; each required lookup throws on a
   * missing view, and the fields assigned before that point stay set.
   */
  public WarrantyFragment_ViewBinding(final WarrantyFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the lookup or cast fails.
    view = Utils.findRequiredView(source, R.id.receipt_image, "field 'receiptImage' and method 'onAddPhotoClick'");
    target.receiptImage = Utils.castView(view, R.id.receipt_image, "field 'receiptImage'", ImageView.class);
    viewReceiptImage = view;
    // DebouncingOnClickListener drops clicks that come too soon after one it has handled, so a
    // quick double tap calls onAddPhotoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPhotoClick();
      }
    });
    // Fields without a click handler are looked up and cast in a single call.
    target.warrantyName = Utils.findRequiredViewAsType(source, R.id.warranty_name, "field 'warrantyName'", EditText.class);
    target.warrantySurname = Utils.findRequiredViewAsType(source, R.id.warranty_surname, "field 'warrantySurname'", EditText.class);
    target.warrantyEmail = Utils.findRequiredViewAsType(source, R.id.warranty_email, "field 'warrantyEmail'", EditText.class);
    // Tapping the date field calls onPurchaseDateClick, besides binding the EditText.
    view = Utils.findRequiredView(source, R.id.warranty_date, "field 'warrantyDate' and method 'onPurchaseDateClick'");
    target.warrantyDate = Utils.castView(view, R.id.warranty_date, "field 'warrantyDate'", EditText.class);
    viewWarrantyDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPurchaseDateClick();
      }
    });
    target.warrantyNumber = Utils.findRequiredViewAsType(source, R.id.warranty_number, "field 'warrantyNumber'", EditText.class);
    target.warrantyAgreement1 = Utils.findRequiredViewAsType(source, R.id.warranty_agreement_1, "field 'warrantyAgreement1'", AppCompatCheckBox.class);
    target.warrantyAgreement2 = Utils.findRequiredViewAsType(source, R.id.warranty_agreement_2, "field 'warrantyAgreement2'", AppCompatCheckBox.class);
    target.warrantyAgreement3 = Utils.findRequiredViewAsType(source, R.id.warranty_agreement_3, "field 'warrantyAgreement3'", AppCompatCheckBox.class);
    // The show-more text view is both a field and a click target for onShowMoreInfoClick.
    view = Utils.findRequiredView(source, R.id.warranty_showMoreTV, "field 'showMoreTV' and method 'onShowMoreInfoClick'");
    target.showMoreTV = Utils.castView(view, R.id.warranty_showMoreTV, "field 'showMoreTV'", TextView.class);
    viewShowMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowMoreInfoClick();
      }
    });
    // The bottle and jug layouts share one handler; the clicked view v is passed on so the handler
    // can tell which of the two was chosen.
    view = Utils.findRequiredView(source, R.id.LL_warranty_bottle, "field 'LLwarrantyBottle' and method 'onBottleOrJugClick'");
    target.LLwarrantyBottle = Utils.castView(view, R.id.LL_warranty_bottle, "field 'LLwarrantyBottle'", LinearLayout.class);
    viewBottle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottleOrJugClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.LL_warranty_jug, "field 'LLwarrantyJug' and method 'onBottleOrJugClick'");
    target.LLwarrantyJug = Utils.castView(view, R.id.LL_warranty_jug, "field 'LLwarrantyJug'", LinearLayout.class);
    viewJug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottleOrJugClick(v);
      }
    });
    // The send button must be a CircularProgressButton, so the cast fails if the layout declares
    // another widget under this id.
    view = Utils.findRequiredView(source, R.id.send_warranty_button, "field 'sendWarrantyButton' and method 'onSendWarrantyClick'");
    target.sendWarrantyButton = Utils.castView(view, R.id.send_warranty_button, "field 'sendWarrantyButton'", CircularProgressButton.class);
    viewSendButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendWarrantyClick();
      }
    });
    // These containers are bound only as fields, with no click handling.
    target.prepareFormulaLayout = Utils.findRequiredViewAsType(source, R.id.prepare_formula_layout, "field 'prepareFormulaLayout'", LinearLayout.class);
    target.formulaSentLayout = Utils.findRequiredViewAsType(source, R.id.formula_sent_layout, "field 'formulaSentLayout'", LinearLayout.class);
    target.warrantyScrollView = Utils.findRequiredViewAsType(source, R.id.warranty_scroll_view, "field 'warrantyScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.warranty_delete_image, "field 'warrantyDeleteImage' and method 'resetImage'");
    target.warrantyDeleteImage = Utils.castView(view, R.id.warranty_delete_image, "field 'warrantyDeleteImage'", ImageView.class);
    viewDeleteImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.resetImage();
      }
    });
    target.TVaddReceiptPhoto = Utils.findRequiredViewAsType(source, R.id.TV_add_receipt_photo, "field 'TVaddReceiptPhoto'", TextView.class);
    target.warrantyBottleImage = Utils.findRequiredViewAsType(source, R.id.warranty_bottle_image, "field 'warrantyBottleImage'", ImageView.class);
    target.warrantyJugImage = Utils.findRequiredViewAsType(source, R.id.warranty_jug_image, "field 'warrantyJugImage'", ImageView.class);
    target.chooseProductLayout = Utils.findRequiredViewAsType(source, R.id.choose_product_layout, "field 'chooseProductLayout'", LinearLayout.class);
    target.TVfilteringBottle = Utils.findRequiredViewAsType(source, R.id.TV_filtering_bottle, "field 'TVfilteringBottle'", TextView.class);
    target.TVfilteringJug = Utils.findRequiredViewAsType(source, R.id.TV_filtering_jug, "field 'TVfilteringJug'", TextView.class);
    target.privacyPolicyTV = Utils.findRequiredViewAsType(source, R.id.privacyPolicyTV, "field 'privacyPolicyTV'", TextView.class);
    // The back button has no field on the target; it is found only to attach the
    // onAddNextFormulaClicked listener, so unbind clears just its listener.
    view = Utils.findRequiredView(source, R.id.warranty_back_button, "method 'onAddNextFormulaClicked'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNextFormulaClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WarrantyFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment keeps no views of a destroyed layout; fragment
    // code must not read them after unbind.
    target.receiptImage = null;
    target.warrantyName = null;
    target.warrantySurname = null;
    target.warrantyEmail = null;
    target.warrantyDate = null;
    target.warrantyNumber = null;
    target.warrantyAgreement1 = null;
    target.warrantyAgreement2 = null;
    target.warrantyAgreement3 = null;
    target.showMoreTV = null;
    target.LLwarrantyBottle = null;
    target.LLwarrantyJug = null;
    target.sendWarrantyButton = null;
    target.prepareFormulaLayout = null;
    target.formulaSentLayout = null;
    target.warrantyScrollView = null;
    target.warrantyDeleteImage = null;
    target.TVaddReceiptPhoto = null;
    target.warrantyBottleImage = null;
    target.warrantyJugImage = null;
    target.chooseProductLayout = null;
    target.TVfilteringBottle = null;
    target.TVfilteringJug = null;
    target.privacyPolicyTV = null;

    // Listeners are removed from each stored view, so a late click cannot call into the fragment
    // after unbind.
    viewReceiptImage.setOnClickListener(null);
    viewReceiptImage = null;
    viewWarrantyDate.setOnClickListener(null);
    viewWarrantyDate = null;
    viewShowMore.setOnClickListener(null);
    viewShowMore = null;
    viewBottle.setOnClickListener(null);
    viewBottle = null;
    viewJug.setOnClickListener(null);
    viewJug = null;
    viewSendButton.setOnClickListener(null);
    viewSendButton = null;
    viewDeleteImage.setOnClickListener(null);
    viewDeleteImage = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
