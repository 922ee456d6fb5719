/*
 * Builds one Retrofit client for the backend service and exposes its ApiInterface. The constructor
 * wires an OkHttp client, a Jackson converter that ignores unknown JSON keys, and an RxJava2
 * adapter, so endpoints return Single values. getInstance creates the client on first call and
 * returns the same one afterwards.
 */
package pl.ixtevel.dafi.retrofit;

import android.util.Log;

import okhttp3.OkHttpClient;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import logging.HttpLogLevel;
import logging.LoggingInterceptor;

import pl.ixtevel.dafi.models.AddDeviceRequest;
import pl.ixtevel.dafi.models.BaseRequest;
import pl.ixtevel.dafi.models.LoginResponse;

import io.reactivex.Single;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.converter.jackson.JacksonConverterFactory;

import retrofit2.http.POST;

public class IxtevelRetrofit {

    private static IxtevelRetrofit instance;

    private ApiInterface api;

    public IxtevelRetrofit() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The interceptor is configured for basic request and response lines but built disabled,
        // so nothing is logged.
        httpClient.addInterceptor(new LoggingInterceptor.Builder()
                .setEnabled(false)
                .setLevel(HttpLogLevel.BASIC)
                .setPriority(Log.INFO)
                .setRequestTag("Request")
                .setResponseTag("Response")
                .build());
        OkHttpClient client = httpClient.build();

        ObjectMapper mapper = new ObjectMapper();
        // JSON keys with no matching field are skipped instead of failing the whole response.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // The base URL comes from the dafi.backend.url system property when set, else from the
        // built-in default.
        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(System.getProperty("dafi.backend.url", "https://backend.maker.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .build();

        api = retrofit.create(ApiInterface.class);
    }

    public static IxtevelRetrofit getInstance() {
        if (instance == null) {
            instance = new IxtevelRetrofit();
        }
        return instance;
    }

    public ApiInterface getApi() {
        return api;
    }

    public interface ApiInterface {

        /**
         * Posts the wrapped device request as a Jackson JSON body; the Single emits one
         * LoginResponse or an error.
         */
        @POST("users")
        Single<LoginResponse> addDevice(@retrofit2.http.Body BaseRequest<AddDeviceRequest> request);

    }
}
