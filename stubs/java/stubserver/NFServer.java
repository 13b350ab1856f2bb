/** Stand-in for the app's server: the HTTP endpoints, on 127.0.0.1, for local runs and tests. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ixvitor.numberfinderapp.utils.NFUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's server, for local runs and tests only. Speaks the app's protocol
 * (POST /name, signed requests, AES bodies after a Diffie-Hellman register) and computes every
 * answer from the request, the in-memory sessions and the JSON files of the data folder
 * (config, countries, languages, numbers, texts-LANG).
 */
public final class NFServer {
    /** Endpoints that answer without a known X-Token. */
    private static final List<String> OPEN = Arrays.asList("register", "countries");
    private static final List<String> ENDPOINTS = Arrays.asList("register", "init", "localization",
            "countries", "languages", "search", "refresh-code", "subscription", "subscribe",
            "activate-reward", "contactus", "rate");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject config;
    private final JsonArray countries;
    private final JsonArray languages;
    private final Map<String, JsonObject> texts = new HashMap<String, JsonObject>();
    private final String defaultLang;
    private final Map<String, JsonObject> numbers = new HashMap<String, JsonObject>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Set<String> usedRewardKeys = new HashSet<String>();
    private final List<Integer> ratings = new ArrayList<Integer>();
    private HttpServer http;
    private ExecutorService executor;

    /** One registered device: its token, shared secret and counters, kept in memory only. */
    private static final class Session {
        final String token;
        final String secret;
        int partialSearches;
        int sinceCaptcha;
        String pendingCaptcha;
        int rewardCredits;

        Session(String token, String secret) {
            this.token = token;
            this.secret = secret;
        }
    }

    /** An error answer: HTTP status, errorCode, message and an optional result object. */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;
        final JsonObject result;

        ApiError(int status, String code, String message, JsonObject result) {
            super(message);
            this.status = status;
            this.code = code;
            this.result = result;
        }
    }

    private NFServer(File dataDir) throws IOException {
        config = readJson(new File(dataDir, "config.json"));
        List<JsonElement> sorted = new ArrayList<JsonElement>();
        for (JsonElement c : readJson(new File(dataDir, "countries.json")).getAsJsonArray("list")) {
            sorted.add(c);
        }
        Collections.sort(sorted, new Comparator<JsonElement>() {
            @Override
            public int compare(JsonElement a, JsonElement b) {
                return text(a.getAsJsonObject(), "title").compareTo(text(b.getAsJsonObject(), "title"));
            }
        });
        countries = new JsonArray();
        for (JsonElement c : sorted) {
            countries.add(c);
        }
        languages = readJson(new File(dataDir, "languages.json")).getAsJsonArray("list");
        String def = null;
        for (JsonElement l : languages) {
            JsonObject lang = l.getAsJsonObject();
            String code = text(lang, "code");
            File f = new File(dataDir, "texts-" + code + ".json");
            if (f.isFile()) {
                JsonObject t = readJson(f);
                t.remove("_comment");
                texts.put(code, t);
            }
            if (def == null || (lang.has("is_default") && lang.get("is_default").getAsBoolean())) {
                def = code;
            }
        }
        defaultLang = def;
        for (JsonElement e : readJson(new File(dataDir, "numbers.json")).getAsJsonArray("list")) {
            JsonObject n = e.getAsJsonObject();
            numbers.put(text(n, "country").toUpperCase(Locale.ROOT) + ":" + text(n, "number"), n);
        }
    }

    /** Loads the data folder and serves it on 127.0.0.1:port (0 picks a free port). */
    public static NFServer start(int port, File dataDir) throws IOException {
        final NFServer server = new NFServer(dataDir);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.executor = Executors.newCachedThreadPool();
        server.http.setExecutor(server.executor);
        server.http.createContext("/", ex -> server.handle(ex));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The port actually bound. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** For tests: the captcha code a session must type next, or null. */
    public synchronized String captchaCode(String token) {
        Session s = sessions.get(token);
        return s == null ? null : s.pendingCaptcha;
    }

    /** For tests: the ratings received so far. */
    public synchronized List<Integer> ratings() {
        return new ArrayList<Integer>(ratings);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/data");
        NFServer server = start(port, dir);
        System.out.println("NFServer listening on http://127.0.0.1:" + server.port() + "/ (data: " + dir.getPath() + ")");
    }

    // ---- transport: headers, encryption, signature, envelope ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] raw = readAll(ex.getRequestBody());
            Headers h = ex.getRequestHeaders();
            if (!ENDPOINTS.contains(path)) {
                send(ex, 404, envelope(404, "404000", "Unknown endpoint", null), null);
            } else if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, envelope(405, "405001", "Only POST is supported", null), null);
            } else {
                process(ex, path, h, new String(raw, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, envelope(500, "500000", "Server error: " + e, null), null);
        } finally {
            ex.close();
        }
    }

    private void process(HttpExchange ex, String path, Headers h, String raw) throws Exception {
        String token = h.getFirst("X-Token");
        boolean encrypted = "1".equals(trim(h.getFirst("X-Encrypted")));
        synchronized (this) {
            Session s = token == null ? null : sessions.get(token);
            // Unknown session: the app registers again on 403; nothing can be decrypted anyway.
            if (s == null && (encrypted || !OPEN.contains(path))) {
                send(ex, 403, envelope(403, "403001", "Unknown or expired session", null), null);
                return;
            }
            String secret = encrypted ? s.secret : null;
            String plain = raw;
            if (encrypted) {
                try {
                    plain = decrypt(raw.trim(), secret);
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    send(ex, 400, envelope(400, "400000", "Body could not be decrypted", null), null);
                    return;
                }
            }
            if (plain.isEmpty()) {
                plain = "{}";
            }
            String answer;
            int status = 200;
            try {
                if (!signatureOk(h, plain, token)) {
                    throw new ApiError(401, "401001", "Invalid request signature", null);
                }
                JsonObject body;
                try {
                    body = new JsonParser().parse(plain).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    throw new ApiError(400, "400000", "Body is not a JSON object", null);
                }
                answer = envelope(200, null, null, dispatch(path, s, body));
            } catch (ApiError e) {
                status = e.status;
                answer = envelope(e.status, e.code, e.getMessage(), e.result);
            }
            send(ex, status, answer, secret);
        }
    }

    /** Recomputes X-Req-Signature exactly as the app's NetworkInterceptor builds it. */
    private boolean signatureOk(Headers h, String plain, String token) throws GeneralSecurityException {
        String ts = trim(h.getFirst("X-Req-Timestamp"));
        String sig = trim(h.getFirst("X-Req-Signature"));
        if (ts == null || sig == null) {
            return false;
        }
        String expected = sign(text(config, "signingKey"), ts, plain, token);
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                sig.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
    }

    /** hex HMAC-SHA256(key, timestamp + "-" + escapeUnicode(body with the token appended)). */
    private static String sign(String key, String timestamp, String plainBody, String token) throws GeneralSecurityException {
        String data = plainBody.isEmpty() ? "{}" : plainBody;
        if (token != null && !token.isEmpty()) {
            String tokenPart = "\"token\":\"" + token + "\"}";
            data = data.substring(0, data.length() - 1) + ("{}".equals(data) ? "" : ",") + tokenPart;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal((timestamp + "-" + escapeUnicode(data)).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Every char >= 128 becomes a lowercase backslash-u escape, like the app does. */
    private static String escapeUnicode(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c < 128) {
                b.append(c);
            } else {
                b.append(String.format("\\u%04x", (int) c));
            }
        }
        return b.toString();
    }

    /** AES/ECB/PKCS5Padding with key SHA-256(secret), Base64 without line breaks. */
    private static String encrypt(String text, String secret) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, aesKey(secret));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String decrypt(String base64, String secret) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, aesKey(secret));
        return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec aesKey(String secret) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    private String envelope(int status, String code, String message, JsonObject result) {
        JsonObject meta = new JsonObject();
        meta.addProperty("httpStatusCode", status);
        meta.addProperty("errorMessage", message);
        meta.addProperty("errorCode", code);
        meta.addProperty("requestId", UUID.randomUUID().toString());
        JsonObject env = new JsonObject();
        env.add("meta", meta);
        env.add("result", result);
        return gson.toJson(env);
    }

    /** Sends the answer, encrypted with the secret when one is given (request was encrypted). */
    private void send(HttpExchange ex, int status, String json, String secret) throws IOException {
        String text = json;
        if (secret != null) {
            try {
                text = encrypt(json, secret);
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("X-Encrypted", secret != null ? "1" : "0");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---- endpoints ----

    private JsonObject dispatch(String path, Session s, JsonObject body) throws ApiError {
        JsonObject r = new JsonObject();
        switch (path) {
            case "register":
                return register(body);
            case "init":
                return initResult(s);
            case "localization":
                String lang = text(body, "lang") == null ? "" : text(body, "lang").toLowerCase(Locale.ROOT).split("[-_]")[0];
                JsonObject t = texts.containsKey(lang) ? texts.get(lang) : texts.get(defaultLang);
                r.add("localization", t == null ? new JsonObject() : t.deepCopy());
                return r;
            case "countries":
                r.add("list", countries.deepCopy());
                return r;
            case "languages":
                r.add("list", languages.deepCopy());
                return r;
            case "search":
                return search(s, body);
            case "refresh-code":
                return newCaptcha(s);
            case "subscription":
                JsonObject sub = config.getAsJsonObject("subscription");
                boolean offerReward = overQuota(s) && flag("rewardedVideos");
                r.add("packages", sub.getAsJsonArray("packages").deepCopy());
                r.addProperty("bottomText", text(sub, "bottomText"));
                r.addProperty("hasAwardedVideo", offerReward);
                if (offerReward) {
                    r.add("rewardInfo", sub.getAsJsonObject("rewardInfo").deepCopy());
                }
                return r;
            case "subscribe":
                // No store is reachable, so no receipt can be verified and pro is never granted.
                throw new ApiError(400, "400002", "Receipt could not be verified", null);
            case "activate-reward":
                String key = trim(text(body, "key"));
                if (key == null || key.isEmpty() || !usedRewardKeys.add(key)) {
                    throw new ApiError(400, "400004", "Reward key is missing or already used", null);
                }
                s.rewardCredits++;
                return r;
            case "contactus":
                String email = trim(text(body, "email"));
                String message = trim(text(body, "message"));
                if (email == null || !email.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+") || message == null || message.isEmpty()) {
                    throw new ApiError(400, "400003", "A valid email and a message are required", null);
                }
                return r;
            case "rate":
                JsonElement rate = body.get("rate");
                double v = rate != null && rate.isJsonPrimitive() && rate.getAsJsonPrimitive().isNumber() ? rate.getAsDouble() : 0;
                if (v < 1 || v > 5 || v != Math.floor(v)) {
                    throw new ApiError(400, "400005", "Rate must be a whole number from 1 to 5", null);
                }
                ratings.add((int) v);
                return r;
            default:
                throw new ApiError(404, "404000", "Unknown endpoint", null);
        }
    }

    /** Diffie-Hellman with the app's group: answers serverKey and keeps the shared secret. */
    private JsonObject register(JsonObject body) throws ApiError {
        BigInteger peer;
        try {
            peer = new BigInteger(trim(text(body, "peerKey")));
        } catch (NullPointerException | NumberFormatException e) {
            throw new ApiError(400, "400000", "peerKey must be a decimal number", null);
        }
        if (peer.compareTo(BigInteger.ONE) <= 0 || peer.compareTo(NFUtils.PRIME.subtract(BigInteger.ONE)) >= 0) {
            throw new ApiError(400, "400000", "peerKey is out of range", null);
        }
        BigInteger priv = new NFUtils().getRandomNumber();
        byte[] t = new byte[16];
        random.nextBytes(t);
        StringBuilder token = new StringBuilder();
        for (byte b : t) {
            token.append(String.format("%02x", b & 0xff));
        }
        Session s = new Session(token.toString(), peer.modPow(priv, NFUtils.PRIME).toString());
        sessions.put(s.token, s);
        JsonObject r = initResult(s);
        r.addProperty("serverKey", NFUtils.GENERATOR.modPow(priv, NFUtils.PRIME).toString());
        return r;
    }

    private JsonObject initResult(Session s) {
        JsonObject r = new JsonObject();
        r.addProperty("token", s.token);
        r.addProperty("localizationKey", text(config, "localizationKey"));
        r.addProperty("isPro", false);
        r.addProperty("showRating", flag("showRating"));
        r.addProperty("hasAwardedVideo", overQuota(s) && flag("rewardedVideos"));
        r.addProperty("isForceUpdate", flag("isForceUpdate"));
        r.addProperty("isSoftUpdate", flag("isSoftUpdate"));
        r.addProperty("updateMessage", text(config, "updateMessage"));
        r.add("advertisement", config.getAsJsonObject("advertisement").deepCopy());
        return r;
    }

    /** Checks in order: number format, captcha, lookup, reward or free quota; then answers. */
    private JsonObject search(Session s, JsonObject body) throws ApiError {
        String sent = text(body, "phoneNumber");
        String digits = sent == null ? "" : sent.trim().replaceAll("[\\s\\-()]", "");
        boolean international = digits.startsWith("+") || digits.startsWith("00");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        if (!digits.matches("[0-9]{4,15}")) {
            throw new ApiError(400, "400001", "Invalid phone number", null);
        }

        // Every captchaEvery-th well-formed search needs the pending code.
        int every = number("captchaEvery", 4);
        if (every > 0) {
            if (s.sinceCaptcha + 1 >= every) {
                String code = trim(text(body, "validationCode"));
                if (s.pendingCaptcha == null || !s.pendingCaptcha.equalsIgnoreCase(code)) {
                    throw new ApiError(403, "403004", "Please type the code in the picture", newCaptcha(s));
                }
                s.pendingCaptcha = null;
                s.sinceCaptcha = 0;
            } else {
                s.sinceCaptcha++;
            }
        }

        // National number: no leading zeros and, in international form, no country code.
        String country = trim(text(body, "country")) == null ? "" : trim(text(body, "country")).toUpperCase(Locale.ROOT);
        digits = digits.replaceFirst("^0+", "");
        if (international) {
            String own = phoneCode(country);
            if (own == null || !digits.startsWith(own)) {
                country = "";
                own = "";
                for (JsonElement c : countries) {
                    String code = phoneCode(text(c.getAsJsonObject(), "countryCode"));
                    if (digits.startsWith(code) && code.length() > own.length()) {
                        own = code;
                        country = text(c.getAsJsonObject(), "countryCode");
                    }
                }
            }
            digits = digits.substring(own.length()).replaceFirst("^0+", "");
        }
        JsonObject entry = numbers.get(country + ":" + digits);
        if (entry == null) {
            throw new ApiError(404, "404001", "No record found", null);
        }

        // A fresh rewarded-video key or an activated credit gives a full result; else the quota.
        String provider = trim(text(body, "provider"));
        String transaction = trim(text(body, "transactionId"));
        boolean full;
        if (provider != null && !provider.isEmpty() && transaction != null && !transaction.isEmpty()
                && usedRewardKeys.add(transaction)) {
            full = true;
        } else if (s.rewardCredits > 0) {
            s.rewardCredits--;
            full = true;
        } else if (s.partialSearches < number("freeSearches", 3)) {
            s.partialSearches++;
            full = false;
        } else {
            JsonObject r = new JsonObject();
            r.addProperty("hasAwardedVideo", flag("rewardedVideos"));
            throw new ApiError(403, "403008", "Free searches used up", r);
        }

        JsonArray tags = entry.getAsJsonArray("tags");
        JsonArray shown = new JsonArray();
        int limit = full ? tags.size() : Math.min(tags.size(), number("partialTags", 1));
        for (int i = 0; i < limit; i++) {
            shown.add(tags.get(i).deepCopy());
        }
        JsonObject r = new JsonObject();
        r.addProperty("name", text(entry, "name"));
        r.addProperty("phoneNumber", sent);
        r.addProperty("tagCount", tags.size());
        r.add("tags", shown);
        boolean offerReward = !full && flag("rewardedVideos");
        if (offerReward) {
            r.add("rewardInfo", config.getAsJsonObject("rewardInfo").deepCopy());
        }
        r.addProperty("hasAwardedVideo", offerReward);
        return r;
    }

    /** Stores a new 4-digit code for the session and answers its picture. */
    private JsonObject newCaptcha(Session s) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append((char) ('0' + random.nextInt(10)));
        }
        s.pendingCaptcha = code.toString();
        JsonObject r = new JsonObject();
        r.addProperty("image", Base64.getEncoder().encodeToString(CaptchaPng.render(s.pendingCaptcha, random)));
        return r;
    }

    private boolean overQuota(Session s) {
        return s.partialSearches >= number("freeSearches", 3);
    }

    // ---- small helpers ----

    /** Digits of a country's phone code ("+90" gives "90"), or null for an unknown country. */
    private String phoneCode(String countryCode) {
        for (JsonElement c : countries) {
            JsonObject o = c.getAsJsonObject();
            if (text(o, "countryCode").equalsIgnoreCase(countryCode)) {
                return text(o, "phoneCode").replace("+", "");
            }
        }
        return null;
    }

    private boolean flag(String name) {
        return config.has(name) && config.get(name).getAsBoolean();
    }

    private int number(String name, int fallback) {
        return config.has(name) ? config.get(name).getAsInt() : fallback;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static JsonObject readJson(File f) throws IOException {
        Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
        try {
            return new JsonParser().parse(r).getAsJsonObject();
        } finally {
            r.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
