/*
 * Process-wide singleton that holds city and shop lists loaded from asset JSON, with shops indexed
 * by city ID. load must run before the lookups are useful. It fills each list only once and builds
 * the index while loading shops, so later calls do nothing. findCityByName matches names ignoring
 * Polish accents and case.
 */
package app.util;

import android.app.Activity;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import pl.ixtevel.dafi.models.City;
import pl.ixtevel.dafi.models.Shop;

public class ShopRepository {
  private static final ShopRepository instance = new ShopRepository();

  private List<Shop> shops;
  private List<City> cities;
  private SparseArray<List<Shop>> shopsByCity;

  private ShopRepository() {}

  public static ShopRepository getInstance() {
    return instance;
  }

  public List<City> getCities() {
    return cities != null ? cities : new ArrayList<>();
  }

  public List<Shop> getShopsForCity(City city) {
    // Returns null when the index is missing or empty, and also for a city with no shops.
    if (city == null || shopsByCity == null || shopsByCity.size() <= 0) return null;
    return shopsByCity.get(city.getID());
  }

  public void load(Activity activity) {
    if(cities == null)
      cities = JsonLoader.loadAssetList(activity, "cities.json", City.class);
      
    if (shops == null) {
      shops = JsonLoader.loadAssetList(activity, "shops.json", Shop.class);
      shopsByCity = new SparseArray<>();

      for (Shop shop : shops) {
        final int cityID = shop.getCityID();
        // Reuses the city's existing list or starts a new one, e.g. three shops with city ID 5 end
        // up in one list of three.
        List<Shop> foundShops = shopsByCity.get(cityID) != null ? shopsByCity.get(cityID) : new ArrayList<Shop>();
        foundShops.add(shop);
        shopsByCity.put(cityID, foundShops);
      }
    }
  }

  @Nullable
  public City findCityByName(String cityName) {
    cityName = AsciiUtil.removePolishAccents(cityName).toLowerCase();
    
    // Precondition: load has run, because cities stays null before it.
    for (City cityObj : cities) {
      // Each city's display name is taken from its toString and normalized the same way as the
      // query.
      final String mappedCityName = AsciiUtil.removePolishAccents(cityObj.toString()).toLowerCase();
      if (cityName.equals(mappedCityName)) {
        return cityObj;
      }
    }
    return null;
  }
}
