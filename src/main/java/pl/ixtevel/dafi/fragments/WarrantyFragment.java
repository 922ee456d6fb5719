package pl.ixtevel.dafi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.Browser;
import app.util.ViewUtils;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.dialogs.InfoDialog;
import pl.ixtevel.dafi.models.LoginResponse;
import pl.ixtevel.dafi.retrofit.Retrofit;
import pl.ixtevel.dafi.utils.Mood;
import ui.ImageUtils;
import ui.SnackbarHelper;

/**
 * Warranty registration: the buyer's details, purchase date, receipt number and photo, the product
 * (bottle or jug) and the agreements are sent as one multipart receipt/public/add request after a
 * login with the configured API credentials. Agreements 1 and 2 are required, 3 is marketing.
 */
public class WarrantyFragment extends ScrollableFragment implements DatePickerDialog.OnDateSetListener {

    private static final int PICK_IMAGE_REQUEST = 303;

    @BindView(R.id.warranty_scroll_view) ScrollView warrantyScrollView;
    @BindView(R.id.prepare_formula_layout) LinearLayout prepareFormulaLayout;
    @BindView(R.id.formula_sent_layout) LinearLayout formulaSentLayout;

    @BindView(R.id.warranty_name) EditText warrantyName;
    @BindView(R.id.warranty_surname) EditText warrantySurname;
    @BindView(R.id.warranty_email) EditText warrantyEmail;
    @BindView(R.id.warranty_date) EditText warrantyDate;
    @BindView(R.id.warranty_number) EditText warrantyNumber;

    @BindView(R.id.choose_product_layout) LinearLayout chooseProductLayout;
    @BindView(R.id.LL_warranty_bottle) LinearLayout LLwarrantyBottle;
    @BindView(R.id.warranty_bottle_image) ImageView warrantyBottleImage;
    @BindView(R.id.TV_filtering_bottle) TextView TVfilteringBottle;
    @BindView(R.id.LL_warranty_jug) LinearLayout LLwarrantyJug;
    @BindView(R.id.warranty_jug_image) ImageView warrantyJugImage;
    @BindView(R.id.TV_filtering_jug) TextView TVfilteringJug;

    @BindView(R.id.receipt_image) ImageView receiptImage;
    @BindView(R.id.TV_add_receipt_photo) TextView TVaddReceiptPhoto;
    @BindView(R.id.warranty_delete_image) ImageView warrantyDeleteImage;

    @BindView(R.id.warranty_agreement_1) AppCompatCheckBox warrantyAgreement1;
    @BindView(R.id.warranty_agreement_2) AppCompatCheckBox warrantyAgreement2;
    @BindView(R.id.warranty_agreement_3) AppCompatCheckBox warrantyAgreement3;
    @BindView(R.id.warranty_showMoreTV) TextView showMoreTV;
    @BindView(R.id.privacyPolicyTV) TextView privacyPolicyTV;

    @BindView(R.id.send_warranty_button) CircularProgressButton sendWarrantyButton;

    // "bottle" or "jug"; null until one is chosen.
    private String productType;
    // The receipt photo from ImageUtils.getImagePath; null until one is picked.
    private File receiptFile;
    private SnackbarHelper missingFieldWarning;

    private static RequestBody textPart(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private void markProduct(ImageView image, TextView text, boolean chosen) {
        image.setAlpha(chosen || productType == null ? 1f : 0.4f);
        text.setTextColor(ContextCompat.getColor(getActivity(),
                chosen ? R.color.warranty_product_chosen : R.color.warranty_product_normal));
    }

    private void chooseProduct(String productType) {
        this.productType = productType;
        markProduct(warrantyBottleImage, TVfilteringBottle, "bottle".equals(productType));
        markProduct(warrantyJugImage, TVfilteringJug, "jug".equals(productType));
    }

    private void clearForm() {
        warrantyName.setText("");
        warrantySurname.setText("");
        warrantyEmail.setText("");
        warrantyDate.setText("");
        warrantyNumber.setText("");
        warrantyAgreement1.setChecked(false);
        warrantyAgreement2.setChecked(false);
        warrantyAgreement3.setChecked(false);
        chooseProduct(null);
        resetImage();
        sendWarrantyButton.setProgress(0);
    }

    /**
     * Names the first field that is missing or wrong, in the order of the form; 0 when all is set.
     */
    private int findMissingField() {
        if (warrantyName.getText().toString().trim().isEmpty()) return R.string.warranty_missing_name;
        if (warrantySurname.getText().toString().trim().isEmpty()) return R.string.warranty_missing_surname;
        if (!Patterns.EMAIL_ADDRESS.matcher(warrantyEmail.getText().toString().trim()).matches())
            return R.string.warranty_invalid_email;
        if (warrantyDate.getText().toString().isEmpty()) return R.string.warranty_missing_date;
        if (warrantyNumber.getText().toString().trim().isEmpty()) return R.string.warranty_missing_number;
        if (productType == null) return R.string.warranty_missing_product;
        if (receiptFile == null) return R.string.warranty_missing_photo;
        if (!warrantyAgreement1.isChecked() || !warrantyAgreement2.isChecked())
            return R.string.warranty_missing_agreements;
        return 0;
    }

    /**
     * Nothing is shown once the fragment has left its activity.
     */
    private void onSendFinished(boolean success) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        sendWarrantyButton.setProgress(0);
        if (success) {
            prepareFormulaLayout.setVisibility(View.GONE);
            formulaSentLayout.setVisibility(View.VISIBLE);
            scheduleScrollToTop();
        } else {
            new SnackbarHelper(getActivity(), Mood.SAD, R.string.warranty_send_failed).show();
        }
    }

    private void sendReceipt(String token) {
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", receiptFile.getName(),
                RequestBody.create(MediaType.parse("image/*"), receiptFile));
        Retrofit.getInstance().getApi().sendReceipt(token,
                image,
                textPart("app"),
                textPart(warrantyName.getText().toString().trim()),
                textPart(warrantySurname.getText().toString().trim()),
                textPart(warrantyEmail.getText().toString().trim()),
                textPart(productType),
                textPart(warrantyDate.getText().toString()),
                textPart(warrantyNumber.getText().toString().trim()),
                textPart(String.valueOf(warrantyAgreement1.isChecked() && warrantyAgreement2.isChecked())),
                textPart(String.valueOf(warrantyAgreement3.isChecked())))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        onSendFinished(response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        onSendFinished(false);
                    }
                });
    }

    @OnClick(R.id.receipt_image)
    void onAddPhotoClick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @OnClick(R.id.warranty_delete_image)
    void resetImage() {
        receiptFile = null;
        receiptImage.setImageResource(R.drawable.ic_placeholder);
        TVaddReceiptPhoto.setVisibility(View.VISIBLE);
        warrantyDeleteImage.setVisibility(View.GONE);
    }

    /**
     * The picker opens on today and allows no later day.
     */
    @OnClick(R.id.warranty_date)
    void onPurchaseDateClick() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dialog.setMaxDate(now);
        dialog.setTitle(getString(R.string.warranty_date_hint));
        dialog.show(getChildFragmentManager(), dialog.getClass().getName());
    }

    @OnClick({R.id.LL_warranty_bottle, R.id.LL_warranty_jug})
    void onBottleOrJugClick(View view) {
        chooseProduct(view.getId() == R.id.LL_warranty_bottle ? "bottle" : "jug");
    }

    @OnClick(R.id.warranty_showMoreTV)
    void onShowMoreInfoClick() {
        InfoDialog infoDialog = new InfoDialog();
        infoDialog.setContent(getString(R.string.information_about_data_processing), // title
                getString(R.string.more_about_rodo_text), //body
                getString(R.string.i_understand)); // buttonTitle
        infoDialog.show(getChildFragmentManager(), "InfoDialog");
    }

    @OnClick(R.id.send_warranty_button)
    void onSendWarrantyClick() {
        // A send already in progress is not started twice.
        if (sendWarrantyButton.getProgress() != 0) return;
        int missing = findMissingField();
        if (missing != 0) {
            missingFieldWarning = new SnackbarHelper(getActivity(), Mood.WARNING, missing);
            missingFieldWarning.show();
            return;
        }
        // An indefinite warning from an earlier attempt would stay over the sent screen.
        if (missingFieldWarning != null) missingFieldWarning.dismiss();
        sendWarrantyButton.setIndeterminateProgressMode(true);
        sendWarrantyButton.setProgress(50);
        Retrofit.getInstance().loginWithSettings().enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse login = response.body();
                if (response.isSuccessful() && login != null && login.data != null && login.data.token != null) {
                    sendReceipt(login.data.token);
                } else {
                    onSendFinished(false);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                onSendFinished(false);
            }
        });
    }

    @OnClick(R.id.warranty_back_button)
    void onAddNextFormulaClicked() {
        clearForm();
        formulaSentLayout.setVisibility(View.GONE);
        prepareFormulaLayout.setVisibility(View.VISIBLE);
        scheduleScrollToTop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warranty, container, false);
        ButterKnife.bind(this, view);
        privacyPolicyTV.setOnClickListener(v -> {
            Browser.openUrl(getActivity(), getString(R.string.privacy_policy_link));
            ViewUtils.disableTemporarily(v, 1500);
        });
        return view;
    }

    /**
     * A picked gallery image is shown in place of the placeholder; one whose file can't be found
     * leaves the form as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) return;
        String path = ImageUtils.getImagePath(getActivity(), data.getData());
        if (path == null || path.isEmpty()) {
            new SnackbarHelper(getActivity(), Mood.SAD, R.string.warranty_photo_not_found).show();
            return;
        }
        receiptFile = new File(path);
        receiptImage.setImageBitmap(BitmapFactory.decodeFile(path));
        TVaddReceiptPhoto.setVisibility(View.GONE);
        warrantyDeleteImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based; the date is sent and shown as yyyy-MM-dd.
        warrantyDate.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
    }
}
