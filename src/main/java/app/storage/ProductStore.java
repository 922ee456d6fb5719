/*
 * Declares the storage contract for the product list, the first-launch, privacy-policy and
 * token-changed flags, and the user settings object.
 */
package app.storage;

import java.util.List;

import pl.ixtevel.dafi.models.Product;
import pl.ixtevel.dafi.models.UserSettings;

public interface ProductStore {
    List<Product> getProducts();
    boolean addProduct(Product product);
    boolean isFirstLaunch();
    boolean removeProduct(Product product);
    List<String> getProductDirectories();
    void acceptPrivacyPolicy();
    void setTokenChanged(boolean value);
    boolean hasTokenChanged();
    boolean isPrivacyPolicyAccepted();
    boolean updateProduct(Product product);
    void completeFirstLaunch();
    UserSettings getSettings();
    void saveSettings(UserSettings settings);
}
