/*
 * Holds one product record that Jackson fills from JSON and that is passed between Android
 * components as a Parcelable, and links its filter start date to a device calendar event.
 * setDateAndInsertCalendarEvent stores the date, removes any event recorded in calendarUri, then
 * adds a new event and keeps its URI. calcUsageDays reads the same date string to count elapsed
 * days. writeToParcel and the Parcel constructor must read and write the fields in the same order,
 * after the BaseProduct part.
 */
package pl.ixtevel.dafi.models;

import android.app.Activity;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import app.util.CalendarHelper;

public class Product extends BaseProduct {

    @JsonProperty("user_tag")
    private String userTag;

    @JsonProperty("product_id")
    private int productID;

    @JsonProperty("desc")
    private String description;

    @JsonProperty("available")
    private boolean available;

    @JsonProperty("bottleType")
    private BottleType bottleType;

    @JsonProperty("usage_days")
    private int usageDays;

    @JsonProperty("filter_start_date")
    private String filterStartDate;

    @JsonProperty("calendar_uri")
    private String calendarUri;

    @JsonProperty("usage")
    private List<BottleUsage> bottleUsages;

    public Product() {
    }

    public int getProductID() {
        return productID;
    }

    public void setID(int productID) {
        this.productID = productID;
    }

    public BottleType getBottleType() {
        return bottleType;
    }

    /**
     * Creates an empty list on first call when JSON or the parcel supplied none, so callers never
     * get null; the returned list is the stored one, so changes to it change this product.
     */
    public List<BottleUsage> getBottleUsages() {
        if (bottleUsages == null) {
            bottleUsages = new ArrayList<>();
        }
        return bottleUsages;
    }

    public boolean setDateAndInsertCalendarEvent(final String date, final Activity activity) {
        filterStartDate = date;

        // The old event is deleted before calendarUri is overwritten below, because the URI is the
        // only handle to it here.
        deleteProductCalendarEvent(activity);

        calendarUri = CalendarHelper.addEventToCalendar(this, activity);
        // False when the helper returned no URI; calendarUri is then null, and the old event is
        // already gone.
        return calendarUri != null;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(final String userTag) {
        this.userTag = userTag;
    }

    public String getFilterStartDate() {
        return filterStartDate;
    }

    // Days since the filter start date, clamped to 0..30.
    public int calcUsageDays() {
        final DateTime now = new DateTime(new Date());
        // The string is parsed as an ISO-8601 date-time by Joda.
        final DateTime startDate = new DateTime(this.filterStartDate);

        // Negative when the start date lies in the future.
        final Duration d = new Duration(startDate, now);
        // Truncates to whole 24-hour days, so a start 36 hours ago gives 1; this local hides the
        // usageDays field, which is left unchanged.
        int usageDays = (int) d.getStandardDays();

        if (usageDays < 0) {
            usageDays = 0;
        } else if (usageDays > 30) {
            // For example, 45 elapsed days give 30.
            usageDays = 30;
        }
        return usageDays;
    }

    public boolean isAvailable() {
        return available;
    }

    public void deleteProductCalendarEvent(final Activity activity) {
        // No event is recorded, so there is nothing to delete.
        if (calendarUri != null) {
            CalendarHelper.deleteEvents(Uri.parse(calendarUri), activity);
        }
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first because the Parcel constructor calls super(in) before
        // reading its own fields.
        super.writeToParcel(dest, flags);
        // A null list is written as a marker, and createTypedArrayList then gives null, which
        // getBottleUsages replaces with an empty list.
        dest.writeTypedList(this.bottleUsages);
        dest.writeString(this.description);
        dest.writeString(this.filterStartDate);
        dest.writeString(this.userTag);
        dest.writeInt(this.productID);
        dest.writeInt(this.usageDays);
        dest.writeString(this.calendarUri);
        // Stored as byte 1 or 0 and read back with != 0.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.bottleType);
    }

    protected Product(Parcel in) {
        super(in);
        this.bottleUsages = in.createTypedArrayList(BottleUsage.CREATOR);
        this.description = in.readString();
        this.filterStartDate = in.readString();
        this.userTag = in.readString();
        this.productID = in.readInt();
        this.usageDays = in.readInt();
        this.calendarUri = in.readString();
        this.available = in.readByte() != 0;
        this.bottleType = (BottleType) in.readSerializable();
    }

    /**
     * The Parcelable contract requires this static field; it rebuilds a Product through the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
