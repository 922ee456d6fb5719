/*
 * Shows one jug product: its name, description, colour swatches, an image and an optional
 * buy-online button. newInstance stores the Product as a parcelable argument under "jug".
 * onCreateView reads it back, binds the views and fills them in bindProduct. ColorPalette reports
 * a chosen colour code to onColorSelected, which stores the colour on the product and reloads the
 * image from it.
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

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.Product;

import ui.ColorPalette;
import app.util.Browser;

public class InfoJugFragment extends ScrollableFragment implements ColorPalette.OnColorSelectedListener {

	@BindView(R.id.product_image) ImageView productImage;
	@BindView(R.id.product_name) TextView productName;
	@BindView(R.id.color_holder) LinearLayout colorsHolder;
	@BindView(R.id.product_description) TextView productDescription;
	@BindView(R.id.buy_online_button) Button buyOnlineButton;
	/**
	 * Read from the arguments in onCreateView and changed by colour selection; bindProduct and the
	 * click handlers rely on it being set first.
	 */
	private Product product;

	/**
	 * The product travels in the argument Bundle, which the framework restores when it recreates
	 * the fragment; the key "jug" must match the one read in onCreateView.
	 */
	public static InfoJugFragment newInstance(Product product) {
		Bundle args = new Bundle();
		args.putParcelable("jug", product);
		InfoJugFragment fragment = new InfoJugFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void bindProduct() {
		// The palette is built inside colorsHolder from the product's available colour codes, with
		// this fragment as the listener for selections.
		new ColorPalette(colorsHolder, product.getAvailableProductColorCodes(), this);
		productName.setText(product.getProductName());
		productDescription.setText(product.getDescription());
		// A null or empty shop URL hides the button completely; any other value shows it.
		if (product.getShopUrl() != null && !product.getShopUrl().isEmpty()) {
			buyOnlineButton.setVisibility(View.VISIBLE);
		}
		else {
			buyOnlineButton.setVisibility(View.GONE);
		}
	}

	@Optional
	@OnClick(R.id.buy_online_button)
	public void onClick() {
		// The same null and empty check runs again, so a click never passes an empty URL to
		// Browser.openUrl.
		if (product.getShopUrl() != null && !product.getShopUrl().isEmpty()) {
			Browser.openUrl(requireContext(), product.getShopUrl());
		}
	}

	@Nullable @Override
	public View onCreateView(
			LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_info_jug, container, false);
		// This must run before bindProduct, which reads product. getArguments holds the product
		// only when the fragment was made by newInstance.
		product = getArguments().getParcelable("jug");
		ButterKnife.bind(this, view);
		bindProduct();
		return view;
	}

	@Override
	public void onColorSelected(String colorCode) {
		product.setSelectedColor(colorCode);
		// The drawable depends on the selected colour, so setSelectedColor must run before
		// getDrawable.
		productImage.setImageDrawable(product.getDrawable(getActivity()));
	}
}
