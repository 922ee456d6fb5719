/*
 * Parcelable, Jackson-mapped advantage entry with a title, text and an asset image; getDrawable
 * loads that image as a PNG from the app's assets, falling back to a placeholder.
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

public class FilterPros implements Parcelable {

    public static final Creator<FilterPros> CREATOR = new Creator<FilterPros>() {
        @Override
        public FilterPros createFromParcel(Parcel in) {
            return new FilterPros(in);
        }

        @Override
        public FilterPros[] newArray(int size) {
            return new FilterPros[size];
        }
    };

    @JsonProperty("title")
    private String title;

    @JsonProperty("text")
    private String text;

    @JsonProperty("image_res")
    private String imageRes;

    @JsonProperty("directory")
    private String directory;

    /**
     * Path is images/<directory>/<imageRes>.png; directory "pros" and imageRes "taste" give
     * images/pros/taste.png.
     */
    @JsonIgnore
    public Drawable getDrawable(Context context) {
        try {
            String iconPath = "images/" + this.directory + "/" + this.imageRes + ".png";
            // The stream is closed by try-with-resources whether or not decoding succeeds.
            try (InputStream stream = context.getAssets().open(iconPath)) {
                return Drawable.createFromStream(stream, null);
            }
        } catch (Exception ioException) {
            // Any exception, including a missing asset, is logged with this object and answered
            // with the placeholder drawable.
            Logger2.warnWithObject("Unable to load drawable", this);
            return ContextCompat.getDrawable(context, R.drawable.ic_placeholder);
        }
    }

    /**
     * Asset name alone, without directory or .png extension.
     */
    public String getImageRes() {
        return imageRes;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as title, text, imageRes, directory; the private constructor must read them in this
     * order, and Filter's parcel depends on it through writeTypedList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.imageRes);
        dest.writeString(this.directory);
    }

    /**
     * Needed by Jackson, which sets the private annotated fields after construction.
     */
    public FilterPros() {
    }

    /**
     * Private, so a parcel becomes an instance only through CREATOR.
     */
    private FilterPros(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        this.imageRes = in.readString();
        this.directory = in.readString();
    }
}
