/*
 * Shows one filter that newInstance passes in as a Parcelable argument under the key "filter".
 * onCreateView reads it, binds the views and calls populateFilter. populateFilter fills the texts
 * and image, toggles the buy button by shop URL, adds a row per pro, and collapses the pros
 * section when there are none. It adds a color palette only when there is more than one color.
 * Picking a color redraws the image from the filter's selected color.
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
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.Filter;
import pl.ixtevel.dafi.models.FilterPros;
import ui.ColorPalette;

public class InfoFilterFragment extends ScrollableFragment implements ColorPalette.OnColorSelectedListener {
    private Filter filter;

    @BindView(R.id.product_name) TextView productName;
    @BindView(R.id.product_description) TextView productFirstDescription;
    @BindView(R.id.product_second_description) TextView productSecondDescription;
    @BindView(R.id.product_image) ImageView productImage;
    @BindView(R.id.pros_title) TextView prosTitle;
    @BindView(R.id.pros_holder) LinearLayout prosHolder;
    @BindView(R.id.buy_online_button) Button buyOnlineButton;
    @BindView(R.id.segment_pros) LinearLayout segmentPros;
    @BindView(R.id.color_holder) LinearLayout colorsHolder;

    /**
     * Storing the filter in the arguments Bundle lets Android restore it when it recreates the
     * fragment.
     */
    public static InfoFilterFragment newInstance(Filter filter) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("filter", filter);
        InfoFilterFragment fragment = new InfoFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void populateFilter() {
        productName.setText(filter.getProductName());
        productFirstDescription.setText(filter.getFirstDescription());
        productSecondDescription.setText(filter.getSecondDescription());
        prosTitle.setText(filter.getProsTitle());
        productImage.setImageDrawable(filter.getDrawable(getActivity()));

        // A null or empty URL hides the top buy button. The bottom button's visibility is not set
        // here, so onClick's own check is what stops an empty URL from opening.
        if (filter.getShopUrl() != null && !filter.getShopUrl().isEmpty()) {
            buyOnlineButton.setVisibility(View.VISIBLE);
        } else {
            buyOnlineButton.setVisibility(View.GONE);
        }

        for (FilterPros pros : filter.getPros()) {
            // Inflating with a null parent drops the row root's layout attributes, so the holder's
            // default layout params apply.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_filter_pros, null);
            ((TextView) row.findViewById(R.id.pros_title)).setText(pros.getTitle());
            ((TextView) row.findViewById(R.id.pros_text)).setText(pros.getText());
            ((ImageView) row.findViewById(R.id.pros_image)).setImageDrawable(pros.getDrawable(getActivity()));
            prosHolder.addView(row);
        }

        // Counting children after the loop means that zero pros hides the segment.
        if (prosHolder.getChildCount() == 0) {
            segmentPros.setVisibility(View.GONE);
            // The left padding is reused on the right and the top is set to zero. For example, a
            // left padding of 16 px gives (16, 0, 16, bottomBarHeightPlusMargin in px).
            int paddingLeft = productSecondDescription.getPaddingLeft();
            productSecondDescription.setPadding(paddingLeft, 0, paddingLeft, (int) getResources().getDimension(R.dimen.bottomBarHeightPlusMargin));
        }

        // A single color gives size 1 and no palette, so the image set above stays as it is.
        if (filter.getAvailableProductColorCodes().size() > 1) {
            new ColorPalette(colorsHolder, filter.getAvailableProductColorCodes(), this);
        }
    }

    @OnClick(
            {R.id.buy_online_button,
             R.id.buy_online_button_bottom}
    )
    @Optional
    public void onClick() {
        // Both buttons share this handler, so it needs no view argument; it opens the browser only
        // for a non-empty URL.
        if (filter.getShopUrl() != null && !filter.getShopUrl().isEmpty()) {
            Browser.openUrl(requireContext(), filter.getShopUrl());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_filter, container, false);

        // The filter must be set before populateFilter, which reads it.
        filter = getArguments().getParcelable("filter");
        ButterKnife.bind(this, view);
        populateFilter();

        return view;
    }

    @Override
    public void onColorSelected(String colorCode) {
        // The selected color is stored on the filter, and getDrawable uses it to choose the image.
        filter.setSelectedColor(colorCode);
        productImage.setImageDrawable(filter.getDrawable(getActivity()));
    }
}
