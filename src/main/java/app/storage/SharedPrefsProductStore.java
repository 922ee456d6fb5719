/*
 * Implements ProductStore on two private SharedPreferences files. One holds every product as a
 * single JSON array string under one key. The other holds the boolean flags and the settings JSON.
 * Each product change reads the whole list through getProducts, edits it in memory, and rewrites
 * it synchronously through saveProducts. Flags and settings are written asynchronously with no
 * success result.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.models.UserSettings;

import app.util.Logger2;

public class SharedPrefsProductStore implements ProductStore {
    private final SharedPreferences settingsPrefs;
    /**
     * Shared by all reads and writes. It is set only by configureMapper, so the constructor must
     * call that before any other method runs.
     */
    private ObjectMapper mapper;
    private final SharedPreferences productPrefs;

    public SharedPrefsProductStore(Context context){
        settingsPrefs = context.getSharedPreferences("set", Context.MODE_PRIVATE);
        productPrefs = context.getSharedPreferences("prd", Context.MODE_PRIVATE);
        configureMapper();
    }

    private void configureMapper() {
        mapper = new ObjectMapper();
        // Stored JSON that has fields the model classes lack still loads, and classes with no
        // serializable properties still serialize.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    }

    /**
     * Replaces the whole stored list. commit writes synchronously and returns whether it
     * succeeded; a serialization error is logged, returns false and leaves the stored value
     * unchanged.
     */
    private boolean saveProducts(List<Product> products){
        try {
            return productPrefs.edit().putString("prd", mapper.writeValueAsString(products)).commit();
        } catch (JsonProcessingException e) {
            Logger2.warnWithObject(e.getMessage(), this);
            return false;
        }
    }

    @Override
    public List<Product> getProducts() {
        try {
            // A missing or empty value gives a new empty list. Unparseable JSON is logged and also
            // gives an empty list, so the next add or remove rewrites the key from that empty
            // list.
            String allProducts = productPrefs.getString("prd", "");
            if(allProducts.length() > 0){
                return mapper.readValue(allProducts, new TypeReference<List<Product>>(){});
            }
            return new ArrayList<>();
        } catch (IOException e) {
            Logger2.warnWithObject(e.getMessage(), this);
            return new ArrayList<>();
        }
    }

    @Override
    public boolean addProduct(Product product) {
        // No duplicate check: adding a product whose ID is already stored keeps both entries.
        List<Product> products = getProducts();
        products.add(product);
        return saveProducts(products);
    }

    @Override
    public boolean isFirstLaunch() {
        return settingsPrefs.getBoolean("is_first_launch", true);
    }

    @Override
    public boolean removeProduct(Product product) {
        List<Product> products = getProducts();
        Product foundProduct = null;
        // Matches by product ID; the last matching entry is removed
        for(Product stored : products){
            if(stored.getProductID() == product.getProductID()){
                foundProduct = stored;
            }
        }
        // When no ID matches, foundProduct stays null and the list is still rewritten, so the
        // result reports the save, not whether anything was removed.
        products.remove(foundProduct);
        return saveProducts(products);
    }

    @Override
    public List<String> getProductDirectories() {
        List<Product> products = getProducts();
        List<String> result = new ArrayList<>();
        // One directory per stored product, in stored order, with duplicates kept.
        for(Product product : products){
            result.add(product.getDirectory());
        }
        return result;
    }

    @Override
    public void acceptPrivacyPolicy() {
        // apply writes in the background and reports no failure; the same holds for the other flag
        // setters and saveSettings.
        settingsPrefs.edit().putBoolean("is_privacy_policy_accepted", true).apply();
    }

    @Override
    public void setTokenChanged(boolean value) {
        settingsPrefs.edit().putBoolean("has_token_changed", value).apply();
    }

    @Override
    public boolean hasTokenChanged() {
        // Defaults to false until setTokenChanged stores a value, just as the first-launch flag
        // defaults to true until completeFirstLaunch.
        return settingsPrefs.getBoolean("has_token_changed", false);
    }

    @Override
    public boolean isPrivacyPolicyAccepted() {
        return settingsPrefs.getBoolean("is_privacy_policy_accepted", false);
    }

    @Override
    public boolean updateProduct(Product product) {
        List<Product> products = getProducts();
        // A boxed Integer so that null can mean no match; only the first product with the same ID
        // is replaced.
        Integer foundIndex = null;
        for(int i=0; i<products.size(); i++){
            if(products.get(i).getProductID() == product.getProductID()){
                foundIndex = i;
                break;
            }
        }
        if(foundIndex == null){
            // Returns without writing when the ID is not stored, so update never adds a new
            // product.
            return false;
        }
        products.set(foundIndex, product);
        return saveProducts(products);
    }

    @Override
    public void completeFirstLaunch() {
        settingsPrefs.edit().putBoolean("is_first_launch", false).apply();
    }

    @Override
    public UserSettings getSettings() {
        try {
            // Uses the same missing-or-unreadable fallback as getProducts, returning a default
            // UserSettings instead of an empty list.
            String settings = settingsPrefs.getString("set", "");
            if(settings.length() > 0){
                return mapper.readValue(settings, UserSettings.class);
            }
            return new UserSettings();
        } catch (IOException e) {
            Logger2.warnWithObject(e.getMessage(), this);
            return new UserSettings();
        }
    }

    @Override
    public void saveSettings(UserSettings settings) {
        try {
            settingsPrefs.edit().putString("set", mapper.writeValueAsString(settings)).apply();
        } catch (JsonProcessingException e) {
            // On serialization failure nothing is written, so the previously saved settings stay
            // in place.
            Logger2.warnWithObject(e.getMessage(), this);
        }
    }
}
