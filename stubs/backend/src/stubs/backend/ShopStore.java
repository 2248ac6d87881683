/*
 * Stands in for the shop's backend (with ShopServer): the state it keeps in memory and the rules it
 * applies — users with hashed passwords and tokens, OTP codes, the wallet balance and its payments,
 * orders, off codes, support messages, FCM tokens, test notifications (pushed through the fcm
 * hook when it is set) and reviews. Catalogue,
 * gateways, products, off codes and app settings come from the seed file (stubs/backend/seed.json).
 *
 * Kept plain on purpose: a Google id token is taken as the account's email-bearing credential — the
 * "email" claim of a JWT-shaped token, or a bare email — with no signature check (no Google keys
 * here). A Google payment is credited as the app reports it, once per transaction id. OTP codes go
 * to no SMS or mail: they are printed and kept in otpFor(email).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

/** All state of the stand-in; every public method runs under the store's lock. */
public final class ShopStore {

    /** A business error, answered with HTTP 422 and {status, message}. */
    public static final class Refused extends RuntimeException {
        public final String status;

        Refused(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A wrong or missing user id / token, answered with status "no_auth". */
    public static final class NoAuth extends RuntimeException {
        NoAuth() {
            super("Please log in again");
        }
    }

    static final class User {
        long id;
        String firstName;
        String lastName;
        String email;
        String passwordHash = "";
        long balance;
        String image;
        String apiKey;
        boolean blocked;
        String deviceId = "";
        long lastReadMessage;
    }

    static final class Otp {
        String code;
        String type;
        long expiresAt;
    }

    static final class Payment {
        long id;
        long userId;
        long gatewayId;
        long amount;
        boolean paid;
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern MOBILE = Pattern.compile("\\+?[0-9]{10,14}");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final String server;
    private final int pageSize;

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<Long, Long> orderOwners = new HashMap<>();
    private final List<JsonObject> pays = new ArrayList<>();
    private final Map<Long, Long> payOwners = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<String, Integer> offCodeUses = new HashMap<>();
    private final Map<String, Long> googleTransactions = new HashMap<>();
    private final Map<Long, Payment> payments = new HashMap<>();
    private final Map<String, Long> fcmTokens = new LinkedHashMap<>();
    private final List<JsonObject> testNotifications = new ArrayList<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private long nextUserId = 1;
    private long nextOrderId = 1001;
    private long nextMessageId = 1;
    private long nextPaymentId = 1;
    /**
     * FCM, through which the shop pushes to a device: (the device's FCM token, the data message).
     * Unset, pushes are only recorded (testNotifications).
     */
    public volatile BiConsumer<String, Map<String, String>> fcm;

    /** seedText: the seed file's text; server: "http://127.0.0.1:port", put in place of {server}. */
    ShopStore(String seedText, String server) {
        this.server = server;
        this.seed = JsonParser.parseString(seedText.replace("{server}", server)).getAsJsonObject();
        this.pageSize = seed.get("page_size").getAsInt();
    }

    // ---- launch, home, catalogue ----

    public synchronized JsonObject launch(long userId, String token) {
        JsonObject reply = ok("");
        reply.add("app_setting", seed.get("app_setting").deepCopy());
        User user = findUser(userId, token);
        reply.add("user", user == null ? JsonNull.INSTANCE : userJson(user, token));
        reply.addProperty("update_version", seed.get("update_version").getAsInt());
        reply.addProperty("update_force", seed.get("update_force").getAsBoolean());
        return reply;
    }

    public synchronized JsonObject home(long userId, String token) {
        User user = guestOrUser(userId, token);
        JsonObject reply = ok("");
        reply.add("slides", seed.get("slides").deepCopy());
        JsonArray categories = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonObject parent = new JsonObject();
            parent.add("id", category.get("id"));
            parent.add("name", category.get("name"));
            parent.add("icon", category.get("icon"));
            categories.add(parent);
        }
        reply.add("categories", categories);
        int unread = 0;
        if (user != null) {
            for (JsonObject message : messages) {
                if (message.get("getter_id").getAsLong() == user.id && message.get("id").getAsLong() > user.lastReadMessage) {
                    unread++;
                }
            }
        }
        reply.addProperty("new_message_count", unread);
        return reply;
    }

    /** categoryId -1 = the services whose ids are in idsCsv (favourites), grouped as in the catalogue. */
    public synchronized JsonObject services(long userId, String token, long categoryId, String idsCsv) {
        guestOrUser(userId, token);
        JsonArray list = new JsonArray();
        if (categoryId == -1) {
            Set<Long> ids = new HashSet<>();
            for (String id : idsCsv.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(parseLong(id.trim(), "ids"));
                }
            }
            for (JsonElement category : seed.getAsJsonArray("categories")) {
                for (JsonElement group : category.getAsJsonObject().getAsJsonArray("groups")) {
                    JsonArray services = new JsonArray();
                    for (JsonElement service : group.getAsJsonObject().getAsJsonArray("services")) {
                        if (ids.contains(service.getAsJsonObject().get("id").getAsLong())) {
                            services.add(service.deepCopy());
                        }
                    }
                    if (services.size() > 0) {
                        JsonObject copy = new JsonObject();
                        copy.add("name", group.getAsJsonObject().get("name"));
                        copy.add("services", services);
                        list.add(copy);
                    }
                }
            }
        } else {
            list = category(categoryId).getAsJsonArray("groups").deepCopy();
        }
        JsonObject reply = ok("");
        reply.add("list", list);
        return reply;
    }

    // ---- accounts ----

    public synchronized JsonObject sendOtp(String name, String email, String password, String confirm, String type, String fcmToken) {
        email = email.trim();
        if (type.equals("register")) {
            checkNewAccount(name, email, password, confirm);
        } else if (type.equals("forgot")) {
            if (userByEmail(email) == null) {
                throw new Refused("not_found", "No account with this email or mobile");
            }
            checkPassword(password, confirm);
        } else {
            throw new Refused("invalid", "Unknown OTP type");
        }
        Otp otp = new Otp();
        otp.code = String.format(Locale.ROOT, "%05d", random.nextInt(100000));
        otp.type = type;
        int expiration = seed.get("otp_expiration").getAsInt();
        otp.expiresAt = System.currentTimeMillis() + expiration * 1000L;
        otps.put(key(email), otp);
        System.out.println("[shop backend] OTP for " + email + " (" + type + "): " + otp.code);
        JsonObject reply = ok("The code was sent to " + email);
        reply.addProperty("expiration", expiration);
        return reply;
    }

    public synchronized JsonObject register(String name, String email, String password, String confirm, String deviceId, String otp) {
        email = email.trim();
        checkNewAccount(name, email, password, confirm);
        if ("1".equals(setting("otp_enabled"))) {
            useOtp(email, "register", otp);
        }
        User user = newUser(name, email);
        user.passwordHash = hash(password);
        user.deviceId = deviceId;
        JsonObject reply = ok("Welcome, " + name.trim());
        reply.add("auth_user", userJson(user, newToken(user)));
        return reply;
    }

    public synchronized JsonObject login(String email, String password) {
        User user = userByEmail(email.trim());
        if (user == null || user.passwordHash.isEmpty() || !checkHash(password, user.passwordHash)) {
            throw new Refused("wrong_login", "Email/mobile or password is wrong");
        }
        if (user.blocked) {
            throw new Refused("block", "This account is blocked");
        }
        JsonObject reply = ok("Welcome back, " + user.firstName);
        reply.add("auth_user", userJson(user, newToken(user)));
        return reply;
    }

    public synchronized JsonObject resetPassword(String email, String password, String confirm, String otp) {
        email = email.trim();
        User user = userByEmail(email);
        if (user == null) {
            throw new Refused("not_found", "No account with this email or mobile");
        }
        checkPassword(password, confirm);
        useOtp(email, "forgot", otp);
        user.passwordHash = hash(password);
        JsonObject reply = ok("Your password was changed");
        reply.add("auth_user", userJson(user, newToken(user)));
        return reply;
    }

    /**
     * idToken: a plain email address (dots and all), or a JWT-shaped "header.payload.signature" whose
     * payload JSON carries "email" (and "name"). The signature is not checked: this stand-in has no Google
     * keys, so it trusts the token's email as far as it can read it.
     */
    public synchronized JsonObject loginWithGoogle(String idToken) {
        String email = "";
        String name = "";
        String[] parts = idToken.trim().split("\\.");
        if (EMAIL.matcher(idToken.trim()).matches()) {
            email = idToken.trim();
        } else if (parts.length == 3) {
            try {
                // Only the payload part is read. Besides the unchecked signature, this stub also
                // ignores the exp, aud and iss claims, so an expired token, or one issued for
                // another client, still signs in here. Google's own ID token verification rejects
                // both.
                JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                email = claims.has("email") ? claims.get("email").getAsString() : "";
                name = claims.has("name") ? claims.get("name").getAsString() : "";
            } catch (RuntimeException e) {
                email = "";
            }
        }
        if (!EMAIL.matcher(email).matches()) {
            throw new Refused("invalid_token", "The Google sign-in could not be verified");
        }
        User user = userByEmail(email);
        if (user == null) {
            user = newUser(name.isEmpty() ? email.substring(0, email.indexOf('@')) : name, email);
        }
        if (user.blocked) {
            throw new Refused("block", "This account is blocked");
        }
        JsonObject reply = ok("Welcome, " + user.firstName);
        reply.add("user", userJson(user, newToken(user)));
        return reply;
    }

    public synchronized JsonObject pushToken(long userId, String token, String fcmToken, boolean userNeeded) {
        User user = userNeeded ? user(userId, token) : guestOrUser(userId, token);
        if (fcmToken.isEmpty()) {
            throw new Refused("invalid", "No FCM token");
        }
        fcmTokens.put(fcmToken, user == null ? 0L : user.id);
        return ok("");
    }

    public synchronized JsonObject testNotification(long userId, String token, String fcmToken) {
        User user = user(userId, token);
        if (fcmToken.isEmpty()) {
            throw new Refused("invalid", "No FCM token");
        }
        fcmTokens.put(fcmToken, user.id);
        JsonObject sent = new JsonObject();
        sent.addProperty("user_id", user.id);
        sent.addProperty("fcm_token", fcmToken);
        sent.addProperty("type", "one_user");
        sent.addProperty("title", "Test notification");
        sent.addProperty("message", "Notifications reach this device");
        sent.addProperty("created", now());
        testNotifications.add(sent);
        if (fcm != null) {
            Map<String, String> data = new LinkedHashMap<>();
            for (String key : new String[] {"type", "user_id", "title", "message"}) {
                data.put(key, sent.get(key).getAsString());
            }
            fcm.accept(fcmToken, data);
        }
        return ok("A test notification was sent");
    }

    // ---- wallet ----

    public synchronized JsonObject balance(long userId, String token) {
        User user = user(userId, token);
        JsonObject reply = ok("Balance updated");
        reply.addProperty("balance", String.valueOf(user.balance));
        return reply;
    }

    /** The gateways' list needs only a valid token. */
    public synchronized JsonObject gateways(String token) {
        if (!tokens.containsKey(token)) {
            throw new NoAuth();
        }
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("gateways")) {
            JsonObject gateway = element.getAsJsonObject().deepCopy();
            gateway.remove("address");
            gateway.remove("barcode");
            list.add(gateway);
        }
        JsonObject reply = ok("");
        reply.add("payments", list);
        return reply;
    }

    public synchronized JsonObject products(long userId, String token) {
        user(userId, token);
        JsonObject reply = ok("");
        reply.add("list", seed.get("products").deepCopy());
        return reply;
    }

    /** Credits amount once per transaction id; a repeat by the same user credits nothing again. */
    public synchronized JsonObject googlePayment(long userId, String token, String transactionId, String market, String amount) {
        User user = user(userId, token);
        long value = parseLong(amount, "amount");
        if (transactionId.trim().isEmpty() || value <= 0) {
            throw new Refused("invalid", "Payment details are missing");
        }
        Long owner = googleTransactions.get(transactionId);
        if (owner != null && owner != user.id) {
            throw new Refused("used", "This transaction was already used");
        }
        if (owner == null) {
            googleTransactions.put(transactionId, user.id);
            credit(user, value, market.toLowerCase(Locale.ROOT), transactionId, "+", "");
        }
        JsonObject reply = ok("Your wallet was charged");
        reply.addProperty("balance", String.valueOf(user.balance));
        return reply;
    }

    public synchronized JsonObject payStart(long userId, String token, long gatewayId, String amount) {
        User user = user(userId, token);
        JsonObject gateway = gateway(gatewayId, amount);
        Payment payment = new Payment();
        payment.id = nextPaymentId++;
        payment.userId = user.id;
        payment.gatewayId = gateway.get("id").getAsLong();
        payment.amount = parseLong(amount, "amount");
        payments.put(payment.id, payment);
        JsonObject reply = ok("");
        reply.addProperty("pay_start_url", server + "/pay/" + payment.id);
        return reply;
    }

    public synchronized JsonObject crypto(long userId, String token, long gatewayId, String amount) {
        user(userId, token);
        JsonObject gateway = gateway(gatewayId, amount);
        if (!"crypto".equals(gateway.get("type").getAsString())) {
            throw new Refused("invalid", "This gateway takes no crypto payments");
        }
        JsonObject reply = ok("Send the amount to this address");
        reply.add("pay_address", gateway.get("address"));
        reply.add("pay_barcode", gateway.get("barcode"));
        return reply;
    }

    /** The payment page's confirm button: credits the started payment once; null for no such payment. */
    public synchronized Payment confirmPayment(long paymentId) {
        Payment payment = payments.get(paymentId);
        if (payment != null && !payment.paid) {
            payment.paid = true;
            JsonObject gateway = gateway(payment.gatewayId, String.valueOf(payment.amount));
            credit(users.get(payment.userId), payment.amount, gateway.get("type").getAsString(), "PAY-" + payment.id, "+", gateway.get("name").getAsString());
        }
        return payment;
    }

    synchronized Payment payment(long paymentId) {
        return payments.get(paymentId);
    }

    synchronized String gatewayName(long gatewayId) {
        return gateway(gatewayId, null).get("name").getAsString();
    }

    public synchronized JsonObject pays(long userId, String token, int page) {
        User user = user(userId, token);
        List<JsonObject> mine = new ArrayList<>();
        for (int i = pays.size() - 1; i >= 0; i--) {
            if (payOwners.get(pays.get(i).get("id").getAsLong()) == user.id) {
                mine.add(pays.get(i));
            }
        }
        return page(mine, page, pageSize, true);
    }

    // ---- orders ----

    public synchronized JsonObject checkOffCode(long userId, String token, long serviceId, String code) {
        user(userId, token);
        service(serviceId);
        JsonObject reply = ok("The off code was applied");
        reply.addProperty("percent", offCode(code).get("percent").getAsInt());
        return reply;
    }

    public synchronized JsonObject addOrder(long userId, String token, long serviceId, String link, String count, String comments, String code) {
        User user = user(userId, token);
        JsonObject service = service(serviceId);
        if (link.trim().isEmpty()) {
            throw new Refused("invalid", "Enter the link");
        }
        long quantity;
        if ("custom_comments".equals(service.get("type").getAsString())) {
            quantity = 0;
            for (String line : comments.split("\n")) {
                if (!line.trim().isEmpty()) {
                    quantity++;
                }
            }
        } else {
            quantity = parseLong(count, "count");
        }
        long min = Long.parseLong(service.get("min").getAsString());
        long max = Long.parseLong(service.get("max").getAsString());
        if (quantity < min || quantity > max) {
            throw new Refused("invalid", "The count must be between " + min + " and " + max);
        }
        // The same sums as the app's total: the price is per 1000, rounded, then the percent off.
        double price = Math.round(quantity * Double.parseDouble(service.get("price").getAsString()) / 1000f);
        JsonObject offCode = code.trim().isEmpty() ? null : offCode(code);
        int percent = offCode == null ? 0 : offCode.get("percent").getAsInt();
        long charge = (long) (price - percent * price / 100f);
        if (user.balance < charge) {
            throw new Refused("balance_not_enough", "Your balance is not enough for this order");
        }
        if (offCode != null) {
            offCodeUses.merge(offCode.get("code").getAsString(), 1, Integer::sum);
        }
        long orderId = nextOrderId++;
        JsonObject order = new JsonObject();
        order.addProperty("show_id", orderId);
        order.addProperty("link", link.trim());
        order.addProperty("quantity", String.valueOf(quantity));
        order.addProperty("charge", String.valueOf(charge));
        order.addProperty("status", "pending");
        order.addProperty("start_counter", "0");
        order.addProperty("remains", String.valueOf(quantity));
        order.addProperty("note", "");
        order.addProperty("service_name", service.get("name").getAsString());
        order.addProperty("created", now());
        orders.add(order);
        orderOwners.put(orderId, user.id);
        credit(user, -charge, "order", String.valueOf(orderId), "-", service.get("name").getAsString());
        JsonObject reply = ok("Your order was placed");
        reply.addProperty("order_id", orderId);
        reply.addProperty("balance", String.valueOf(user.balance));
        return reply;
    }

    /** status "" or "all" lists every order; the app asks for no page, so the answer holds them all. */
    public synchronized JsonObject orders(long userId, String token, String status) {
        User user = user(userId, token);
        List<JsonObject> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            boolean statusMatches = status.isEmpty() || status.equalsIgnoreCase("all")
                    || status.equalsIgnoreCase(order.get("status").getAsString());
            if (orderOwners.get(order.get("show_id").getAsLong()) == user.id && statusMatches) {
                mine.add(order);
            }
        }
        return page(mine, 0, Math.max(1, mine.size()), true);
    }

    /** The shop's side of an order: moves it to a status; "canceled" or "refunded" pays the charge back. */
    public synchronized void setOrderStatus(long orderId, String status) {
        for (JsonObject order : orders) {
            if (order.get("show_id").getAsLong() == orderId) {
                String old = order.get("status").getAsString();
                order.addProperty("status", status);
                boolean refund = status.equals("canceled") || status.equals("refunded");
                if (refund && !old.equals("canceled") && !old.equals("refunded")) {
                    User user = users.get(orderOwners.get(orderId));
                    credit(user, order.get("charge").getAsLong(), "refunded", String.valueOf(orderId), "+", "order " + orderId);
                }
                if (status.equals("completed")) {
                    order.addProperty("remains", "0");
                }
                return;
            }
        }
        throw new IllegalArgumentException("No order " + orderId);
    }

    // ---- support ----

    /** The user's messages, sent and received, newest first; reading page 0 marks replies as read. */
    public synchronized JsonObject messages(long userId, String token, int page) {
        User user = user(userId, token);
        List<JsonObject> mine = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject message = messages.get(i);
            if (message.get("sender_id").getAsLong() == user.id || message.get("getter_id").getAsLong() == user.id) {
                mine.add(message);
            }
        }
        if (page == 0 && !mine.isEmpty()) {
            user.lastReadMessage = mine.get(0).get("id").getAsLong();
        }
        return page(mine, page, pageSize, false);
    }

    public synchronized JsonObject sendMessage(long userId, String token, String text) {
        User user = user(userId, token);
        if (text.trim().isEmpty()) {
            throw new Refused("invalid", "Write a message first");
        }
        JsonObject message = message(user.id, 0, text.trim());
        JsonObject reply = ok("Your message was sent");
        reply.add("message_item", publicMessage(message));
        return reply;
    }

    /** Support's reply to a user (support's id is 0). */
    public synchronized void reply(long userId, String text) {
        message(0, userId, text);
    }

    // ---- review ----

    public synchronized JsonObject review(long userId, String token, String rating, String text) {
        User user = user(userId, token);
        float stars;
        try {
            stars = Float.parseFloat(rating);
        } catch (NumberFormatException e) {
            stars = 0;
        }
        if (stars < 1 || stars > 5) {
            throw new Refused("invalid", "Choose a rating from 1 to 5");
        }
        JsonObject review = new JsonObject();
        review.addProperty("user_id", user.id);
        review.addProperty("rating", stars);
        review.addProperty("text", text.trim());
        review.addProperty("created", now());
        reviews.add(review);
        return ok("Thank you for your review");
    }

    // ---- what tests may read or set (the shop's own side) ----

    /** Makes an account as register would (no OTP); returns its UserModel JSON with a fresh token. */
    public synchronized JsonObject addUser(String name, String email, String password, long balance) {
        User user = newUser(name, email);
        user.passwordHash = hash(password);
        user.balance = balance;
        return userJson(user, newToken(user));
    }

    public synchronized void block(String email) {
        userByEmail(email).blocked = true;
    }

    /** The last code sent to an email or mobile (the stand-in's SMS/mail outbox); null when none. */
    public synchronized String otpFor(String email) {
        Otp otp = otps.get(key(email.trim()));
        return otp == null ? null : otp.code;
    }

    /** Changes a key of app_setting (e.g. description, otp_enabled) or update_version/update_force. */
    public synchronized void setSetting(String key, Object value) {
        JsonObject target = key.startsWith("update_") ? seed : seed.getAsJsonObject("app_setting");
        if (value instanceof Number) {
            target.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            target.addProperty(key, (Boolean) value);
        } else {
            target.addProperty(key, String.valueOf(value));
        }
    }

    public synchronized long balanceOf(String email) {
        return userByEmail(email).balance;
    }

    public synchronized Map<String, Long> fcmTokens() {
        return new LinkedHashMap<>(fcmTokens);
    }

    public synchronized List<JsonObject> testNotifications() {
        return new ArrayList<>(testNotifications);
    }

    public synchronized List<JsonObject> reviews() {
        return new ArrayList<>(reviews);
    }

    // ---- helpers ----

    private JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "ok");
        reply.addProperty("message", message);
        return reply;
    }

    private String setting(String key) {
        return seed.getAsJsonObject("app_setting").get(key).getAsString();
    }

    /** The user the id and token name, or null when they do not match. */
    private User findUser(long userId, String token) {
        Long owner = tokens.get(token);
        return owner != null && owner == userId ? users.get(userId) : null;
    }

    private User user(long userId, String token) {
        User user = findUser(userId, token);
        if (user == null) {
            throw new NoAuth();
        }
        return user;
    }

    /** null for a guest (no id, no token); a user for a matching id and token; else no_auth. */
    private User guestOrUser(long userId, String token) {
        if (userId <= 0 && token.isEmpty()) {
            return null;
        }
        return user(userId, token);
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (key(user.email).equals(key(email))) {
                return user;
            }
        }
        return null;
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private void checkNewAccount(String name, String email, String password, String confirm) {
        if (name.trim().isEmpty()) {
            throw new Refused("invalid", "Enter your name");
        }
        if (!EMAIL.matcher(email).matches() && !MOBILE.matcher(email).matches()) {
            throw new Refused("invalid", "Enter a valid email or mobile number");
        }
        checkPassword(password, confirm);
        if (userByEmail(email) != null) {
            throw new Refused("exists", "An account with this email or mobile already exists");
        }
    }

    private void checkPassword(String password, String confirm) {
        if (password.length() < 6) {
            throw new Refused("invalid", "The password must have at least 6 characters");
        }
        if (!password.equals(confirm)) {
            throw new Refused("invalid", "The passwords do not match");
        }
    }

    private void useOtp(String email, String type, String code) {
        Otp otp = otps.get(key(email));
        if (otp == null || !otp.type.equals(type) || !otp.code.equals(code.trim())) {
            throw new Refused("otp_wrong", "The code is wrong");
        }
        if (System.currentTimeMillis() > otp.expiresAt) {
            throw new Refused("otp_expired", "The code has expired, send a new one");
        }
        otps.remove(key(email));
    }

    private User newUser(String name, String email) {
        User user = new User();
        user.id = nextUserId++;
        String[] names = name.trim().split("\\s+", 2);
        user.firstName = names[0];
        user.lastName = names.length > 1 ? names[1] : "";
        user.email = email.trim();
        user.balance = Long.parseLong(seed.get("welcome_balance").getAsString());
        user.image = server + "/static/avatar.png";
        user.apiKey = "1".equals(setting("api_enabled")) ? randomHex(16) : "";
        users.put(user.id, user);
        return user;
    }

    private String newToken(User user) {
        String token = randomHex(24);
        tokens.put(token, user.id);
        return token;
    }

    private JsonObject userJson(User user, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        json.addProperty("email", user.email);
        json.addProperty("balance", String.valueOf(user.balance));
        json.addProperty("image", user.image);
        json.addProperty("token", token);
        json.addProperty("api_key", user.apiKey);
        return json;
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }

    /** "salt:hash", the hash being SHA-256 over salt and password, iterated. */
    private String hash(String password) {
        String salt = randomHex(16);
        return salt + ":" + digest(salt, password);
    }

    private boolean checkHash(String password, String stored) {
        String[] parts = stored.split(":", 2);
        return MessageDigest.isEqual(digest(parts[0], password).getBytes(StandardCharsets.UTF_8), parts[1].getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String salt, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] value = (salt + password).getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < 10000; i++) {
                value = sha.digest(value);
            }
            return Base64.getEncoder().encodeToString(value);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private long parseLong(String value, String field) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new Refused("invalid", "The " + field + " is not a number");
        }
    }

    private JsonObject category(long id) {
        for (JsonElement category : seed.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsLong() == id) {
                return category.getAsJsonObject();
            }
        }
        throw new Refused("not_found", "No such category");
    }

    private JsonObject service(long id) {
        for (JsonElement category : seed.getAsJsonArray("categories")) {
            for (JsonElement group : category.getAsJsonObject().getAsJsonArray("groups")) {
                for (JsonElement service : group.getAsJsonObject().getAsJsonArray("services")) {
                    if (service.getAsJsonObject().get("id").getAsLong() == id) {
                        return service.getAsJsonObject();
                    }
                }
            }
        }
        throw new Refused("not_found", "No such service");
    }

    /** The gateway, with amount (when given) checked against its min and max. */
    private JsonObject gateway(long id, String amount) {
        for (JsonElement element : seed.getAsJsonArray("gateways")) {
            JsonObject gateway = element.getAsJsonObject();
            if (gateway.get("id").getAsLong() == id) {
                if (amount != null) {
                    long value = parseLong(amount, "amount");
                    long min = Long.parseLong(gateway.get("min").getAsString());
                    long max = Long.parseLong(gateway.get("max").getAsString());
                    if (value < min || value > max) {
                        throw new Refused("invalid", "The amount must be between " + min + " and " + max);
                    }
                }
                return gateway;
            }
        }
        throw new Refused("not_found", "No such gateway");
    }

    /** The off code if it may be used now: not_found, time_ended or count_ended otherwise. */
    private JsonObject offCode(String code) {
        for (JsonElement element : seed.getAsJsonArray("off_codes")) {
            JsonObject offCode = element.getAsJsonObject();
            String name = offCode.get("code").getAsString();
            if (name.equalsIgnoreCase(code.trim())) {
                Instant now = Instant.now();
                if (now.isBefore(Instant.parse(offCode.get("starts").getAsString()))
                        || now.isAfter(Instant.parse(offCode.get("ends").getAsString()))) {
                    throw new Refused("time_ended", "This off code is not valid at this time");
                }
                if (offCodeUses.getOrDefault(name, 0) >= offCode.get("count").getAsInt()) {
                    throw new Refused("count_ended", "This off code has been used up");
                }
                return offCode;
            }
        }
        throw new Refused("not_found", "No such off code");
    }

    /** Changes the balance by amount and records it in the user's payments. */
    private void credit(User user, long amount, String type, String transactionId, String operator, String description) {
        user.balance += amount;
        JsonObject pay = new JsonObject();
        long id = pays.size() + 1;
        pay.addProperty("id", id);
        pay.addProperty("type", type);
        pay.addProperty("transaction_id", transactionId);
        pay.addProperty("amount", String.valueOf(Math.abs(amount)));
        pay.addProperty("operator", operator);
        pay.addProperty("description", description);
        pay.addProperty("created", now());
        pays.add(pay);
        payOwners.put(id, user.id);
    }

    private JsonObject message(long senderId, long getterId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("id", nextMessageId++);
        message.addProperty("sender_id", senderId);
        message.addProperty("getter_id", getterId);
        message.addProperty("text", text);
        message.addProperty("created_at", now());
        messages.add(message);
        return message;
    }

    private static JsonObject publicMessage(JsonObject message) {
        JsonObject copy = message.deepCopy();
        copy.remove("id");
        return copy;
    }

    /** One page (from 0, pageSize items a page) of items, newest first; withCount adds page_count. */
    private JsonObject page(List<JsonObject> items, int page, int pageSize, boolean withCount) {
        JsonArray list = new JsonArray();
        for (int i = page * pageSize; i >= 0 && i < items.size() && i < (page + 1) * pageSize; i++) {
            JsonObject item = items.get(i).deepCopy();
            if (withCount) {
                item.remove("id");
            }
            list.add(withCount ? item : publicMessage(item));
        }
        JsonObject reply = ok("");
        reply.add("list", list);
        if (withCount) {
            reply.addProperty("page_count", (items.size() + pageSize - 1) / pageSize);
        }
        return reply;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }
}
