/*
 * Stands in for the shop's backend: a small HTTP server on loopback (JDK com.sun.net.httpserver,
 * Gson) that answers every call of the app's com.pelrezo.instashop.data.remote.ApiService — a form
 * POST to /api/v6/<method> — with
 * the JSON its callback classes read: "status" "ok" on success, "no_auth" for a wrong user id or
 * token, HTTP 422 with {status, message} for a refusal (block, balance_not_enough, not_found,
 * time_ended, count_ended, ...). It also serves the seed's images under /static/ and the payment
 * page that pay start links to under /pay/<id>. State and rules are in ShopStore.
 *
 * From a test:  ShopServer server = ShopServer.startForApp();  ...  server.stop();
 * By hand:      java -cp <test classes>:<gson jar> stubs.backend.ShopServer [seed.json] [port]
 */
package stubs.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {
    public static final Path DEFAULT_SEED = Paths.get("stubs", "backend", "seed.json");

    private final HttpServer http;
    private final ExecutorService threads;
    private final Path staticDir;
    public final ShopStore store;

    private ShopServer(HttpServer http, ExecutorService threads, ShopStore store, Path staticDir) {
        this.http = http;
        this.threads = threads;
        this.store = store;
        this.staticDir = staticDir;
    }

    /** Starts on a free loopback port with the given seed file. */
    public static ShopServer start(Path seedFile) throws IOException {
        return start(seedFile, 0);
    }

    public static ShopServer start(Path seedFile, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shop-backend");
            thread.setDaemon(true);
            return thread;
        });
        String server = "http://127.0.0.1:" + http.getAddress().getPort();
        ShopStore store = new ShopStore(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), server);
        ShopServer shop = new ShopServer(http, threads, store, seedFile.toAbsolutePath().getParent().resolve("static"));
        http.createContext("/api/v6/", shop::api);
        http.createContext("/static/", shop::file);
        http.createContext("/pay/", shop::pay);
        http.setExecutor(threads);
        http.start();
        return shop;
    }

    /** Starts with stubs/backend/seed.json and points the app at it (system property instashop.api). */
    public static ShopServer startForApp() throws IOException {
        ShopServer server = start(DEFAULT_SEED);
        System.setProperty("instashop.api", server.apiUrl());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's base URL for this server: http://127.0.0.1:port/api/v6/ */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/api/v6/";
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        Path seed = args.length > 0 ? Paths.get(args[0]) : DEFAULT_SEED;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        ShopServer server = start(seed, port);
        System.out.println("Shop backend stand-in at " + server.apiUrl());
    }

    // ---- /api/v6/<method> ----

    private void api(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/api/v6/".length());
        JsonObject reply;
        int code = 200;
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                throw new ShopStore.Refused("not_found", "Only POST is answered");
            }
            reply = call(method, form(exchange));
        } catch (ShopStore.NoAuth e) {
            reply = error("no_auth", e.getMessage());
        } catch (ShopStore.Refused e) {
            code = 422;
            reply = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            reply = error("error", String.valueOf(e));
        }
        send(exchange, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject call(String method, Form f) {
        switch (method) {
            case "launchRequest":
                return store.launch(f.num("user_id"), f.get("token"));
            case "getHome":
                return store.home(f.num("user_id"), f.get("token"));
            case "getServices":
                return store.services(f.num("user_id"), f.get("token"), f.num("category_id"), f.get("ids"));
            case "register":
                return store.register(f.get("name"), f.get("email"), f.get("password"), f.get("password_confirm"), f.get("device_id"), f.get("otp"));
            case "sendOtp":
                return store.sendOtp(f.get("name"), f.get("email"), f.get("password"), f.get("password_confirm"), f.get("type"), f.get("fcm_token"));
            case "login":
                return store.login(f.get("email"), f.get("password"));
            case "resetPassword":
                return store.resetPassword(f.get("email"), f.get("password"), f.get("password_confirm"), f.get("otp"));
            case "loginWithGoogle":
                return store.loginWithGoogle(f.get("id_token"));
            case "registerPushToken":
                return store.pushToken(f.num("user_id"), f.get("token"), f.get("fcm_token"), false);
            case "updateFcmToken":
                return store.pushToken(f.num("user_id"), f.get("token"), f.get("fcm_token"), false);
            case "sendTestNotification":
                return store.testNotification(f.num("user_id"), f.get("token"), f.get("fcm_token"));
            case "setToken":
                return store.gateways(f.get("token"));
            case "setPayment":
                return store.products(f.num("user_id"), f.get("token"));
            case "setGooglePayment":
                return store.googlePayment(f.num("user_id"), f.get("token"), f.get("transaction_id"), f.get("market"), f.get("amount"));
            case "getBalance":
                return store.balance(f.num("user_id"), f.get("token"));
            case "payStart":
                return store.payStart(f.num("user_id"), f.get("token"), f.num("gateway_id"), f.get("amount"));
            case "crypto":
                return store.crypto(f.num("user_id"), f.get("token"), f.num("gateway_id"), f.get("amount"));
            case "getPays":
                return store.pays(f.num("user_id"), f.get("token"), (int) f.num("page"));
            case "getOrders":
                return store.orders(f.num("user_id"), f.get("token"), f.get("status"));
            case "addOrder":
                return store.addOrder(f.num("user_id"), f.get("token"), f.num("service_id"), f.get("link"), f.get("count"), f.get("comments"), f.get("off_code"));
            case "checkOffCode":
                return store.checkOffCode(f.num("user_id"), f.get("token"), f.num("service_id"), f.get("off_code"));
            case "messagesRequest":
                return store.messages(f.num("user_id"), f.get("token"), (int) f.num("page"));
            case "sendMessage":
                return store.sendMessage(f.num("user_id"), f.get("token"), f.get("text"));
            case "sendReview":
                return store.review(f.num("user_id"), f.get("token"), f.get("rating"), f.get("text"));
            default:
                throw new ShopStore.Refused("not_found", "No API method " + method);
        }
    }

    private static JsonObject error(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    /** The form fields of a POST body; a missing field reads as "" (or 0 as a number). */
    private static final class Form {
        final Map<String, String> fields = new HashMap<>();

        String get(String name) {
            return fields.getOrDefault(name, "");
        }

        long num(String name) {
            String value = get(name).trim();
            try {
                return value.isEmpty() ? 0 : Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new ShopStore.Refused("invalid", "The " + name + " is not a number");
            }
        }
    }

    private static Form form(HttpExchange exchange) throws IOException {
        Form form = new Form();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    // ---- /static/<file> and /pay/<id> ----

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/static/".length());
        Path path = staticDir.resolve(name).normalize();
        if (!path.startsWith(staticDir) || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(path));
    }

    /** GET shows the payment of a pay start; POST (the page's Pay button) credits it once. */
    private void pay(HttpExchange exchange) throws IOException {
        long id;
        try {
            id = Long.parseLong(exchange.getRequestURI().getPath().substring("/pay/".length()));
        } catch (NumberFormatException e) {
            id = -1;
        }
        ShopStore.Payment payment = exchange.getRequestMethod().equals("POST") ? store.confirmPayment(id) : store.payment(id);
        if (payment == null) {
            send(exchange, 404, "text/plain", "no such payment".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = payment.paid
                ? "<p>Paid: " + payment.amount + " toman were added to your wallet. You can go back to the app.</p>"
                : "<p>" + store.gatewayName(payment.gatewayId) + ": " + payment.amount + " toman</p>"
                        + "<form method=\"post\"><button type=\"submit\">Pay</button></form>";
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment " + payment.id
                + "</title></head><body><h1>Payment " + payment.id + "</h1>" + body + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
