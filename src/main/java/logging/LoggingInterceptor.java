/*
 * OkHttp interceptor that prepends configured headers to each request and, when enabled, logs the
 * request, times the network call and logs the response. Each call reads level, headers, tags and
 * priority from the Builder it was built with, so Builder changes after build() still apply, while
 * the enabled flag is copied only once. Requests and responses whose media subtype mentions json,
 * xml, plain or html go to LogPrinter's with-body printers, and all others go to the without-body
 * ones.
 */
package logging;

import android.util.Log;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoggingInterceptor implements Interceptor {

    /**
     * Copied from the builder at construction; false unless setEnabled(true) was called before
     * build().
     */
    private boolean enabled;
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
        this.enabled = builder.enabled;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        //Add headers if any are present.
        if (builder.getHeaders().size() > 0) {
            Headers originalHeaders = request.headers();
            Iterator<String> originalHeadersNames = originalHeaders.names().iterator();

            Request.Builder requestBuilder = request.newBuilder();

            // Builder headers replace the request's headers first, then every original name is
            // appended, so configured headers come before the request's own. Headers.get returns
            // only the last value of a name, so a name sent several times keeps one value, while a
            // name present in both sets is sent twice.
            requestBuilder.headers(builder.getHeaders());

            String headerName;
            while (originalHeadersNames.hasNext()) {
                headerName = originalHeadersNames.next();
                requestBuilder.addHeader(headerName, originalHeaders.get(headerName));
            }

            request = requestBuilder.build();
        }

        // Header merging above happens even when logging is off, so a disabled or NONE interceptor
        // still sends the added headers.
        if (!enabled || builder.getLevel() == HttpLogLevel.NONE) {
            return chain.proceed(request);
        }

        RequestBody bodyRequest = request.body();
        // A request without a body has no media type and is printed by the without-body branch.
        MediaType mediaType = (bodyRequest != null ? request.body().contentType() : null);
        String mediaSubType = (mediaType != null ? mediaType.subtype() : null);
        // Subtype is matched by substring: "application/json; charset=utf-8" has subtype "json",
        // and "vnd.api+json" also matches.
        if (mediaSubType != null
                && (mediaSubType.contains("json")
                || mediaSubType.contains("xml")
                || mediaSubType.contains("plain")
                || mediaSubType.contains("html"))) {
                LogPrinter.printRequestWithBody(builder, request);
        } else {
            LogPrinter.printRequestWithoutBody(builder, request);
        }

        // Only chain.proceed(request) is timed, so printing the request is excluded from the elapsed
        // time.
        long startTime = System.nanoTime();
        Response response = chain.proceed(request);
        long elapsedTime = System.nanoTime() - startTime;

        List<String> segments = request.url().pathSegments();
        // The conversion truncates, so 1,999,999 ns becomes 1 ms.
        elapsedTime = TimeUnit.NANOSECONDS.toMillis(elapsedTime);

        // The URL comes from the response's own request, while the path segments come from the
        // request passed into the chain.
        String url = response.request().url().toString();
        int statusCode = response.code();
        boolean isSuccessful = response.isSuccessful();

        ResponseBody responseBody = response.body();
        MediaType contentType = responseBody.contentType();
        String bodyString = null;
        mediaSubType = (contentType != null ? contentType.subtype() : null);
        if (mediaSubType != null
                && (mediaSubType.contains("json")
                || mediaSubType.contains("xml")
                || mediaSubType.contains("plain")
                || mediaSubType.contains("html"))) {
            // string() reads the whole body, which can be read only once, so the response is
            // rebuilt with a new body holding the formatted text; the caller receives that text,
            // not the raw bytes.
            bodyString = LogPrinter.formatBody(responseBody.string());
            LogPrinter.printResponseWithBody(builder, elapsedTime, isSuccessful, statusCode,
                    url, bodyString, segments);
            responseBody = ResponseBody.create(
                    contentType, bodyString);
            return response.newBuilder()
                    .body(responseBody)
                    .build();
        } else {
            LogPrinter.printResponseWithoutBody(builder, elapsedTime, isSuccessful, statusCode,
                    url, segments);

            return response;
        }
    }

    public static class Builder {

        /**
         * Used by getTag when the matching tag is null or empty.
         */
        private static String DEFAULT_TAG = "LoggingI";

        private boolean enabled;
        private String requestTag;
        private String responseTag;

        private int priority = Log.INFO;
        private HttpLogLevel level = HttpLogLevel.BASIC;
        private LogSink logSink;
        /**
         * Mutable header list; getHeaders builds a fresh Headers snapshot on each call.
         */
        private Headers.Builder headers;

        public Builder() {
            this.headers = new Headers.Builder();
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
         * Sends the log lines to the given sink instead of {@link Logs}.
         */
        public Builder setLogSink(LogSink logSink) {
            this.logSink = logSink;
            return this;
        }

        /**
         * Adds a header that every request carries, before its own headers.
         */
        public Builder addHeader(String name, String value) {
            // add keeps earlier values, so the same name added twice is sent twice.
            headers.add(name, value);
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

        Headers getHeaders() {
            return headers.build();
        }

        HttpLogLevel getLevel() {
            return level;
        }

        LogSink getLogSink() {
            return logSink;
        }

        /**
         * Example: with requestTag unset and responseTag "Resp", getTag(true) gives "LoggingI" and
         * getTag(false) gives "Resp".
         */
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
