/*
 * Builds one Retrofit client for the vendor API and exposes its ApiInterface for login, promotions
 * and receipt upload. Endpoints return plain Call objects whose callbacks run on the main thread.
 * The token or Authorization value that later calls need is passed in by the caller;
 * loginWithSettings builds the login call from system properties.
 */
package pl.ixtevel.dafi.retrofit;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.logging.HttpLoggingInterceptor;

import pl.ixtevel.dafi.models.AddPromotionRequest;
import pl.ixtevel.dafi.models.GetPromotionResponse;
import pl.ixtevel.dafi.models.LoginResponse;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class Retrofit {

    private static Retrofit instance;

    private ApiInterface api;

    public Retrofit() {

        final ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON keys are ignored, so extra response fields do not break parsing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines with sizes and timing, but no headers or
        // bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        final OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
        httpClient.addInterceptor(logging);

        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(System.getProperty("dafi.api.url", "https://api.vendor.example/api/v1/"))
                .client(httpClient.build())
                // Callbacks touch views, so they run on the main thread, as Retrofit's own Android
                // default does; that default keys on the Dalvik VM name, which a JVM host lacks.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(retrofit2.converter.jackson.JacksonConverterFactory.create(mapper))
                .build();

        api = retrofit.create(ApiInterface.class);
    }

    /**
     * Creates the client on first call and returns the same one afterwards.
     */
    public static Retrofit getInstance() {
        if (instance == null) {
            instance = new Retrofit();
        }
        return instance;
    }

    public ApiInterface getApi() {
        return api;
    }

    /**
     * Logs in with the dafi.api.email and dafi.api.password system properties (default "").
     */
    public Call<LoginResponse> loginWithSettings() {
        // Both credentials are sent as text/plain multipart parts, matching the @Part fields of
        // login.
        MediaType plain = MediaType.parse("text/plain");
        return api.login(RequestBody.create(plain, System.getProperty("dafi.api.email", "")),
                RequestBody.create(plain, System.getProperty("dafi.api.password", "")));
    }

    public interface ApiInterface {

        /**
         * Sent as a multipart form with one part per credential.
         */
        @Multipart
        @POST("auth/login")
        Call<LoginResponse> login(@Part("email") RequestBody email, @Part("password") RequestBody password);

        /**
         * The Authorization header value is passed through unchanged, so the caller supplies any
         * scheme prefix.
         */
        @POST("promotion/get")
        Call<GetPromotionResponse> getPromotion(@Header("Authorization") String authorization);

        @POST("promotion/addUser")
        Call<ResponseBody> addUserToPromotion(@Header("Authorization") String authorization, @retrofit2.http.Body AddPromotionRequest request);

        /**
         * Uploads a receipt as a multipart form: the image part carries its own name and headers,
         * and each text field is a separate RequestBody part.
         */
        @Multipart
        @POST("receipt/public/add")
        Call<ResponseBody> sendReceipt(@Header("token") String token,
                                @Part MultipartBody.Part image,
                                @Part("method") RequestBody method,
                                @Part("fname") RequestBody fname,
                                @Part("lname") RequestBody lname,
                                @Part("email") RequestBody email,
                                @Part("product") RequestBody product,
                                @Part("purchased") RequestBody purchased,
                                @Part("receipt_number") RequestBody receipt_number,
                                @Part("agree") RequestBody agree,
                                @Part("marketing") RequestBody marketing);
    }
}
