/*
 * Shows a contact screen whose content depends on the device language. For Polish it inflates a
 * layout with a city picker and a shop list, binds the views, loads the shop repository and wires
 * the picker; for any other language it inflates an English layout and only wires the
 * privacy-policy link in onViewCreated. Picking a city from the dropdown, pressing Done on the
 * keyboard and tapping the search button all lead to showShopsForCity. That method asks the
 * repository for the city's shops and either lists them in the recycler or shows a warning in
 * their place.
 */
package pl.ixtevel.dafi.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.Browser;
import app.util.ShopRepository;
import app.util.ViewUtils;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.adapters.ShopListRecyclerAdapter;
import pl.ixtevel.dafi.models.City;
import pl.ixtevel.dafi.models.Shop;

public class ContactFragment extends ScrollableFragment {
    @BindView(R.id.city_selector) AutoCompleteTextView citySelector;
    @BindView(R.id.shop_recycler) RecyclerView shopRecycler;

    @BindView(R.id.buy_online_button) TextView buyOnlineButton;

    @BindView(R.id.city_name) TextView cityNameField;
    @BindView(R.id.city_list_holder) LinearLayout cityNameHolder;

    private ShopListRecyclerAdapter shopAdapter;

    /**
     * Fills the dropdown with the repository's cities. ArrayAdapter shows each City by its
     * toString, so that text is what the user sees and filters on.
     */
    private void populateCitySelector() {
        List<City> cities = ShopRepository.getInstance().getCities();
        citySelector.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.row_dropdown_shop_item, cities));

        citySelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object item = adapterView.getItemAtPosition(i);
                // Uses only City items; anything else the adapter returns is ignored.
                if (item instanceof City) {
                    showShopsForCity((City) item);
                }
            }
        });

        citySelector.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action triggers a lookup. Returning false leaves the action
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String cityName = citySelector.getText().toString();
                    // Resolves the typed text by name, so a city typed without picking it from the
                    // list is still looked up.
                    City city = ShopRepository.getInstance().findCityByName(cityName);
                    showShopsForCity(city);
                }
                return false;
            }
        });
    }

    /**
     * The adapter starts with an empty list. It is kept in shopAdapter so that showShopsForCity
     * can reattach it after an empty result has set the recycler's adapter to null.
     */
    private void setupShopList() {
        shopRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopAdapter = new ShopListRecyclerAdapter(new ArrayList<Shop>());
        shopRecycler.setAdapter(shopAdapter);
    }


    /**
     * The first argument is what gets disabled for 1500 ms. The listener in onViewCreated passes
     * the clicked link here and the fragment's root view second.
     */
    private void openPrivacyPolicy(View link, View view) {
        Browser.openUrl(getActivity(), getString(R.string.privacy_policy_link));
        // Disabling the link for 1500 ms keeps quick repeated taps from opening the page several
        // times.
        ViewUtils.disableTemporarily(link, 1500);
    }

    private void dialPhoneNumber() {
        // Trimming strips any whitespace around the resource text so the tel URI holds only the
        // number. ACTION_DIAL opens the dialer with the number filled in but does not place the
        // call.
        String number = getString(R.string.contact_phone_number).trim();
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    /**
     * With a non-empty list, this shows the holder, puts the city name in both the label and the
     * input, and gives the shops to the adapter. With a null or empty list, it hides the holder,
     * writes the warning into the label and detaches the adapter. Either way, the keyboard is then
     * hidden and focus moves to the main container.
     */
    private void showShopsForCity(City city) {
        List<Shop> shops = ShopRepository.getInstance().getShopsForCity(city);
        if (shops != null && shops.size() > 0) {
            cityNameHolder.setVisibility(View.VISIBLE);
            // Reattaches the adapter, which the empty branch may have detached on an earlier
            // lookup.
            shopRecycler.setAdapter(shopAdapter);
            cityNameField.setText(city.toString());
            citySelector.setText(city.toString());
            shopAdapter.setShops(shops);
        } else {
            cityNameHolder.setVisibility(View.GONE);
            cityNameField.setText(R.string.no_shops_warning);
            // Detaching the adapter removes the rows of a previously shown city without clearing
            // shopAdapter's data.
            shopRecycler.setAdapter(null);
        }
        ViewUtils.hideKeyboard(getActivity());
        ViewUtils.focusMainContainer(getActivity());
    }


    @OnClick({R.id.buy_online_button, R.id.search_product_button, R.id.phone_field, R.id.phone_icon}) @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_online_button:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example")));
                break;
            // The phone icon and the phone text both dial the same number.
            case R.id.phone_icon:
            case R.id.phone_field:
                dialPhoneNumber();
                break;
            // Uses the same name lookup as the keyboard's Done action.
            case R.id.search_product_button:
                String cityName = citySelector.getText().toString();
                City city = ShopRepository.getInstance().findCityByName(cityName);
                showShopsForCity(city);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Only the Polish branch binds views, loads the repository and builds the list, so for
        // other languages the bound fields and shopAdapter stay null.
        if (Locale.getDefault().getLanguage().equals("pl")) {
            view = inflater.inflate(R.layout.fragment_menu_contact_pl, container, false);
            // Binding must come before setupShopList and populateCitySelector, which use the bound
            // fields. The load runs before populateCitySelector because that method reads
            // getCities.
            ButterKnife.bind(this, view);
            ShopRepository.getInstance().load(getActivity());
            setupShopList();
            populateCitySelector();
        } else {
            view = inflater.inflate(R.layout.fragment_menu_contact_en, container, false);
        }

        return view;
    }

    /**
     * Does the same as openPrivacyPolicy and is wired by the binding class only when the bound
     * layout has this view.
     */
    @OnClick(R.id.privacy_policy_tv)  @Optional
    void onPrivacyPolicyTvClicked(View v) {
        Browser.openUrl(getActivity(), getString(R.string.privacy_policy_link));
        ViewUtils.disableTemporarily(v, 1500);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The non-Polish layout is not bound by ButterKnife, so its link is wired here
        if (!Locale.getDefault().getLanguage().equals("pl"))
            view.findViewById(R.id.privacy_policy_tv).setOnClickListener(v -> openPrivacyPolicy(v, view));
    }
}
