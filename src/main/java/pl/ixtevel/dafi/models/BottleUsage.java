/*
 * Parcelable, Jackson-mapped item with a title and an image stored as an asset under a directory;
 * getDrawable turns the two image fields into a drawable.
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

import pl.ixtevel.dafi.R;

import app.util.Logger2;

public class BottleUsage implements Parcelable {

    public static final Creator<BottleUsage> CREATOR = new Creator<BottleUsage>() {
        @Override
        public BottleUsage createFromParcel(Parcel in) {
            return new BottleUsage(in);
        }

        @Override
        public BottleUsage[] newArray(int size) {
            return new BottleUsage[size];
        }
    };

    @JsonProperty("title")
    private String title;

    @JsonProperty("image_res")
    private String imageRes;

    @JsonProperty("directory")
    private String directory;

    /**
     * No-argument constructor for Jackson, which fills the annotated private fields.
     */
    public BottleUsage() {
    }

    /**
     * Builds images/<directory>/<imageRes>.png, so directory "usage" and imageRes "cup" open
     * images/usage/cup.png from the app's assets.
     */
    @JsonIgnore
    public Drawable getDrawable(Context context) {
        try {
            String iconPath = "images/" + this.directory + "/" + this.imageRes + ".png";
            try (InputStream stream = context.getAssets().open(iconPath)) {
                // try-with-resources closes the asset stream once the drawable is decoded.
                return Drawable.createFromStream(stream, null);
            }
        } catch (Exception ioException) {
            // Any exception is logged with this object and answered with the bundled placeholder
            // drawable.
            Logger2.warnWithObject("Unable to load drawable", this);
            return ContextCompat.getDrawable(context, R.drawable.ic_placeholder);
        }
    }

    /**
     * Returns the raw asset name, without directory or extension.
     */
    public String getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as title, imageRes, then directory; the constructor below must read them
     * in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.imageRes);
        dest.writeString(this.directory);
    }

    protected BottleUsage(Parcel in) {
        this.title = in.readString();
        this.imageRes = in.readString();
        this.directory = in.readString();
    }
}
