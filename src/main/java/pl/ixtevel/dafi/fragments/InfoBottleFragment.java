/*
 * Shows one product that newInstance passes in as a Parcelable argument under the key "bottle".
 * onCreateView reads that argument, binds the views and then calls populateProduct.
 * populateProduct builds the color palette, fills the name and description, shows the buy button
 * only when a shop URL exists, and adds one row per usage. Picking a color updates the product's
 * selected color and redraws the image from it. Clicks open the shop URL or the bottle-advantage
 * screen.
 */
package pl.ixtevel.dafi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import app.util.Browser;
import app.util.ViewUtils;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.activities.ActivityBottleAdvantage;
import pl.ixtevel.dafi.models.BottleUsage;
import pl.ixtevel.dafi.models.Product;
import ui.ColorPalette;

public class InfoBottleFragment extends ScrollableFragment implements ColorPalette.OnColorSelectedListener {
    private Product product;

    @BindView(R.id.product_image) ImageView productImage;
    @BindView(R.id.product_name) TextView productName;
    @BindView(R.id.color_holder) LinearLayout colorsHolder;
    @BindView(R.id.product_description) TextView productDescription;
    @BindView(R.id.buy_online_button) Button buyOnlineButton;
    @BindView(R.id.usage_title) TextView usageTitle;
    @BindView(R.id.usage_rows_holder) LinearLayout usageRowsHolder;

    /**
     * Storing the product in the arguments Bundle lets Android restore it when it recreates the
     * fragment.
     */
    public static InfoBottleFragment newInstance(Product product) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bottle", product);
        InfoBottleFragment fragment = new InfoBottleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void populateProduct() {
        // The palette reports picks to onColorSelected on this fragment; the palette object itself
        // is not kept.
        new ColorPalette(colorsHolder, product.getAvailableProductColorCodes(), this);

        productName.setText(product.getProductName());
        productDescription.setText(product.getDescription());

        // The button is shown only for a non-null, non-empty URL, for example "" gives GONE.
        // onClick repeats the same check.
        if (product.getShopUrl() != null && !product.getShopUrl().isEmpty()) {
            buyOnlineButton.setVisibility(View.VISIBLE);
        } else {
            buyOnlineButton.setVisibility(View.GONE);
        }

        for (BottleUsage usage : product.getBottleUsages()) {
            // Inflating with a null parent drops the row root's layout attributes, so the holder
            // applies its default layout params when the row is added.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_bottle_usage, null);
            ((TextView) row.findViewById(R.id.title)).setText(usage.getTitle());
            ((ImageView) row.findViewById(R.id.image)).setImageDrawable(usage.getDrawable(getActivity()));
            // Each row gets 10 dp of bottom padding, converted to pixels, to space it from the
            // next. With no usages the holder stays empty.
            row.setPadding(0, 0, 0, ViewUtils.dpToPx(10));
            usageRowsHolder.addView(row);
        }
    }

    @OnClick({R.id.buy_online_button, R.id.bottle_advantage_button}) @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_online_button:
                // The same URL check as the visibility rule, so a tap never opens an empty or null
                // URL.
                if (product.getShopUrl() != null && !product.getShopUrl().isEmpty()) {
                    Browser.openUrl(requireContext(), product.getShopUrl());
                }
                break;

            case R.id.bottle_advantage_button:
                ActivityBottleAdvantage.start(getActivity(), product.getBottleType());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_bottle, container, false);

        // The product must be read before populateProduct, which uses it along with the bound
        // views.
        product = getArguments().getParcelable("bottle");
        ButterKnife.bind(this, view);

        populateProduct();

        return view;
    }

    @Override
    public void onColorSelected(String colorCode) {
        // The selected color is stored on the product, and getDrawable reads it back to pick the
        // image.
        product.setSelectedColor(colorCode);
        productImage.setImageDrawable(product.getDrawable(getActivity()));
    }
}
