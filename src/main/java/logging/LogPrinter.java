package logging;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * Prints requests and responses line by line to the Builder's LogSink, or to Logs when none is
 * set. BASIC prints the request or status line, HEADERS adds headers, BODY adds the body.
 */
class LogPrinter {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

    static void printRequestWithBody(LoggingInterceptor.Builder builder, Request request) throws IOException {
        printRequestWithoutBody(builder, request);
        if (builder.getLevel() == HttpLogLevel.BODY) {
            RequestBody body = request.body();
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            MediaType contentType = body.contentType();
            Charset charset = contentType != null
                    ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
            printLines(builder, true, formatBody(buffer.readString(charset)));
        }
    }

    static void printRequestWithoutBody(LoggingInterceptor.Builder builder, Request request) {
        print(builder, true, "--> " + request.method() + " " + request.url());
        if (builder.getLevel() == HttpLogLevel.HEADERS || builder.getLevel() == HttpLogLevel.BODY) {
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                print(builder, true, headers.name(i) + ": " + headers.value(i));
            }
        }
    }

    static void printResponseWithBody(LoggingInterceptor.Builder builder, long tookMs, boolean isSuccessful,
                                      int code, String url, String body, List<String> segments) {
        printResponseWithoutBody(builder, tookMs, isSuccessful, code, url, segments);
        if (builder.getLevel() == HttpLogLevel.BODY) {
            printLines(builder, false, body);
        }
    }

    /**
     * The response headers are not passed in, so HEADERS adds the request path segments.
     */
    static void printResponseWithoutBody(LoggingInterceptor.Builder builder, long tookMs, boolean isSuccessful,
                                         int code, String url, List<String> segments) {
        print(builder, false, "<-- " + code + (isSuccessful ? " " : " (unsuccessful) ") + url
                + " (" + tookMs + "ms)");
        if (builder.getLevel() == HttpLogLevel.HEADERS || builder.getLevel() == HttpLogLevel.BODY) {
            print(builder, false, "Segments: " + segments);
        }
    }

    /**
     * A JSON object or array is returned pretty-printed; any other text is returned unchanged.
     */
    static String formatBody(String body) {
        try {
            JsonNode node = MAPPER.readTree(body);
            if (node.isContainerNode()) {
                return MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(node);
            }
        } catch (JsonProcessingException e) {
            // Not JSON.
        }
        return body;
    }

    private static void printLines(LoggingInterceptor.Builder builder, boolean isRequest, String text) {
        for (String line : text.split("\\r?\\n")) {
            print(builder, isRequest, line);
        }
    }

    private static void print(LoggingInterceptor.Builder builder, boolean isRequest, String message) {
        LogSink sink = builder.getLogSink();
        if (sink != null) {
            sink.log(builder.getPriority(), builder.getTag(isRequest), message);
        } else {
            Logs.log(builder.getPriority(), builder.getTag(isRequest), message);
        }
    }
}
