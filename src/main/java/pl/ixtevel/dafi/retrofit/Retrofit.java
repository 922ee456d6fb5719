package pl.ixtevel.dafi.retrofit;

import b4.a0_2;
import b4.c0_2;
import b4.v_2;
import b4.w_2;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import l4.a_2;

import pl.ixtevel.dafi.models.AddPromotionRequest;
import pl.ixtevel.dafi.models.GetPromotionResponse;
import pl.ixtevel.dafi.models.LoginResponse;

import t4.b_2;
import t4.n_2;

import w4.i_2;
import w4.l_2;
import w4.o_2;
import w4.q_2;

public class Retrofit {

    private static Retrofit instance;

    private ApiInterface api;

    public Retrofit() {

        final ObjectMapper mapper = new ObjectMapper();
        // Extra fields in server responses are skipped instead of raising a parse error.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        final a_2 logging = new a_2();
        logging.d(a_2.a_3.BASIC);

        final w_2.b_2 httpClient = new w_2().t();
        httpClient.a(logging);

        // Paths like auth/login resolve beneath this base because it ends in a slash, giving
        // api/v1/auth/login.
        n_2 retrofit = new n_2.b_2()
                .d("https://api.vendor.example/api/v1/")
                .g(httpClient.b())
                .b(v4.a_2.d(mapper))
                .e();

        api = retrofit.d(ApiInterface.class);
    }

    /**
     * Builds the shared instance on first call. Later calls return the same object.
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

    public interface ApiInterface {

        @l_2
        @o_2("auth/login")
        b_2<LoginResponse> login(@q_2("email") a0_2 email, @q_2("password") a0_2 password);

        /**
         * The Authorization value is passed on each call. The client adds no auth header of its
         * own.
         */
        @o_2("promotion/get")
        b_2<GetPromotionResponse> getPromotion(@i_2("Authorization") String authorization);

        @o_2("promotion/addUser")
        b_2<c0_2> addUserToPromotion(@i_2("Authorization") String authorization, @w4.a_2 AddPromotionRequest request);

        /**
         * Receipt upload carries its credential in a header named token, not Authorization, unlike
         * the promotion calls.
         */
        @l_2
        @o_2("receipt/public/add")
        b_2<c0_2> sendReceipt(@i_2("token") String token,
                                @q_2 v_2.b_2 image,
                                @q_2("method") a0_2 method,
                                @q_2("fname") a0_2 fname,
                                @q_2("lname") a0_2 lname,
                                @q_2("email") a0_2 email,
                                @q_2("product") a0_2 product,
                                @q_2("purchased") a0_2 purchased,
                                @q_2("receipt_number") a0_2 receipt_number,
                                @q_2("agree") a0_2 agree,
                                @q_2("marketing") a0_2 marketing);
    }
}
