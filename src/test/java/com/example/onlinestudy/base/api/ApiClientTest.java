/*
 * Each test starts a JDK HttpServer on loopback, points HttpConfigurator at it, and calls an
 * ApiClient or RequestHelper method. It then pumps the main looper until a callback or EventBus
 * event arrives, and inspects what the handler recorded. The handler runs on the server's own
 * thread, so it and the test share `last` and `reply` across threads. setUp must run before any
 * call so the base URL names the live port. tearDown stops the server unless a test already
 * stopped it and set the field to null.
 */
package com.example.onlinestudy.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.okhttp.callback.ResultCallback;
import com.example.okhttp.config.HttpConfigurator;
import com.example.okhttp.model.ApiResponse;
import com.example.onlinestudy.model.event.FollowEvent;
import com.example.onlinestudy.net.RequestHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

/**
 * ApiClient against a small local HTTP server: what goes on the wire (method, encoding, names)
 * and what reaches the callbacks. The context is the application (not an Activity), so this also
 * shows that a non-Activity context is delivered to.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Null after the download test stops it early, which is why tearDown checks.
     */
    private HttpServer server;
    private Context context;
    /** What the server saw last: method, path, content type, query, body. */
    private final AtomicReference<String[]> last = new AtomicReference<>();
    /**
     * Volatile because the server thread reads it while the follow test swaps in a failing
     * envelope. Code 0 is the envelope the callbacks treat as success.
     */
    private volatile String reply = "{\"code\":0,\"message\":\"ok\",\"data\":null,\"RecordCount\":0}";

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, read back when building the base URL. A backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The whole body is read before replying, so the form body is available for the
                // `last` record.
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                // The raw query is stored still percent-encoded and is null when the URL has none.
                // The AtomicReference publishes the array from the server thread to the test
                // thread.
                last.set(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("Content-Type"),
                        exchange.getRequestURI().getRawQuery(), body});
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The exact length is declared before the body stream is written, as HttpExchange
                // requires.
                exchange.sendResponseHeaders(200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                // Closing the response body completes the exchange, so the client's call can
                // finish.
                os.close();
            }
        });
        server.start();
        // Uses the port actually bound, so each test talks to its own server.
        HttpConfigurator.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Splits on '&' and then at the first '=' in each pair, decoding both sides. For example
     * "postid=p1&userid=u1" gives {postid=p1, userid=u1}. Every pair must contain '='. A repeated
     * name keeps its last value.
     */
    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** Runs the main looper until the latch opens (callbacks are posted there). */
    private static void await(CountDownLatch latch) throws InterruptedException {
        // Ten-second deadline, after which the assertion below reports that the callback was never
        // reached.
        long end = System.currentTimeMillis() + 10000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < end) {
            // Callbacks are posted to the main looper, which Robolectric only runs when idled. The
            // short sleep gives OkHttp's threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more idle drains anything posted just as the latch opened, before the test reads the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("callback not reached", 0, latch.getCount());
    }

    @Test
    public void cachedCallsAreGetsWithTheParamsInTheQuery() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // No params are passed, yet the query is expected to carry os=android.
        ApiClient.get(context, "/api/GetVersionNo", null, new ResultCallback<ApiResponse<Object>>() {
            @Override
            public void onAfter() {
                done.countDown();
            }
        });
        await(done);
        String[] seen = last.get();
        assertEquals("GET", seen[0]);
        assertEquals("/api/GetVersionNo", seen[1]);
        // The raw query is the failure message, so a mismatch shows what was sent.
        assertTrue(seen[3], seen[3].contains("os=android"));
    }

    @Test
    public void postCommentNamesItsParametersByPath() throws Exception {
        final CountDownLatch first = new CountDownLatch(1);
        // A relative API path: its form is expected to use postid, userid and content.
        ApiClient.postComment(context, "/api/CommentPost", "p1", "u1", "hello",
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onAfter() {
                        first.countDown();
                    }
                });
        await(first);
        Map<String, String> params = form(last.get()[4]);
        assertEquals("p1", params.get("postid"));
        assertEquals("u1", params.get("userid"));
        assertEquals("hello", params.get("content"));

        final CountDownLatch second = new CountDownLatch(1);
        // The same method, given the full discussion URL with its arguments in a different order,
        // is expected to send videocode, info and usercode. The parameter names follow the path.
        String url = HttpConfigurator.getInstance().getHost() + "/web/studyVideoDiscuss/insertDiscuss";
        ApiClient.postComment(context, url, "v1", "nice", "u2",
                new ResultCallback<ApiResponse<Object>>() {
                    @Override
                    public void onAfter() {
                        second.countDown();
                    }
                });
        await(second);
        params = form(last.get()[4]);
        assertEquals("v1", params.get("videocode"));
        assertEquals("nice", params.get("info"));
        assertEquals("u2", params.get("usercode"));
    }

    @Test
    public void minusOneAndNullArgumentsAreLeftOut() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // The -1 and null arguments are expected to be absent from the form, not sent as values.
        ApiClient.getParticipantList(context, "/api/GetParticipantList", "1", "10", "m1", -1, null,
                new ResultCallback<ApiResponse<Object>>() {
                    @Override
                    public void onAfter() {
                        done.countDown();
                    }
                });
        await(done);
        Map<String, String> params = form(last.get()[4]);
        assertEquals("m1", params.get("meetid"));
        assertFalse(params.containsKey("issigned"));
        assertFalse(params.containsKey("fuzzy_match"));
    }

    @Test
    public void aDownloadThatFailsReachesOnErrorAndLeavesNoFile() throws Exception {
        // A unique name from nanoTime, never created here, so a leftover file cannot come from an
        // earlier run.
        File dir = new File(System.getProperty("java.io.tmpdir"), "apiclient-dl-" + System.nanoTime());
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Exception> error = new AtomicReference<>();
        // Nothing listens at this address once the test's server is stopped.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/none.pdf";
        server.stop(0);
        // Nulling the field makes tearDown skip a second stop.
        server = null;
        ApiClient.download(context, url, "none.pdf", dir.getPath() + File.separator, new ResultCallback<Object>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                error.set(e);
                done.countDown();
            }
        });
        await(done);
        assertNotNull(error.get());
        // A failed download must not leave a partial file at the target name.
        assertFalse(new File(dir, "none.pdf").exists());
    }

    public static class FollowListener {
        final List<FollowEvent> events = new ArrayList<>();

        @Subscribe
        public void onFollowEvent(FollowEvent event) {
            events.add(event);
        }
    }

    @Test
    public void requestHelperPostsAFollowEvent() throws Exception {
        FollowListener listener = new FollowListener();
        // Registered on the process-wide default bus, so the finally block below must unregister
        // it or it would keep receiving events in later tests.
        EventBus.getDefault().register(listener);
        try {
            RequestHelper.follow(context, "u1", "3", "org1");
            long end = System.currentTimeMillis() + 10000;
            // Polls the list rather than a latch, idling the main looper each time until the first
            // event lands.
            while (listener.events.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertEquals(1, listener.events.size());
            assertTrue(listener.events.get(0).isSuccess);
            assertEquals(FollowEvent.FOLLOW_TYPE, listener.events.get(0).type);
            Map<String, String> params = form(last.get()[4]);
            assertEquals("/api/AddFollow", last.get()[1]);
            assertEquals("org1", params.get("linkid"));

            // A non-zero code, which the cancel call is expected to report as isSuccess false.
            reply = "{\"code\":2,\"message\":\"no\",\"data\":null,\"RecordCount\":0}";
            RequestHelper.cancelFollow(context, "u1", "3", "org1");
            end = System.currentTimeMillis() + 10000;
            // Waits for a second event, the one from the cancel call.
            while (listener.events.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertFalse(listener.events.get(1).isSuccess);
            assertEquals(FollowEvent.CANCEL_FOLLOW_TYPE, listener.events.get(1).type);
            assertEquals("/api/CancelFollow", last.get()[1]);
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

}
