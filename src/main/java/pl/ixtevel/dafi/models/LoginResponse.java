/*
 * Jackson-mapped login reply with a message and a Data payload carrying the token.
 */
package pl.ixtevel.dafi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginResponse {
    @JsonProperty("message")
    public String message;

    @JsonProperty("data")
    public Data data;
}
