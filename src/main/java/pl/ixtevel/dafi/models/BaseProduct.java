/*
 * Parcelable, Jackson-mapped product with a name, shop URL and a list of colour variants, one of
 * which is selected by index. setSelectedColor moves the index by colour code, and getDrawable
 * loads the selected variant's image from app assets, falling back to a placeholder. The colour
 * getters iterate productColors directly, so it must be set before they run.
 */
package pl.ixtevel.dafi.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pl.ixtevel.dafi.R;

import app.util.Logger2;

public class BaseProduct implements Parcelable {

    public static final Creator<BaseProduct> CREATOR = new Creator<BaseProduct>() {
        @Override
        public BaseProduct createFromParcel(Parcel in) {
            return new BaseProduct(in);
        }

        @Override
        public BaseProduct[] newArray(int size) {
            return new BaseProduct[size];
        }
    };

    @JsonProperty("name")
    String productName;

    @JsonProperty("colors")
    private List<ProductColor> productColors;

    /**
     * Index into productColors; 0 selects the first variant until setSelectedColor finds a
     * matching code.
     */
    @JsonProperty("selected_color")
    private int selectedColorIndex = 0;

    @JsonProperty("shop_url")
    private String shopUrl;

    public BaseProduct() {

    }

    /**
     * Keeps list order and returns only the codes of variants flagged available.
     */
    @JsonIgnore
    public List<String> getAvailableProductColorCodes() {
        Logger2.logWithObject("Reading available colors in " + productName, this);
        List<String> result = new ArrayList<>();
        for (ProductColor color : productColors) {
            if (color.available)
                result.add(color.colorCode);
        }
        return result;
    }

    /**
     * Returns the first non-null directory among the variants, so a product whose variants carry
     * none uses its name as the directory.
     */
    @JsonIgnore
    public String getDirectory() {
        for (ProductColor color : productColors) {
            if (color.directory != null)
                return color.directory;
        }
        return productName;
    }

    @JsonIgnore
    public Drawable getDrawable(Context context) {
        // Starts as the text "null" so the warning shows that if building the path itself failed.
        String iconPath = "null";
        try {
            // For directory "filters" and imageRes "blue" this gives images/filters/blue.webp; an
            // out-of-range index or a missing asset falls to the catch below.
            iconPath = "images/" + productColors.get(selectedColorIndex).directory + "/"
                    + productColors.get(selectedColorIndex).imageRes
                    + ".webp";
            try (InputStream stream = context.getAssets().open(iconPath)) {
                return Drawable.createFromStream(stream, null);
            }
        } catch (Exception ioException) {
            Logger2.warnWithObject("Unable to load '" + productName + "' drawable: " + iconPath, this);
            // Any exception, not only an IO one, returns the bundled placeholder instead of
            // propagating.
            return ContextCompat.getDrawable(context, R.drawable.ic_placeholder);
        }
    }

    @JsonIgnore
    public List<String> getProductColorCodes() {
        List<String> result = new ArrayList<>();
        for (ProductColor color : productColors) {
            result.add(color.colorCode);
        }
        return result;
    }

    public String getProductName() {
        return productName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    /**
     * Stops at the first variant with an equal code; an unknown code leaves the previous selection
     * in place.
     */
    public void setSelectedColor(String colorCode) {
        for (int i = 0; i < this.productColors.size(); i++) {
            if (this.productColors.get(i).colorCode.equals(colorCode)) {
                this.selectedColorIndex = i;
                return;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productName);
        dest.writeTypedList(this.productColors);
        dest.writeInt(this.selectedColorIndex);
        dest.writeString(this.shopUrl);
    }

    protected BaseProduct(Parcel in) {
        this.productName = in.readString();
        this.productColors = in.createTypedArrayList(ProductColor.CREATOR);
        this.selectedColorIndex = in.readInt();
        this.shopUrl = in.readString();
    }
}
