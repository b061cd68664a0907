/*
 * A plain stand-in for the ad service, which can't be reached here. It answers the SDK's app key
 * verification, POST /apiserv/api/intermodal/sdkVerification with the form fields gamePackage and
 * appKey, from the package=appKey registrations it is given.
 *
 * Run on its own: java stubs/adservice/AdService.java PORT package=appKey...
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class AdService {

    private AdService() {
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 takes a free one); registrations maps a game package to its app key. */
    public static HttpServer start(int port, Map<String, String> registrations) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apiserv/api/intermodal/sdkVerification", exchange -> verify(exchange, registrations));
        server.start();
        return server;
    }

    private static void verify(HttpExchange exchange, Map<String, String> registrations) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{\"return_code\":405,\"return_msg\":\"POST only\"}");
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        String appKey = form.get("appKey");
        if (appKey != null && appKey.equals(registrations.get(form.get("gamePackage")))) {
            reply(exchange, 200, "{\"return_code\":200,\"return_msg\":\"success\"}");
        } else {
            reply(exchange, 200, "{\"return_code\":403,\"return_msg\":\"appKey not registered for this gamePackage\"}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> registrations = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] registration = args[i].split("=", 2);
            registrations.put(registration[0], registration[1]);
        }
        HttpServer server = start(Integer.parseInt(args[0]), registrations);
        System.out.println("ad service stand-in on http://127.0.0.1:" + server.getAddress().getPort() + " for " + registrations);
    }
}
