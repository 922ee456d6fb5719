/*
 * Lets the user pick a product from a pager of products loaded from JSON assets, give it a tag,
 * and choose a date from the last 30 days. The add button checks that the tag is 1 to 20
 * characters long and then opens the date picker. When a date is picked, onDateSet builds a
 * product from the page on screen, stores it, and finishes the activity. The result is always
 * RESULT_OK, with a "success" extra saying whether storing happened. The arrow buttons step the
 * pager one page at a time and stop at either end.
 */
package pl.ixtevel.dafi.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import pl.ixtevel.dafi.MainApplication;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.adapters.FragmentPagerListAdapter;
import pl.ixtevel.dafi.fragments.ProductNewFragment;
import pl.ixtevel.dafi.fragments.ScrollableFragment;
import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.utils.Mood;

import app.util.CountryHelper;
import app.util.JsonLoader;
import app.util.LanguageHelper;

import app.storage.ProductStore;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import ui.SnackbarHelper;

import inflate.LocaleWrapper;

public class AddProductActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

   @BindView(R.id.add_products_view_pager)
   ViewPager viewPager;

   @BindView(R.id.user_tag_field)
   EditText userTagField;

   @BindView(R.id.left_arrow)
   AppCompatImageView leftArrow;

   @BindView(R.id.right_arrow)
   AppCompatImageView rightArrow;

   /**
    * Stays null when no products were loaded; buildProduct and the arrow handler both check for
    * this.
    */
   private FragmentPagerListAdapter pagerAdapter;

   /**
    * Holds one ProductNewFragment per product, in the same order as products, so the pager
    * position matches the list index.
    */
   private final List<ScrollableFragment> fragments = new ArrayList<ScrollableFragment>();

   private List<Product> products;

   private Product buildProduct(String date) {
      // The product comes from the page currently shown. With no pages, or if that fragment has
      // none, null is returned and nothing is stored.
      if (pagerAdapter == null) return null;
      // The cast holds because setupViewPager adds only ProductNewFragment pages.
      Product product = ((ProductNewFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).getProduct();
      if (product == null) {
         return null;
      }
      product.setUserTag(userTagField.getText().toString());
      product.setDateAndInsertCalendarEvent(date, this);
      // The id is set last, after the tag, and after the date, whose setter also inserts a
      // calendar event.
      product.setID(generateProductId());
      return product;
   }

   // Id built from the current day of month and time of day.
   private int generateProductId() {
      // Locale.US keeps the digits ASCII so parseInt can read them. For example, day 25 at
      // 14:03:07 formats to "25140307", giving 25140307. The largest possible value, 31235959,
      // fits in an int, but two products built in the same second get the same id.
      return Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(new Date()));
   }

   private void loadProducts() {
      // For "fr", only the bottles file is loaded and the arrows are hidden. Otherwise jugs are
      // loaded first and bottles appended, so the jug pages come before the bottle pages.
      if (CountryHelper.isCountry(this, "fr")) {
         products = JsonLoader.loadAssetList(this, LanguageHelper.FilePaths.bottlesFile, Product.class);
         leftArrow.setVisibility(View.GONE);
         rightArrow.setVisibility(View.GONE);
      } else {
         products = JsonLoader.loadAssetList(this, LanguageHelper.FilePaths.jugsFile, Product.class);
         products.addAll(JsonLoader.loadAssetList(this, LanguageHelper.FilePaths.bottlesFile, Product.class));
         leftArrow.setVisibility(View.VISIBLE);
         rightArrow.setVisibility(View.VISIBLE);
      }
   }

   private void showDatePicker() {
      Calendar now = Calendar.getInstance();
      // The picker opens on today's date. The minimum is today minus 30 days and the maximum is
      // today, so future dates cannot be chosen.
      DatePickerDialog picker = DatePickerDialog.newInstance(this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
            now.get(Calendar.DAY_OF_MONTH));

      picker.setMinDate(new DateTime(now).minusDays(30).toCalendar(Locale.getDefault()));
      picker.setMaxDate(now);
      picker.setTitle(getString(R.string.date_picker_title));
      picker.show(getSupportFragmentManager(), picker.getClass().getName());
   }

   private void setupViewPager() {
      // With an empty list, no adapter is made and the pager stays empty.
      if (products.size() > 0) {
         for (Product product : products) {
            fragments.add(ProductNewFragment.newInstance(product));
         }
         pagerAdapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments);
         viewPager.setAdapter(pagerAdapter);
      }
   }

   @Override
   protected void attachBaseContext(Context newBase) {
      super.attachBaseContext(LocaleWrapper.wrap(newBase));
   }

   @OnClick(R.id.add_button)
   public void onClick() {
      // An empty tag or one longer than 20 characters shows a warning instead of the picker; for
      // example, 21 characters gives the too-long warning.
      if (userTagField.getText().length() < 1) {
         new SnackbarHelper(this, Mood.SAD, R.string.too_short_tag_warning).show();
      } else if (userTagField.getText().length() > 20) {
         new SnackbarHelper(this, Mood.SAD, R.string.too_long_tag_warning).show();
      } else {
         showDatePicker();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The order matters: views must be bound before loadProducts sets the arrows' visibility,
      // and products must be loaded before setupViewPager reads them.
      setContentView(R.layout.activity_add_product);
      ButterKnife.bind(this);
      loadProducts();
      setupViewPager();
   }

   @Override
   public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
      // The picker's month is zero-based, hence the +1, and the parts are not zero-padded; for
      // example, month index 2 and day 5 become "3" and "5".
      String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
      ProductStore store = ((MainApplication) getApplication()).getStorage();
      Product product = buildProduct(date);
      boolean success = false;
      if (product != null) {
         success = store.addProduct(product);
      }
      // The result is sent even when no product was built or storing failed; the caller has to
      // read "success".
      Intent intent = new Intent();
      intent.putExtra("success", success);
      setResult(RESULT_OK, intent);
      finish();
   }

   @OnClick({R.id.left_arrow, R.id.right_arrow})
   public void onClick(View view) {
      if (viewPager == null || pagerAdapter == null) {
         return;
      }
      // The position is clamped: left at page 0 stays on 0, and right on the last page stays
      // there.
      int position = viewPager.getCurrentItem();
      int id = view.getId();
      if (id == R.id.right_arrow) {
         if (position < pagerAdapter.getCount() - 1) {
            position++;
         }
         viewPager.setCurrentItem(position);
      } else if (id == R.id.left_arrow) {
         if (position > 0) {
            position--;
         }
         viewPager.setCurrentItem(position);
      }
   }
}
