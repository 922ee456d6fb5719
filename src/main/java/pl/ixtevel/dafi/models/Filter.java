/*
 * BaseProduct extended with two descriptions and a titled list of FilterPros items, parcelled
 * after the base fields.
 */
package pl.ixtevel.dafi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Filter extends BaseProduct {

    /**
     * Separate CREATOR so unparcelling as Filter builds a Filter rather than a BaseProduct.
     */
    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    @JsonProperty("first_description")
    private String firstDescription;

    @JsonProperty("second_description")
    private String secondDescription;

    @JsonProperty("pros")
    private List<FilterPros> pros;

    @JsonProperty("pros_title")
    private String prosTitle;

    /**
     * No-argument constructor used by Jackson.
     */
    public Filter() {

    }

    public String getFirstDescription() {
        return firstDescription;
    }

    /**
     * Never returns null: a missing pros list yields a new empty list, so additions to it are not
     * kept.
     */
    public List<FilterPros> getPros() {
        return pros != null ? pros : new ArrayList<>();
    }

    public String getProsTitle() {
        return prosTitle;
    }

    public String getSecondDescription() {
        return secondDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.firstDescription);
        dest.writeString(this.secondDescription);
        dest.writeTypedList(this.pros);
        dest.writeString(this.prosTitle);
    }

    protected Filter(Parcel in) {
        super(in);
        this.firstDescription = in.readString();
        this.secondDescription = in.readString();
        this.pros = in.createTypedArrayList(FilterPros.CREATOR);
        this.prosTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
