package pl.ixtevel.dafi.retrofit;

import b4.w_2;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import logging.b_2;
import logging.d_2;

import pl.ixtevel.dafi.models.AddDeviceRequest;
import pl.ixtevel.dafi.models.BaseRequest;
import pl.ixtevel.dafi.models.LoginResponse;

import t4.n_2;

import u2.i_2;

import u4.h_2;

import v4.a_2;

import w4.o_2;

public class IxtevelRetrofit {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static IxtevelRetrofit instance;

    private ApiInterface api;

    public IxtevelRetrofit() {
        w_2.b_2 httpClient = new w_2.b_2();
        httpClient.a(new d_2.b_2()
                .i(false)
                .l(b_2.BASIC)
                .h(4)
                .j("Request")
                .k("Response")
                .b());
        w_2 client = httpClient.b();

        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON fields are ignored, so extra response properties do not fail parsing.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // The base URL ends in a slash, so relative paths such as users resolve beneath it.
        n_2 retrofit = new n_2.b_2()
                .d("https://backend.maker.example/")
                .a(h_2.d())
                .g(client)
                .b(a_2.d(mapper))
                .e();

        api = retrofit.d(ApiInterface.class);
    }

    /**
     * Lazily builds the shared client on first use. Later calls return the same instance.
     */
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

        @o_2("users")
        i_2<LoginResponse> addDevice(@w4.a_2 BaseRequest<AddDeviceRequest> request);

    }
}
