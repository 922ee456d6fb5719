/*
 * Holds one shop location from JSON, giving its city, street and logo.
 */
package pl.ixtevel.dafi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Shop
{
    @JsonProperty("id")
    private int id;

    @JsonProperty("city_id")
    private int cityID;

    @JsonProperty("brand_id")
    private int brandID;

    @JsonProperty("street")
    private String street;

    @JsonProperty("logotype")
    private String logoURL;

    public Shop() {
    }

    public int getCityID() {
        return cityID;
    }

    public String getStreet() {
        return street;
    }

    public String getLogoUrl() {
        // The JSON holds a path only, so the fixed vendor host is prepended; a null path yields
        // the text "null" after the host.
        return "http://www.vendor.example" + logoURL;
    }
}
