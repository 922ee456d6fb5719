/*
 * Shows three product catalogues (jugs, filters and bottles) in one ViewPager, switching between
 * them with three tab buttons and paging with two arrows. onCreateView binds the views, installs
 * the page listener and builds all three adapters up front from asset lists. onViewCreated then
 * clicks the default tab in code, which runs through onClick: the tab is marked active by colour,
 * the arrows are shown or hidden, and the adapter swap is posted to the main looper. The only
 * record of which tab is active is the button text colour, so a click on the tab that is already
 * active is ignored.
 */
package pl.ixtevel.dafi.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.adapters.FragmentPagerListAdapter;
import pl.ixtevel.dafi.models.Filter;
import pl.ixtevel.dafi.models.Product;

import app.util.LanguageHelper;
import app.util.CountryHelper;
import app.util.JsonLoader;

public class InfoFragment extends ScrollableFragment {

	/**
	 * Assigned by the generated binder during ButterKnife.bind in onCreateView and nulled by its
	 * unbind, so they are only usable while the view exists.
	 */
	@BindView(R.id.jug_button) Button jugButton;
	@BindView(R.id.bottle_button) Button bottleButton;
	@BindView(R.id.filters_button) Button filtersButton;
	@BindView(R.id.products_view_pager) ViewPager productsViewPager;
	@BindView(R.id.left_arrow) AppCompatImageView leftArrow;
	@BindView(R.id.right_arrow) AppCompatImageView rightArrow;
	@BindView(R.id.productsButtonsContainer) LinearLayout productsButtonsContainer;

	/**
	 * Built once in loadAdapters and swapped into the single pager by switchAdapter; the pager
	 * shows exactly one of them at a time, chosen by the active tab.
	 */
	private FragmentPagerListAdapter filtersAdapter;
	private FragmentPagerListAdapter jugAdapter;
	private FragmentPagerListAdapter bottleAdapter;

	private void hideArrows() {
		leftArrow.setVisibility(View.GONE);
		rightArrow.setVisibility(View.GONE);
	}

	/**
	 * For country "fr" only the bottle catalogue is reachable and the tab row is hidden; every
	 * other country starts on jugs with the tabs visible. callOnClick goes through the same
	 * onClick path as a user tap, so tab colours, arrows and adapter are all set there. It needs
	 * loadAdapters to have run, which onCreateView does before onViewCreated.
	 */
	private void selectDefaultTab() {
		if (CountryHelper.isCountry(getActivity(), "fr")) {
			bottleButton.callOnClick();
			productsButtonsContainer.setVisibility(View.GONE);
		}
		else {
			jugButton.callOnClick();
			productsButtonsContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each list comes from an asset file whose path LanguageHelper supplies. The pages are child
	 * fragments of this fragment, created with getChildFragmentManager.
	 */
	private void loadAdapters() {
		List<Product> products = JsonLoader.loadAssetList(getActivity(), LanguageHelper.FilePaths.jugsFile, Product.class);
		List<ScrollableFragment> jugList = new ArrayList<>();
		for (Product product : products) {
			// Unavailable jugs get no page, so the jug pager can hold fewer pages than the asset
			// list has entries; filters and bottles keep every entry.
			if (product.isAvailable())
				jugList.add(InfoJugFragment.newInstance(product));
		}
		jugAdapter = new FragmentPagerListAdapter(getChildFragmentManager(), jugList);

		List<Filter> filters = JsonLoader.loadAssetList(getActivity(), LanguageHelper.FilePaths.filtersFile, Filter.class);
		List<ScrollableFragment> filterList = new ArrayList<>();
		for (Filter filter : filters) {
			filterList.add(InfoFilterFragment.newInstance(filter));
		}
		filtersAdapter = new FragmentPagerListAdapter(getChildFragmentManager(), filterList);

		List<Product> bottles = JsonLoader.loadAssetList(getActivity(), LanguageHelper.FilePaths.bottlesFile, Product.class);
		List<ScrollableFragment> bottleList = new ArrayList<>();
		for (Product bottle : bottles) {
			bottleList.add(InfoBottleFragment.newInstance(bottle));
		}
		bottleAdapter = new FragmentPagerListAdapter(getChildFragmentManager(), bottleList);
	}

	/**
	 * Reads back the colour that setTabActive writes. If the two colours stop matching, active
	 * tabs would no longer be recognised and a repeated click would reload the adapter.
	 */
	private boolean isTabActive(View view) {
		return ((TextView) view).getCurrentTextColor() == ContextCompat.getColor(getActivity(), R.color.colorWhiteText);
	}

	/**
	 * The adapter is set before the activity check, so the pager content is swapped even when the
	 * activity is going away. An exception from any step, including the explicit one, ends in the
	 * catch, and only the fade-in is lost.
	 */
	private void showAdapterInPager(FragmentPagerListAdapter adapter) {
		try {
			productsViewPager.setAdapter(adapter);
			((ScrollableFragment) adapter.getItem(0)).scheduleScrollToTop();
			if (getActivity() == null || getActivity().isFinishing()) {
				throw new Exception("Activity is finishing!");
			}
			productsViewPager.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
		}
		catch (Exception ignored) {
			// the pager is shown without the fade-in animation
		}
	}

	/**
	 * Arrows appear only with two or more pages; for example, a single filter hides both. The
	 * adapter swap is posted to a Handler on the calling thread's looper, so it runs after the
	 * current click has finished rather than inside it.
	 */
	private void switchAdapter(final FragmentPagerListAdapter adapter) {
		if (adapter.getCount() >= 2) {
			showArrows();
		}
		else {
			hideArrows();
		}
		new Handler().post(() -> showAdapterInPager(adapter));
	}

	/**
	 * Each activate method sets its own tab and clears the other two, so exactly one tab carries
	 * the active colour and background.
	 */
	private void activateBottleTab() {
		setTabActive(bottleButton);
		setTabInactive(jugButton);
		setTabInactive(filtersButton);
	}

	private void setTabInactive(TextView tab) {
		tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
		tab.setBackground(null);
	}

	private void setTabActive(TextView tab) {
		tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhiteText));
		tab.setBackgroundResource(R.drawable.background_round_button);
	}

	private void activateFiltersTab() {
		setTabActive(filtersButton);
		setTabInactive(jugButton);
		setTabInactive(bottleButton);
	}

	private void activateJugTab() {
		setTabActive(jugButton);
		setTabInactive(filtersButton);
		setTabInactive(bottleButton);
	}

	/**
	 * With an offscreen limit of 10, up to ten pages on each side stay alive and keep their scroll
	 * position. The listener therefore resets the neighbours of the selected page to the top, so a
	 * page swiped in later starts at its top.
	 */
	private void setupPager() {
		productsViewPager.setOffscreenPageLimit(10);
		productsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				FragmentPagerListAdapter adapter = (FragmentPagerListAdapter) productsViewPager.getAdapter();
				// Both neighbours are bounds-checked. With 3 pages and position 2, only page 1 is
				// reset; with position 0, only page 1 is reset.
				if (position > 0) ((ScrollableFragment) adapter.getItem(position - 1)).scheduleScrollToTop();
				if (position < (adapter.getCount() - 1))
					((ScrollableFragment) adapter.getItem(position + 1)).scheduleScrollToTop();
			}
		});
	}

	private void showArrows() {
		leftArrow.setVisibility(View.VISIBLE);
		rightArrow.setVisibility(View.VISIBLE);
	}

	@OnClick( {
			R.id.filters_button,
			R.id.jug_button,
			R.id.left_arrow,
			R.id.right_arrow,
			R.id.bottle_button } )

	public void onClick(View view) {
		// Arrow moves are clamped to 0..count-1. On item 0 the left arrow sets item 0 again; with
		// 4 pages on item 3, the right arrow stays on item 3.
		int item = productsViewPager.getCurrentItem();

		switch (view.getId()) {
			case R.id.filters_button:
				// An already active tab is ignored, so its adapter is not rebuilt into the pager
				// and its fade-in does not replay.
				if (isTabActive(view)) break;
				activateFiltersTab();
				switchAdapter(filtersAdapter);
				break;
			case R.id.left_arrow:
				if (item > 0) item--;
				productsViewPager.setCurrentItem(item);
				break;
			case R.id.right_arrow:
				if (item < (productsViewPager.getAdapter().getCount() - 1)) item++;
				productsViewPager.setCurrentItem(item);
				break;
			case R.id.jug_button:
				if (isTabActive(view)) break;
				activateJugTab();
				switchAdapter(jugAdapter);
				break;
			case R.id.bottle_button:
				if (isTabActive(view)) break;
				activateBottleTab();
				switchAdapter(bottleAdapter);
				break;
		}
	}

	@Nullable @Override
	public View onCreateView(
			LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		// Binding must come first because setupPager uses the bound pager. The adapters must be
		// ready before onViewCreated clicks the default tab.
		View view = inflater.inflate(R.layout.fragment_menu_info, container, false);
		ButterKnife.bind(this, view);
		setupPager();
		loadAdapters();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		selectDefaultTab();
	}
}
