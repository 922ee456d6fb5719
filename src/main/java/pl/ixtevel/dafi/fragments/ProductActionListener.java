/*
 * Callbacks a product view uses to report replace, delete or select requests for a Product.
 */
package pl.ixtevel.dafi.fragments;

import pl.ixtevel.dafi.models.Product;

interface ProductActionListener {
    void onProductReplaceRequested(Product product);

    void onProductDeleteRequested(Product product);

    void onProductSelected(Product product);
}
