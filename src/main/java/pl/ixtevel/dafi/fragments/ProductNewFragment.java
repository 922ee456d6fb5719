/*
 * Lets the user choose a color for a new product. The product passed to newInstance is read in
 * onCreateView, the views are bound, and a ColorPalette is built in the color holder from the
 * product's available color codes, with this fragment as its listener. Each selection writes the
 * color into the product and redraws the product image. getProduct hands out that same instance,
 * so the host sees the chosen color.
 */
package pl.ixtevel.dafi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.Product;
import ui.ColorPalette;

public class ProductNewFragment extends ScrollableFragment
		implements ColorPalette.OnColorSelectedListener {

	@BindView(R.id.product_name)
	TextView productName;
    @BindView(R.id.color_holder)
    LinearLayout colorsHolder;
    @BindView(R.id.product_image)
    ImageView productImage;

    private Product product;

    public ProductNewFragment() { }

	public static ProductNewFragment newInstance(Product product) {
		Bundle bundle = new Bundle();
		ProductNewFragment fragment = new ProductNewFragment();
		bundle.putParcelable("product", product);
		fragment.setArguments(bundle);
		return fragment;
	}

    private void setupColorPicker() {
        new ColorPalette(colorsHolder, product.getAvailableProductColorCodes(), this);
        productName.setText(product.getProductName());
    }

    public Product getProduct() {
        return product;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		product = getArguments().getParcelable("product");
        View rootView = inflater.inflate(R.layout.fragment_new_product, container, false);
        ButterKnife.bind(this, rootView);
		// Must follow ButterKnife.bind, because the palette setup needs colorsHolder and
		// productName already assigned.
		setupColorPicker();
        return rootView;
    }

	@Override
	public void onColorSelected(String colorCode) {
        product.setSelectedColor(colorCode);
        productImage.setImageDrawable(product.getDrawable(getActivity()));
	}
	
}
