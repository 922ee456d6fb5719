/*
 * Jackson-serialized body that registers this device for push messages with its language,
 * identifier, tags and push token.
 */
package pl.ixtevel.dafi.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Locale;

import pl.ixtevel.dafi.services.firebase.FirebaseTokens;

public class AddDeviceRequest {
    @JsonProperty("language")
    private String lang = Locale.getDefault().getLanguage();

    @JsonProperty("identifier")
    private String identifier;

    @JsonProperty("tags_names")
    private List<String> tags;

    @JsonProperty("push_token")
    private String pushToken;

    @JsonProperty("type")
    private FirebaseTokens.PushProvider tokenType;

    @SuppressLint("HardwareIds")
    public AddDeviceRequest(Context context, List<String> tags, String pushToken, FirebaseTokens.PushProvider tokenType) {
        // Uses the Settings.Secure ANDROID_ID value as the identifier; the lint suppression above
        // covers this read of a device identifier.
        this.identifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.tags = tags;
        this.pushToken = pushToken;
        this.tokenType = tokenType;
    }
}
