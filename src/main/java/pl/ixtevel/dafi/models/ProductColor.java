/*
 * Holds one color variant of a product, with its code, image resource, directory and availability,
 * filled by Jackson from JSON and passed between components as a Parcelable.
 */
package pl.ixtevel.dafi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProductColor implements Parcelable {

    @JsonProperty("color_code")
    String colorCode;

    @JsonProperty("image_res")
    String imageRes;

    @JsonProperty("directory")
    String directory;

    @JsonProperty("available")
    boolean available;

    public ProductColor() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.colorCode);
        dest.writeString(this.imageRes);
        dest.writeString(this.directory);
        // Written as byte 1 or 0, since the boolean is read back with != 0.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
    }

    /**
     * Private, so instances built from a parcel come only through CREATOR; it reads the fields in
     * the order writeToParcel wrote them.
     */
    private ProductColor(Parcel in) {
        this.colorCode = in.readString();
        this.imageRes = in.readString();
        this.directory = in.readString();
        this.available = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this static field for unparceling.
     */
    public static final Creator<ProductColor> CREATOR = new Creator<ProductColor>() {
        @Override
        public ProductColor createFromParcel(Parcel source) {
            return new ProductColor(source);
        }

        @Override
        public ProductColor[] newArray(int size) {
            return new ProductColor[size];
        }
    };
}
