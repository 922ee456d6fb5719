/*
 * Tests LoggingInterceptor against a real loopback HttpServer started fresh for each test. Paths
 * starting with /json or /text get fixed JSON or text, any other path gets BIN, and paths ending
 * in /gone get status 404; the server also keeps the last request's headers. Every interceptor is
 * built with WARN priority, request tag "Req" and an empty response tag. Its sink appends
 * "priority tag message" lines to a list that call clears first, with timings reduced to "(ms)".
 * Each test compares that list with the lines expected for a level and body type.
 */
package logging;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoggingInterceptorTest {

    private static final String JSON = "{\"ok\":true,\"n\":[1,2]}";
    /**
     * A CRLF and an unclosed brace: the body must print line by line and must not be taken for
     * JSON.
     */
    private static final String TEXT = "line one\r\n{not json";
    /**
     * Holds a zero, 0xff, LF and CR byte, so any text decoding of the body would alter it.
     */
    private static final byte[] BIN = {0, (byte) 0xff, 10, 13};

    private final List<String> lines = new ArrayList<>();
    private HttpServer server;
    private String base;
    /**
     * The server thread writes this and the test thread reads it after the call returns, hence
     * volatile.
     */
    private volatile Headers received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back into base
        // after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received = exchange.getRequestHeaders();
            String path = exchange.getRequestURI().getPath();
            boolean json = path.startsWith("/json");
            boolean text = path.startsWith("/text");
            byte[] out = json ? JSON.getBytes(StandardCharsets.UTF_8)
                    : text ? TEXT.getBytes(StandardCharsets.UTF_8) : BIN;
            exchange.getResponseHeaders().set("Content-Type",
                    json ? "application/json" : text ? "text/plain; charset=utf-8" : "application/octet-stream");
            // The exact length is given, so the response carries a Content-Length before the body
            // is written.
            exchange.sendResponseHeaders(path.endsWith("/gone") ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Each level adds its lines, with the set priority and tags; the JSON body arrives with its content. */
    @Test
    public void eachLevelPrintsItsLinesAndPassesTheBodyOn() throws Exception {
        String url = base + "/json/items";
        ObjectMapper mapper = new ObjectMapper();
        // The same POST is repeated for every level, checking that the body arrives intact and
        // that the lines match what that level adds.
        for (HttpLogLevel level : HttpLogLevel.values()) {
            Response response = call(builder(level, true).build(), "/json/items",
                    RequestBody.create(MediaType.get("application/json"), "{\"q\":[1]}"));
            assertEquals(mapper.readTree(JSON), mapper.readTree(response.body().string()));
            List<String> expected = new ArrayList<>();
            if (level != HttpLogLevel.NONE) {
                // 5 is Log.WARN, the priority set in builder, and every line carries it.
                expected.add("5 Req --> POST " + url);
                if (level != HttpLogLevel.BASIC) expected.add("5 Req X-Own: mine");
                if (level == HttpLogLevel.BODY) expected.addAll(asList("5 Req {", "5 Req   \"q\" : [ 1 ]", "5 Req }"));
                // The empty response tag appears as "LoggingI" in the lines, so an empty tag falls
                // back to that name.
                expected.add("5 LoggingI <-- 200 " + url + " (ms)");
                // Levels above BASIC add the request headers and, after the status line, the URL's
                // path segments.
                if (level != HttpLogLevel.BASIC) expected.add("5 LoggingI Segments: [json, items]");
                if (level == HttpLogLevel.BODY) expected.addAll(asList("5 LoggingI {",
                        "5 LoggingI   \"ok\" : true,", "5 LoggingI   \"n\" : [ 1, 2 ]", "5 LoggingI }"));
            }
            // The level name is the assertion message, so a failure says which level differed.
            assertEquals(level.name(), expected, lines);
        }
    }

    /** Text prints line by line and passes on unchanged; other types print no body and keep their bytes. */
    @Test
    public void bodiesArePrintedAndPassedByMediaType() throws Exception {
        LoggingInterceptor interceptor = builder(HttpLogLevel.BODY, true).build();
        Response response = call(interceptor, "/text/gone",
                RequestBody.create(MediaType.get("application/octet-stream"), new byte[]{1, 2}));
        // The 404 text body still reaches the caller unchanged after being printed.
        assertEquals(TEXT, response.body().string());
        assertEquals(asList("5 Req --> POST " + base + "/text/gone", "5 Req X-Own: mine",
                "5 LoggingI <-- 404 (unsuccessful) " + base + "/text/gone (ms)",
                "5 LoggingI Segments: [text, gone]", "5 LoggingI line one", "5 LoggingI {not json"), lines);

        // No request body makes this a GET; the binary response prints no body lines and keeps its
        // bytes.
        response = call(interceptor, "/bin", null);
        assertArrayEquals(BIN, response.body().bytes());
        assertEquals(asList("5 Req --> GET " + base + "/bin", "5 Req X-Own: mine",
                "5 LoggingI <-- 200 " + base + "/bin (ms)", "5 LoggingI Segments: [bin]"), lines);

        // Only a JSON array or object is pretty-printed; a number, a string, JSON with a tail,
        // plain text and the empty string come back as given.
        assertEquals("[ 1, 2 ]", LogPrinter.formatBody("[1,2]"));
        for (String other : new String[]{"42", "\"a\"", "{\"a\":1} tail", "plain", ""}) {
            assertEquals(other, LogPrinter.formatBody(other));
        }
    }

    /** Added headers go first and are sent even when nothing prints; enabled is fixed at build(), the level is live. */
    @Test
    public void addedHeadersAreSentWhetherOrNotAnythingPrints() throws Exception {
        LoggingInterceptor.Builder builder = builder(HttpLogLevel.BASIC, false);
        builder.addHeader("X-Added", "1");
        // setEnabled(true) after this build must not affect it, because enabled is copied when
        // build() runs.
        LoggingInterceptor disabled = builder.build();
        builder.setEnabled(true);
        call(disabled, "/bin", null).close();
        assertEquals("1", received.getFirst("X-Added"));
        assertEquals("mine", received.getFirst("X-Own"));
        assertTrue(lines.isEmpty());

        LoggingInterceptor enabled = builder.build();
        // This reaches the interceptor already built, so NONE silences it while the added header
        // is still sent.
        builder.setLevel(HttpLogLevel.NONE);
        call(enabled, "/bin", null).close();
        assertEquals("1", received.getFirst("X-Added"));
        assertTrue(lines.isEmpty());

        builder.setLevel(HttpLogLevel.HEADERS);
        call(enabled, "/bin", null).close();
        // Added headers are printed before the request's own X-Own; only the first three lines are
        // checked.
        assertEquals(asList("5 Req --> GET " + base + "/bin", "5 Req X-Added: 1", "5 Req X-Own: mine"),
                lines.subList(0, 3));
    }

    private LoggingInterceptor.Builder builder(HttpLogLevel level, boolean enabled) throws Exception {
        LoggingInterceptor.Builder builder = new LoggingInterceptor.Builder().setEnabled(enabled).setLevel(level)
                .setPriority(Log.WARN).setRequestTag("Req").setResponseTag("");
        // The regex turns a trailing "(123ms)" into "(ms)", so timed status lines compare exactly.
        return builder.setLogSink((priority, tag, message) ->
                lines.add(priority + " " + tag + " " + message.replaceAll("\\(\\d+ms\\)$", "(ms)")));
    }

    private Response call(LoggingInterceptor interceptor, String path, RequestBody body) throws Exception {
        lines.clear();
        Request.Builder request = new Request.Builder().url(base + path).header("X-Own", "mine");
        if (body != null) request.post(body);
        // Each call uses a new client whose only added interceptor is the one under test.
        return new OkHttpClient.Builder().addInterceptor(interceptor).build().newCall(request.build()).execute();
    }
}
