/*
 * Generic JSON-RPC 2.0 request envelope with a method name, typed params, a random id and the
 * device language.
 */
package pl.ixtevel.dafi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;
import java.util.Random;

public class BaseRequest<T> {
    @JsonProperty("jsonrpc")
    private String jsonrpc = "2.0";

    @JsonProperty("id")
    private float id;

    @JsonProperty("lang")
    private String lang = Locale.getDefault().getLanguage();

    @JsonProperty("method")
    private String method;

    @JsonProperty("params")
    private T params;

    public BaseRequest(String method, T params) {
        setId();
        this.method = method;
        this.params = params;
    }

    private void setId() {
        // nextFloat is in [0, 1), so id lies in [100000, 200000); a draw of 0.25 gives 125000.
        id = new Random().nextFloat() * 100000f + 100000f;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
