package example.arrowpay;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game's pay server (http://arrowpay.example/arrow), on a loopback port. start()
 * points the JVM's HTTP proxy at it, so the code's URLs reach it unchanged and no other host.
 * It checks Xiaomi sessions against those the sign-in stand-in issued, and verifies orders
 * against its order book, which only {@link #addOrder} fills (standing in for Xiaomi's payment
 * notice to the server).
 */
public final class PayServer {

    private static final Map<String, Integer> orders = new ConcurrentHashMap<>();
    /** How many order verifications were asked for. */
    public static final AtomicInteger orderVerifications = new AtomicInteger();
    private static HttpServer server;

    private PayServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/arrow/pay/xiaomi/verify", PayServer::verifySession);
        server.createContext("/arrow/pay/order/verify", PayServer::verifyOrder);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.out.println("pay server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static void addOrder(String orderId, int diamonds) {
        orders.put(orderId, diamonds);
    }

    private static void verifySession(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        boolean issued = MiCommplatform.getInstance().isSessionOf(query.get("userId"), query.get("sessionId"));
        answer(exchange, 200, "{\"errcode\":" + (issued ? 200 : 401) + "}");
    }

    private static void verifyOrder(HttpExchange exchange) throws IOException {
        orderVerifications.incrementAndGet();
        try {
            String orderId = new JSONObject(query(exchange).get("content")).getString("orderId");
            Integer diamonds = orders.get(orderId);
            JSONObject body = new JSONObject();
            body.put("code", diamonds == null ? 1 : 0);
            if (diamonds != null) {
                body.put("diamond", diamonds);
                body.put("orderId", orderId);
            }
            answer(exchange, 200, body.toString());
        } catch (JSONException | NullPointerException e) {
            answer(exchange, 400, "bad request");
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
