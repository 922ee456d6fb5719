/*
 * Shows a promotion offer with an email field and three agreement checkboxes, and signs the user
 * up over the API. The caller sets title, body, discount and token before showing, since
 * setupViews reads them when the view is created. Tapping OK runs submitForm, which checks the
 * email and that every checkbox is ticked before addToPromotion sends the request while the button
 * shows progress. A response shows a toast and closes the dialog, and a failure resets the button.
 * A text link opens an InfoDialog as a child dialog.
 */
package pl.ixtevel.dafi.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dd.CircularProgressButton;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.AddPromotionRequest;
import pl.ixtevel.dafi.retrofit.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionDialog extends DialogFragment {

    @BindView(R.id.promotionDialog_closeIV)
    ImageView closeIV;
    @BindView(R.id.promotionDialog_titleTextView)
    TextView titleTextView;
    @BindView(R.id.promotionDialog_bodyTextView)
    TextView bodyTextView;
    @BindView(R.id.promotionDialog_discountTextView)
    TextView discountTextView;
    @BindView(R.id.promotionDialog_emailEditText)
    EditText emailEditText;
    @BindView(R.id.promotionDialog_agreementCheckBox)
    AppCompatCheckBox checkBox;
    @BindView(R.id.promotionDialog_agreementCheckBox2)
    AppCompatCheckBox checkBox2;
    @BindView(R.id.promotionDialog_agreementCheckBox3)
    AppCompatCheckBox checkBox3;
    @BindView(R.id.promotionDialog_showMoreRodoTV)
    TextView showMoreRodoTV;
    @BindView(R.id.promotionDialog_okButton)
    CircularProgressButton okButton;
    @BindView(R.id.promotionDialog_mainScrollView)
    ScrollView mainScrollView;

    private Unbinder unbinder;
    private InfoDialog infoDialog;

    private String title;
    private String body;
    private Integer discount;
    private String token;

    /**
     * Makes the checkbox-triggered scroll happen once per dialog instance.
     */
    private boolean hasScrolled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promotion, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // As in InfoDialog, commitAllowingStateLoss lets the dialog be shown after the activity
        // has saved its state without throwing.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @OnClick(R.id.promotionDialog_okButton)
    public void onOkButtonClicked() {
        dismiss();
    }

    private void addToPromotion(String email, boolean isAdditional) {
        okButton.setIndeterminateProgressMode(true);
        // In indeterminate mode a progress of 50 shows the spinning state; setting it to 0 in
        // onFailure returns the button to idle.
        okButton.setProgress(50);
        final AddPromotionRequest request = new AddPromotionRequest(email, isAdditional);
        // The token is sent with a Bearer prefix, so token abc goes out as Bearer abc.
        Retrofit.getInstance().getApi().addUserToPromotion("Bearer " + token, request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // On failure the dialog stays open with the form as filled in. Once the dialog is
                // closed, unbind has cleared the button and there is nothing to reset.
                if (okButton != null) okButton.setProgress(0);
            }

            // The toast needs a live activity, so it is skipped when the fragment is detached or
            // the activity is finishing; dismiss runs either way.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), R.string.promotion_has_been_added, Toast.LENGTH_LONG).show();
                }
                dismiss();
            }
        });
    }

    private void submitForm() {
        String email = emailEditText.getText().toString();
        // An empty or malformed address stops here with a short toast, before the checkboxes are
        // looked at.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getActivity(), R.string.warning_email, Toast.LENGTH_SHORT).show();
            return;
        }
        // All three agreements are required, and because checkBox is checked in this branch,
        // isAdditional is passed as true.
        if (checkBox.isChecked() && checkBox2.isChecked() && checkBox3.isChecked()) {
            addToPromotion(email, checkBox.isChecked());
        } else {
            Toast.makeText(getActivity(), R.string.to_get_promotion_personal_processing_is_needed, Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupViews() {
        titleTextView.setText(title);
        bodyTextView.setText(body);
        // The percent sign is added after formatting, so the resource needs no escaped %%; for
        // example, discount 15 gives the formatted text followed by %. The concatenation is what
        // the suppressed lint warning refers to.
        discountTextView.setText(String.format(getString(R.string.discount_x_percent), discount) + "%");
        bindScrollOnClick(checkBox);
        bindScrollOnClick(checkBox2);
        bindScrollOnClick(checkBox3);
        showMoreRodoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new InfoDialog is made on each tap and shown through the child fragment
                // manager, which ties it to this dialog's lifecycle.
                infoDialog = new InfoDialog();
                infoDialog.setContent(getString(R.string.information_about_data_processing), // title
                        getString(R.string.more_about_rodo_text), //body
                        getString(R.string.i_understand)); // buttonTitle
                infoDialog.show(getChildFragmentManager(), "InfoDialog");
            }
        });
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // This runs after ButterKnife.bind, so it replaces the debouncing listener that the
        // binding set up to call onOkButtonClicked; OK therefore submits the form rather than only
        // dismissing.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    private void scrollToBottom(View v) {
        // Only the first checkbox tap scrolls to the bottom; later taps leave the scroll position
        // alone.
        if (!hasScrolled) {
            mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
        hasScrolled = true;
    }

    private void bindScrollOnClick(View view) {
        // A checkbox toggles itself before it calls its click listener, so the scroll does not
        // stop the checkbox from changing.
        view.setOnClickListener(this::scrollToBottom);
    }
}
