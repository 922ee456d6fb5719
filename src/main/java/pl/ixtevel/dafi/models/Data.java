/*
 * Jackson-mapped payload holding the token string carried inside a login response.
 */
package pl.ixtevel.dafi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Data {
    @JsonProperty("token")
    public String token;
}
