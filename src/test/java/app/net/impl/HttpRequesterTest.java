/*
 * Tests HttpRequester's form POST against a throwaway local HttpServer. send runs each request on
 * a background thread and then idles the main looper, where the result is delivered, reducing it
 * to one line such as "onFailure 404". The cases cover success, a refusing return_code, an HTTP
 * error status, a malformed body, no server, GET query building and the refusal to send on the
 * main thread.
 */
package app.net.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.HttpRequest;
import app.net.HttpResponse;
import app.net.RequestBuilder;
import app.net.ResponseCallback;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private HttpServer server;
    /**
     * The server's handler thread writes this, and the test reads it only after the callback,
     * which follows the reply.
     */
    private String receivedBody;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    // Starts a server on 127.0.0.1 that answers every request with this status and reply.
    private String serve(int status, String reply) throws Exception {
        // Port 0 takes a free port, so each call serves on a new one, and stopServer closes the
        // last.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The context "/" answers any path, so /verify only has to be a valid path.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/verify";
    }

    // Sends a form POST from a background thread, as the SDK does, and returns what the callback got on the main looper.
    private String send(String url) throws Exception {
        // A one-slot array lets the anonymous callback write the outcome.
        String[] outcome = new String[1];
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object extras) {
                outcome[0] = "onSuccess " + ((HttpResponse) extras).getCode();
            }

            @Override
            public void onFailure(int code) {
                outcome[0] = "onFailure " + code;
            }
        };
        // This runs on a background thread because send throws UnsupportedOperationException on
        // the main thread.
        Thread thread = new Thread(() -> HttpRequester.getInstance().send(
                new RequestBuilder().params(Collections.singletonMap("appKey", "k1")).post().url(url), callback));
        thread.start();
        thread.join();
        // The request has finished but no callback has run yet; it waits on the main looper until
        // idle() below.
        assertEquals(null, outcome[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return outcome[0];
    }

    @Test
    public void postsTheFormAndReportsSuccessOnReturnCode200() throws Exception {
        String url = serve(200, "{\"return_code\":200,\"return_msg\":\"success\"}");
        assertEquals("onSuccess 200", send(url));
        // The params map arrives form-encoded as the request body.
        assertEquals("appKey=k1", receivedBody);
    }

    @Test
    public void reportsEachFailureWithItsCode() throws Exception {
        // HTTP 200 with return_code 401 fails with 401, so the JSON code decides and not only the
        // status.
        assertEquals("onFailure 401", send(serve(200, "{\"return_code\":401,\"return_msg\":\"bad key\"}")));
        server.stop(0);
        // A 404 fails with 404 and not with 1001, so the status is checked before the non-JSON
        // body is parsed.
        assertEquals("onFailure 404", send(serve(404, "not found")));
        server.stop(0);
        String url = serve(200, "{");
        // A body that is not valid JSON, here "{", gives 1001.
        assertEquals("onFailure 1001", send(url));
        server.stop(0);
        // The same URL with its server stopped cannot connect, which gives 1000.
        assertEquals("onFailure 1000", send(url));
    }

    @Test
    public void aGetCarriesItsParamsInTheUrl() {
        // Without post() the builder makes a GET and appends the params as a query string, so
        // appKey=k1 becomes ?appKey=k1.
        HttpRequest request = new RequestBuilder().params(Collections.singletonMap("appKey", "k1")).url("http://127.0.0.1:1/verify").build();
        assertEquals("http://127.0.0.1:1/verify?appKey=k1", request.getUrl());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void refusesToSendOnTheMainThread() {
        // The test body runs on the main looper's thread, where send must throw instead of
        // sending, so the null callback is never needed.
        HttpRequester.getInstance().send(new RequestBuilder().post().url("http://127.0.0.1:1/"), null);
    }
}
