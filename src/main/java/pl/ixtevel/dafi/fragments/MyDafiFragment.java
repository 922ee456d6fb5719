/*
 * Shows the user's saved products as pages of a ViewPager, with paging arrows and an add-product
 * entry when the list is empty. Each ProductFragment page reports selection, replace and delete
 * back here through ProductActionListener. Product data always comes from the app's ProductStore:
 * refreshPages rebuilds the adapter from it, and refreshPager does the same while keeping the page
 * position. Selecting a product opens a date picker limited to the last 30 days, and the chosen
 * date is saved on pendingProduct. Replace stamps today's date, and delete removes the product and
 * its calendar event after a snackbar confirmation.
 */
package pl.ixtevel.dafi.fragments;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import ui.SnackbarHelper;

import pl.ixtevel.dafi.MainActivity;
import pl.ixtevel.dafi.MainApplication;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.activities.AddProductActivity;
import pl.ixtevel.dafi.adapters.FragmentPagerListAdapter;
import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.utils.Mood;

import app.storage.ProductStore;
import app.util.CalendarHelper;
import app.util.CountryHelper;
import app.util.Logger2;

public class MyDafiFragment extends ScrollableFragment
		implements ProductActionListener, DatePickerDialog.OnDateSetListener {

	/**
	 * pendingProduct is set by onProductSelected and consumed by onDateSet. productToDelete
	 * outlives the calendar permission request so its event can still be removed when the result
	 * arrives.
	 */
	private Product pendingProduct;
	private Product productToDelete;

	/**
	 * Replaced by refreshPages whenever the store has products. When the list becomes empty it
	 * keeps the last adapter, though the pager is hidden.
	 */
	private FragmentPagerListAdapter pagerAdapter;
	@BindView(R.id.products_view_pager) ViewPager viewPager;
	@BindView(R.id.left_arrow) AppCompatImageView leftArrow;
	@BindView(R.id.right_arrow) AppCompatImageView rightArrow;
	@BindView(R.id.add_product_image) ImageView addProductImage;
	@BindView(R.id.add_product_button) Button addProductButton;

	/**
	 * There is one page per stored product, in store order, and each page reports its actions back
	 * to this fragment.
	 */
	private List<ScrollableFragment> createProductPages(List<Product> products) {
		List<ScrollableFragment> fragments = new ArrayList<>(products.size());
		for (Product product : products) {
			ProductFragment fragment = ProductFragment.newInstance(product);
			fragment.setActionListener(this);
			fragments.add(fragment);
		}
		return fragments;
	}

	/**
	 * Reads productToDelete, so callers must set it first. Without calendar access the permission
	 * is requested, and onRequestPermissionsResult finishes the removal.
	 */
	private void removeCalendarEvent() {
		if (CalendarHelper.isCalendarSyncAllowed(getActivity())) {
			productToDelete.deleteProductCalendarEvent(getActivity());
		}
		else {
			requestCalendarPermission();
		}
	}

	/**
	 * Saves the product with today's date and refreshes the pager, then cancels notification id 1
	 * when the notification service is available.
	 */
	private void replaceProduct(Product product, View view) {
		saveProduct(product);
		NotificationManager manager =
				(NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

		if (manager != null) {
			manager.cancel(1);
		}

		new SnackbarHelper(getActivity(), Mood.HAPPY, R.string.toast_thanks_for_replace).show();
	}

	/**
	 * The page set is always rebuilt from the store. The viewPager null checks cover calls after
	 * unbind has cleared the field. With zero products the add image and button are shown and
	 * wired; with one, both arrows and the add controls are hidden; with two or more, the arrows
	 * are shown.
	 */
	private void refreshPages() {
		List<Product> products = ((MainApplication) getActivity().getApplication()).getStorage()
				.getProducts();

		if (products.size() > 0 && viewPager != null) {
			viewPager.setVisibility(View.VISIBLE);
			pagerAdapter =
					new FragmentPagerListAdapter(getChildFragmentManager(),
							createProductPages(products));
			viewPager.setAdapter(pagerAdapter);
		}
		else if (viewPager != null) {
			viewPager.setVisibility(View.GONE);
		}

		if (products.size() == 0) {
			addProductImage.setVisibility(View.VISIBLE);
			addProductImage.setOnClickListener(addProductClickListener);
			addProductButton.setVisibility(View.VISIBLE);
			addProductButton.setOnClickListener(addProductClickListener);
		}
		else if (products.size() == 1) {
			addProductButton.setVisibility(View.GONE);
			addProductImage.setVisibility(View.GONE);
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		}
		else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	private void saveProduct(Product product) {
		ProductStore storage = ((MainApplication) getActivity().getApplication()).getStorage();
		// Joda's LocalDate.toString gives today in yyyy-MM-dd form, and the calendar event is
		// inserted before the store is updated.
		product.setDateAndInsertCalendarEvent(new DateTime().toLocalDate().toString(), getActivity());
		storage.updateProduct(product);
		refreshPager();
	}

	private void requestCalendarPermission() {
		// Request code 202 must match the check in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(getActivity(),
				new String[] { Manifest.permission.WRITE_CALENDAR }, 202);
	}

	/**
	 * Country "fr" gets the bottle artwork; every other country gets the default home image.
	 */
	private void updateAddProductImage() {
		if (CountryHelper.isCountry(getActivity(), "fr")) {
			addProductImage
					.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.home_bottle_add));
		}
		else {
			addProductImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.ic_my_dafi_home));
		}
	}

	/**
	 * The initial date is the product's filter start date. The selectable range runs from 30 days
	 * before today up to today, so future dates cannot be picked.
	 */
	private void showDatePicker(Calendar initialDate) {
		Calendar today = Calendar.getInstance();
		DatePickerDialog dialog = DatePickerDialog.newInstance(this, initialDate.get(Calendar.YEAR),
				initialDate.get(Calendar.MONTH), initialDate.get(Calendar.DAY_OF_MONTH));
		dialog.setMinDate(new DateTime(today).minusDays(30).toCalendar(Locale.getDefault()));
		dialog.setMaxDate(today);
		dialog.setTitle(getString(R.string.date_picker_title));
		dialog.show(getChildFragmentManager(), dialog.getClass().getName());
	}

	/**
	 * Position and count are read before refreshPages replaces the adapter. With the same count
	 * the old page is restored; with more pages, for example 2 growing to 3, the pager jumps to
	 * the new last page at index 2. With fewer pages, no position is set here. If no adapter
	 * exists yet, the pages are only built.
	 */
	public void refreshPager() {
		if (viewPager != null && pagerAdapter != null) {
			int oldPosition = viewPager.getCurrentItem();
			int oldCount = pagerAdapter.getCount();
			refreshPages();
			if (oldCount == pagerAdapter.getCount()) {
				viewPager.setCurrentItem(oldPosition);
			}
			else if (oldCount < pagerAdapter.getCount()) {
				viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
			}
		}
		else if (viewPager != null) {
			refreshPages();
		}
	}

	@Override
	public void onProductSelected(Product product) {
		// The picker reports back through onDateSet, which reads pendingProduct after the user
		// confirms a date.
		showDatePicker(new DateTime(product.getFilterStartDate()).toCalendar(Locale.getDefault()));
		pendingProduct = product;
	}

	@Override
	public void onProductDeleteRequested(final Product product) {
		// Nothing changes until the user taps the remove action. productToDelete is set before
		// removeCalendarEvent because that method reads it. The pager refresh and the listener
		// notification happen only if the store reports a successful removal.
		new SnackbarHelper(getActivity(), Mood.ASKING, R.string.remove_question).setAction(
				R.string.remove, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						productToDelete = product;
						removeCalendarEvent();

						ProductStore storage =
								((MainApplication) getActivity().getApplication()).getStorage();

						if (storage.removeProduct(product)) {
							refreshPager();
							listener.onDataChanged();
						}
						else {
							Logger2.warnWithObject("Delete failed", this);
						}
					}
				}).show();
	}

	@OnClick( {
			R.id.left_arrow,
			R.id.right_arrow, } )

	public void onClick(View view) {
		// Arrow clicks are ignored before any adapter exists and after unbind has nulled the
		// pager.
		if (viewPager == null || pagerAdapter == null) return;
		int item = viewPager.getCurrentItem();
		switch (view.getId()) {
			case R.id.left_arrow:
				// The step is clamped to the page range, for example item 0 stays 0 on the left
				// arrow.
				if (item > 0) item--;
				viewPager.setCurrentItem(item);
				break;
			case R.id.right_arrow:
				if (item < (pagerAdapter.getCount() - 1)) item++;
				viewPager.setCurrentItem(item);
				break;
		}
	}

	@Nullable @Override
	public View onCreateView(
			LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_menu_my_dafi, container, false);
		ButterKnife.bind(this, view);
		updateAddProductImage();
		refreshPages();
		return view;
	}

	/**
	 * Created with the fragment, but attached to the add controls only by refreshPages when the
	 * store is empty.
	 */
	private final View.OnClickListener addProductClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), AddProductActivity.class);
			// Started on the activity, so its request code reaches the activity, not this fragment.
			getActivity().startActivityForResult(intent, MainActivity.ADD_PRODUCT_REQUEST);
		}
	};

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults) {

		// Only the calendar request is handled here. An empty grantResults, which Android reports
		// when the request is interrupted, counts as denied and shows the sad snackbar.
		if (requestCode == 202) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				productToDelete.deleteProductCalendarEvent(getActivity());
			}
			else {
				new SnackbarHelper(getActivity(), Mood.SAD,
						getString(R.string.event_was_left_in_your_calendar)).show();
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onProductReplaceRequested(final Product product) {
		new SnackbarHelper(getActivity(), Mood.ASKING, R.string.snack_replace_question).setAction(
				R.string.snack_replace, view -> replaceProduct(product, view)).show();
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		// The picker's month is 0-based, hence the +1. Parts are not zero-padded, so month 0 and
		// day 5 give "<year>-1-5".
		String retroactiveDate = year + "-" + (month + 1) + "-" + day;

		// pendingProduct is cleared only after a successful store update; if the update fails it
		// stays set.
		if (pendingProduct != null) {
			pendingProduct.setDateAndInsertCalendarEvent(retroactiveDate, getActivity());
			if (((MainApplication) getActivity().getApplication())
					.getStorage()
					.updateProduct(pendingProduct)) {
				pendingProduct = null;
				refreshPager();
			}
			else {
				Logger2.warnWithObject("Data set failed", this);
			}
		}
		else {
			Logger2.warnWithObject("RefreshProduct null", this);
		}
	}
}
