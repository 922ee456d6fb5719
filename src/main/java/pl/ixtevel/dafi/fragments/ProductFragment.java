/*
 * Shows one product's image, user tag and days remaining out of a 30-day span, and drives a
 * ColorFillView gauge from that count. The product arrives in the argument bundle built by
 * newInstance, is read back in onCreateView and is rendered in onResume by bindProductInfo, which
 * passes the day count to updateUsageProgress to choose the expired or the normal gauge. Clicks on
 * the three action views are forwarded with the product to a ProductActionListener that the host
 * sets with setActionListener; until one is set, clicks do nothing.
 */
package pl.ixtevel.dafi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.Product;
import pl.lannora.colorfillview.ColorFillView;
import pl.lannora.colorfillview.widget.ColorFillWidget;

public class ProductFragment extends ScrollableFragment {

    @BindView(R.id.user_tag)
    TextView userTag;
    @BindView(R.id.product_date)
    TextView productDate;
    @BindView(R.id.replace_button)
    Button replaceButton;
    @BindView(R.id.change_button)
    ImageView changeButton;
    @BindView(R.id.delete_button)
    ImageView deleteButton;
    @BindView(R.id.color_fill_widget)
    ColorFillWidget colorFillWidget;
    @BindView(R.id.product_image)
    ImageView productImage;

    /**
     * Rebuilt on every progress update, because each showProgress or showExpiredProgress call
     * replaces the previous instance.
     */
    private ColorFillView colorFill;
    private Product product;
    private ProductActionListener actionListener;

    public ProductFragment() { }

    /**
     * Stores the product under the "product" key that onCreateView reads back; a fragment made
     * with the empty constructor has no arguments, so it would fail there.
     */
    public static ProductFragment newInstance(Product product) {
        Bundle bundle = new Bundle();
        ProductFragment fragment = new ProductFragment();
        bundle.putParcelable("product", product);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Update the values of remaining days and rendered colorFill
     *
     * @param remainingDays days left for product to expire
     */
    private void updateUsageProgress(int remainingDays) {
        // Zero or negative days, meaning 30 or more days of use, selects the expired gauge.
        if (remainingDays <= 0) {
            showExpiredProgress();
        } else {
            int maxEntryDays = 30;
            // Converts days to a percentage of 30 and truncates it: 15 days gives 50, and 7 days
            // gives 23.33, cast to 23.
            showProgress((int)(remainingDays / (float)maxEntryDays * 100));
        }
    }

    /**
     * @param progress value from 0...100
     */
    private void showProgress(int progress) {
        int warningLeftDays = 30;
        // Resolves to 30, so the warning section runs from 5 to 30 on the gauge's scale.
        int warningEndPoint = Math.max(5, warningLeftDays);
        colorFill = new ColorFillView(colorFillWidget)
                .setMode(ColorFillView.Mode.LEFT)
                .setMinValue(5)
                .setColorSection(5, warningEndPoint, ContextCompat.getColor(getActivity(), R.color.colorFilterPrepare))
                .setDefaultColor(ContextCompat.getColor(getActivity(), R.color.colorFilterGood))
                .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorFilterBackground))
                .build();
        colorFill.setValue(progress);
    }

    /*
     * display the expired progress view
     */
    private void showExpiredProgress() {
        colorFill = new ColorFillView(colorFillWidget)
                .setMode(ColorFillView.Mode.LEFT)
                .setMinValue(5)
                .setColorSection(5, 5, ContextCompat.getColor(getActivity(), R.color.colorFilterChange))
                .setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorFilterBackground))
                .build();
        // Pinned at the minimum value 5, which is also the point where the single color section
        // starts and ends.
        colorFill.setValue(5);
    }

    /*
     * fill the views with the product's data
     */
    private void bindProductInfo() {
        productImage.setImageDrawable(product.getDrawable(getActivity()));
        userTag.setText(product.getUserTag());
        // Usage days are counted down from 30: 12 days of use shows 18 days and a 60 percent
        // gauge.
        int remainingUseDays = 30 - product.calcUsageDays();
        productDate.setText(remainingUseDays + " " + getString(R.string.days));
        updateUsageProgress(remainingUseDays);
    }

    public void setActionListener(ProductActionListener actionListener){
        this.actionListener = actionListener;
    }

    @OnClick({R.id.replace_button, R.id.change_button, R.id.delete_button})
    @Optional
    public void onClick(View view) {
        // With no listener every click is dropped; otherwise the clicked view's id picks which
        // callback receives the product.
        if (actionListener != null) {
            switch (view.getId()) {
                case R.id.change_button:
                    actionListener.onProductSelected(product);
                    break;
                case R.id.delete_button:
                    actionListener.onProductDeleteRequested(product);
                    break;
                case R.id.replace_button:
                    actionListener.onProductReplaceRequested(product);
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the product before binding, so it is present when onResume renders it later.
        product = getArguments().getParcelable("product");
        View rootView = inflater.inflate(R.layout.fragment_product, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rendering here rather than in onCreateView recomputes the remaining days each time the
        // fragment returns to the foreground.
        bindProductInfo();
    }
}
