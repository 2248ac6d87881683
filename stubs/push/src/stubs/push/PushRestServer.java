/*
 * Stands in for the push library's REST API (the Chabok server): installations are registered
 * (POST) and updated (PUT) under an id it hands out, attributes are incremented on them, their
 * device token is updated, and verification codes are made for a user. Everything is kept in
 * memory for as long as the server runs. Paths are matched by their ending, so any base path the
 * app's config names works. Codes go to no SMS or mail: they are printed and kept in codeFor(user).
 */
package stubs.push;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Serves JSON over HTTP on loopback through one handler, which picks an operation by path suffix
 * and method and runs it against in-memory maps of installations and verification codes. Every
 * request must carry an Authorization header, but its value is never checked. An unparseable body
 * gives 400 and an unknown installation gives 404. Stored installations are returned as deep
 * copies, and the public accessors read the same synchronized maps.
 */
public final class PushRestServer {
    /** The port the app's push config names (P_S_UE). */
    public static final int DEFAULT_PORT = 8091;

    private final HttpServer http;
    private final Map<String, JsonObject> installations = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private PushRestServer(HttpServer http) {
        this.http = http;
    }

    public static PushRestServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        PushRestServer server = new PushRestServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the installation stored under id, or null. */
    public synchronized JsonObject installation(String id) {
        JsonObject found = installations.get(id);
        return found != null ? found.deepCopy() : null;
    }

    public synchronized int installationCount() {
        return installations.size();
    }

    public synchronized String codeFor(String userId) {
        return codes.get(userId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        int status;
        JsonObject reply;
        try {
            JsonObject body = readBody(exchange.getRequestBody());
            if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
                status = 401;
                reply = error("No Authorization header");
            } else if (path.endsWith("/installations/incrementAttribute") && method.equals("POST")) {
                reply = incrementAttribute(body);
                status = reply.has("error") ? 404 : 200;
            } else if (path.endsWith("/installations/updateDeviceToken") && method.equals("POST")) {
                reply = updateDeviceToken(body);
                status = reply.has("error") ? 404 : 200;
            } else if (path.endsWith("/installations") && method.equals("POST")) {
                reply = register(body);
                status = 200;
            } else if (path.endsWith("/installations") && method.equals("PUT")) {
                reply = update(body);
                status = reply.has("error") ? 404 : 200;
            } else if (path.endsWith("/verification/requestCode") && method.equals("POST")) {
                reply = requestCode(body);
                status = reply.has("error") ? 400 : 200;
            } else {
                status = 404;
                reply = error("No such endpoint " + method + " " + path);
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = error("Unreadable request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject register(JsonObject body) {
        String id = UUID.randomUUID().toString();
        body.addProperty("id", id);
        installations.put(id, body);
        return body.deepCopy();
    }

    /** Updates a known installation; events sent with it are taken and not kept. */
    private synchronized JsonObject update(JsonObject body) {
        String id = body.has("id") ? body.get("id").getAsString() : null;
        JsonObject stored = id != null ? installations.get(id) : null;
        if (stored == null) {
            return error("Unknown installation " + id);
        }
        body.remove("events");
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            stored.add(entry.getKey(), entry.getValue());
        }
        return stored.deepCopy();
    }

    /** attributes: [{"key": name, "value": step}, ...] or plain names, each increased by its step (1). */
    private synchronized JsonObject incrementAttribute(JsonObject body) {
        JsonObject stored = installations.get(body.get("installationId").getAsString());
        if (stored == null) {
            return error("Unknown installation");
        }
        JsonObject attributes = stored.has("attributes") ? stored.getAsJsonObject("attributes") : new JsonObject();
        JsonArray list = body.getAsJsonArray("attributes");
        for (JsonElement item : list) {
            String key = item.isJsonObject() ? item.getAsJsonObject().get("key").getAsString() : item.getAsString();
            double step = item.isJsonObject() && item.getAsJsonObject().has("value")
                    ? item.getAsJsonObject().get("value").getAsDouble() : 1;
            double now = attributes.has(key) ? attributes.get(key).getAsDouble() : 0;
            attributes.addProperty(key, now + step);
        }
        stored.add("attributes", attributes);
        return stored.deepCopy();
    }

    private synchronized JsonObject updateDeviceToken(JsonObject body) {
        String id = body.has("installationId") ? body.get("installationId").getAsString()
                : body.has("id") ? body.get("id").getAsString() : null;
        JsonObject stored = id != null ? installations.get(id) : null;
        if (stored == null || !body.has("deviceToken")) {
            return error("Unknown installation or no deviceToken");
        }
        stored.add("deviceToken", body.get("deviceToken"));
        return stored.deepCopy();
    }

    private synchronized JsonObject requestCode(JsonObject body) {
        if (!body.has("userId")) {
            return error("No userId");
        }
        String userId = body.get("userId").getAsString();
        String code = String.format("%05d", random.nextInt(100000));
        codes.put(userId, code);
        System.out.println("Push verification code for " + userId + ": " + code);
        JsonObject reply = new JsonObject();
        reply.addProperty("sent", true);
        return reply;
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        return reply;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Push REST stand-in on http://127.0.0.1:" + port + "/");
    }
}
