package logging;

import android.util.Log;

import b4.a0_2;
import b4.b0_2;
import b4.c0_2;
import b4.r_2;
import b4.t_2;
import b4.u_2;
import b4.z_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoggingInterceptor implements t_2 {

    private boolean enabled;
    private Builder level;

    /**
     * enabled is copied once, but level, tags, priority and headers are read from the live Builder
     * on each call. Setter calls after build() change those, but never enabled.
     */
    private LoggingInterceptor(Builder builder) {
        this.level = builder;
        this.enabled = builder.enabled;
    }

    @Override
    public b0_2 a(t_2.a_2 chain) throws IOException {
        z_2 request = chain.a();

        //Add headers if any are present.
        if (level.getHeaders().g() > 0) {
            r_2 originalHeaders = request.d();
            Iterator<String> originalHeadersNames = originalHeaders.d().iterator();

            z_2.a_2 builder = request.g();

            builder.d(level.getHeaders());

            String headerName;
            while (originalHeadersNames.hasNext()) {
                headerName = originalHeadersNames.next();
                builder.a(headerName, originalHeaders.a(headerName));
            }

            request = builder.b();
        }

        // This check comes after the header step, so headers are applied even when logging is
        // disabled or the level is NONE.
        if (!enabled || level.getLevel() == HttpLogLevel.NONE) {
            return chain.b(request);
        }

        a0_2 bodyRequest = request.a();
        u_2 mediaType = (bodyRequest != null ? request.a().b() : null);
        String mediaSubType = (mediaType != null ? mediaType.d() : null);
        // Only subtypes containing json, xml, plain or html are printed with a body. A request
        // with no body or no media type is printed without one.
        if (mediaSubType != null
                && (mediaSubType.contains("json")
                || mediaSubType.contains("xml")
                || mediaSubType.contains("plain")
                || mediaSubType.contains("html"))) {
                LogPrinter.printRequestWithBody(level, request);
        } else {
            LogPrinter.printRequestWithoutBody(level, request);
        }

        // Only chain.b(request) is timed, so printing the request is excluded from the elapsed
        // time.
        long startTime = System.nanoTime();
        b0_2 response = chain.b(request);
        long elapsedTime = System.nanoTime() - startTime;

        List<String> segments = ((z_2) request.h()).i().i();
        // Truncating conversion, so 1,999,999 ns becomes 1 ms.
        elapsedTime = TimeUnit.NANOSECONDS.toMillis(elapsedTime);

        String url = response.j().toString();
        int statusCode = response.e();
        boolean isSuccessful = response.n();

        c0_2 responseBody = response.b();
        u_2 contentType = responseBody.f();
        String bodyString = null;
        mediaSubType = (contentType != null ? contentType.d() : null);
        // Same subtype rule as for requests. Other types, or a missing content type, are printed
        // without a body and the response is returned as received.
        if (mediaSubType != null
                && (mediaSubType.contains("json")
                || mediaSubType.contains("xml")
                || mediaSubType.contains("plain")
                || mediaSubType.contains("html"))) {
            bodyString = LogPrinter.formatBody(responseBody.v());
            LogPrinter.printResponseWithBody(level, elapsedTime, isSuccessful, statusCode,
                    url, bodyString, segments);
            // The returned response is rebuilt around a new responseBody made from contentType and
            // bodyString, not the original body object.
            responseBody = c0_2.i(
                    contentType, bodyString);
            return response.I()
                    .b(responseBody)
                    .c();
        } else {
            LogPrinter.printResponseWithoutBody(level, elapsedTime, isSuccessful, statusCode,
                    url, segments);

            return response;
        }
    }

    public static class Builder {

        /**
         * Used whenever the request or response tag is null or empty.
         */
        private static String DEFAULT_TAG = "LoggingI";

        /**
         * Defaults to false, so nothing is logged unless setEnabled(true) is called before
         * build().
         */
        private boolean enabled;
        private String requestTag;
        private String responseTag;

        private int priority = Log.INFO;
        private HttpLogLevel level = HttpLogLevel.BASIC;
        private LogSink logSink;
        private r_2.a_2 headers;

        public Builder() {
            this.headers = new r_2.a_2();
        }

        /**
         * Sets priority for the logs, for instance {@link Log#INFO} or {@link Log#WARN}.
         * Default priority is {@link Log#INFO}.
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Enables or disables logging.
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Sets the default outgoing request tag. Default tag is {@link LoggingInterceptor.Builder#DEFAULT_TAG}.
         */
        public Builder setRequestTag(String tag) {
            this.requestTag = tag;
            return this;
        }

        /**
         * Sets the default incoming response tag. Default tag is {@link LoggingInterceptor.Builder#DEFAULT_TAG}.
         */
        public Builder setResponseTag(String tag) {
            this.responseTag = tag;
            return this;
        }

        /**
         * Sets log level. For instance, {@link HttpLogLevel#BASIC}, {@link HttpLogLevel#HEADERS}...
         * Default level is {@link HttpLogLevel#BASIC}.
         *
         * @param level {@link HttpLogLevel}
         */
        public Builder setLevel(HttpLogLevel level) {
            this.level = level;
            return this;
        }

        /**
         * Creates a log interceptor.
         */
        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }

        r_2 getHeaders() {
            return headers.d();
        }

        HttpLogLevel getLevel() {
            return level;
        }

        LogSink getLogSink() {
            return logSink;
        }

        String getTag(boolean isRequest) {
            if (isRequest) {
                return TextUtils2.isEmpty(requestTag) ? DEFAULT_TAG : requestTag;
            } else {
                return TextUtils2.isEmpty(responseTag) ? DEFAULT_TAG : responseTag;
            }
        }

        int getPriority() {
            return priority;
        }
    }

}
