package pl.ixtevel.dafi.fragments;

import pl.ixtevel.dafi.models.Product;

/**
 * Package-private callbacks for product actions; each receives the product concerned.
 */
interface ProductActionListener {
    void onProductRemoved(Product product);

    void onProductInfoRequested(Product product);

    void onProductSelected(Product product);
}
