package pl.ixtevel.dafi;

/**
 * Attribute arrays read with obtainStyledAttributes outside of R.
 */
public final class FontAttributes {

    /**
     * Read by MaxHeightScrollView: index 0 is its maximum height, a dimension.
     */
    public static final int[] fontAttrs = { android.R.attr.maxHeight };
}
