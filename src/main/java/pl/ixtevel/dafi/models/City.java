/*
 * Jackson-mapped city with an id and a name.
 */
package pl.ixtevel.dafi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class City {
    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    public int getID() {
        return id;
    }

    /**
     * Shows the name wherever the object is rendered by toString.
     */
    @Override
    public String toString() {
        return name;
    }
}
