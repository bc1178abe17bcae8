/*
 * Exercises BaseActivity's request path end to end on Robolectric. An in-process HttpServer on a
 * loopback port records each request body and answers with whatever reply holds, and a
 * BaseActivity subclass collects every Data its parse() receives. Each test sets reply first,
 * fires a request, then awaitParse drives the main looper until exactly one more parse arrives.
 * The test then checks the encoded body, the envelope fields, the latest toast and that the
 * progress dialog is closed. Failure cases send the request to a closed port, or to a raw socket
 * that cuts the body short, instead of the server.
 */
package com.dorroro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroro.bean.Data;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.MapBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** How BaseActivity posts a request and routes the reply envelope to parse() and toasts. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        /**
         * Kept in call order, so awaitParse can read the one entry added after its snapshot of the
         * size.
         */
        final List<Data> parsed = new ArrayList<>();

        @Override
        public void parse(Data data) {
            parsed.add(data);
        }
    }

    private HttpServer server;
    private String url;
    /**
     * Volatile because the test thread writes reply and the server's handler thread reads it, and
     * the other way round for requestBody.
     */
    private volatile String reply;
    private volatile String requestBody;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestBody = read(exchange.getRequestBody());
            // reply is read only when the request arrives, so each test must set it before the
            // call that sends the request.
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/apidata/app?";
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void successHandsTheEnvelopeWithRawDataAndUrlKeyToParse() {
        reply = "{\"result\":0,\"message\":\"成功\",\"data\":{\"city\":[\"北京\",\"上海\"]},\"total\":2}";
        screen.getHttpJsonData(url, MapBuilder.create().put("method", "notice").put("city", "北京").buider());
        Data data = awaitParse();

        // Map entries keep insertion order and values are UTF-8 percent-encoded, e.g. 北京 becomes
        // %E5%8C%97%E4%BA%AC.
        assertEquals("method=notice&city=%E5%8C%97%E4%BA%AC", requestBody);
        assertEquals(0, data.getResult());
        // The key the envelope carries is the very URL passed in, trailing "?" included.
        assertEquals(url, data.getKey());
        assertEquals("{\"city\":[\"北京\",\"上海\"]}", data.getData());
        // The numeric total 2 in the reply comes back as the string "2".
        assertEquals("2", data.getTotal());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(screen.pd.isShowing());
    }

    @Test
    public void jsonPostGoesUnderItsKeyAndFailCodesToastTheServerMessage() {
        for (int code : new int[]{-1, -2}) {
            reply = "{\"result\":" + code + ",\"message\":\"验证码错误" + code + "\"}";
            screen.getHttpJsonData(url, "memberinfo", JsonBuilder.create().put("mobile", "13800000000").builder());
            Data data = awaitParse();

            // A JSON post is sent as one form field: the key, then the percent-encoded JSON text.
            assertEquals("memberinfo=%7B%22mobile%22%3A%2213800000000%22%7D", requestBody);
            assertEquals(code, data.getResult());
            assertEquals("验证码错误" + code, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unreadableBodyOrFailedCallGiveParseNull() throws Exception {
        reply = "<html>502 Bad Gateway</html>";
        screen.getHttpJsonData(url, MapBuilder.create().put("method", "notice").buider());
        assertNull(awaitParse());
        assertEquals("请求数据失败，请检查网络连接！", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        int closedPort;
        // Binding and then closing a socket yields a port that refuses the connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        screen.getHttpJsonData("http://127.0.0.1:" + closedPort + "/apidata/app?",
                MapBuilder.create().put("method", "notice").buider());
        assertNull(awaitParse());
        assertEquals("请求数据失败，请检查网络连接！", ShadowToast.getTextOfLatestToast());

        // the connection drops while the body is read
        ShadowToast.reset();
        try (ServerSocket socket = new ServerSocket(0)) {
            new Thread(() -> {
                try (java.net.Socket s = socket.accept()) {
                    s.getInputStream().read(new byte[8192]);
                    // The headers promise 100 body bytes, but far fewer are sent before the socket
                    // closes, so reading the body fails partway.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"result\":0".getBytes(StandardCharsets.UTF_8));
                } catch (java.io.IOException ignored) {
                }
            }).start();
            screen.getHttpJsonRebookData("http://127.0.0.1:" + socket.getLocalPort() + "/apidata/app?",
                    MapBuilder.create().put("method", "back_ticket").buider());
            assertNull(awaitParse());
        }
        assertEquals("请求数据失败，请检查网络连接！", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed on this failure path too.
        assertFalse(screen.pd.isShowing());
    }

    // waits for the reply to reach the main thread and returns what parse() got
    private Data awaitParse() {
        // Snapshot taken before polling; the 10-second deadline keeps a lost reply from hanging
        // the test.
        int before = screen.parsed.size();
        long end = System.currentTimeMillis() + 10000;
        while (screen.parsed.size() == before && System.currentTimeMillis() < end) {
            // Running queued main-thread tasks lets the result posted from the network thread
            // reach parse(); yield gives that thread time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Exactly one new parse call is expected, not more.
        assertEquals(before + 1, screen.parsed.size());
        return screen.parsed.get(before);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Stops at end of stream, where read returns -1.
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
