// Replacement of the app's backend (the REST API declared in com.lorvorio.hbo.http.ApiInterface),
// for the tests and the start command: a small HTTP server on 127.0.0.1 (a free port) that computes
// every answer from the request, the data file stubs/backend/catalogue.json and its own in-memory
// state (territory, update flags, accounts and sessions). Tests steer that state through the public
// methods below; the app reaches the server through the system property "api.base.url".
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The backend replacement. Endpoints served (paths as ApiInterface resolves them from the base URL):
 * GET v1/geog, v1/live, v1/language (+ /audioLanguageMap, /subtitleLanguageMap), /v1/translation/
 * (GET and HEAD), /v1/sysinfo/systemconfig (+ /{key}), /v1/dolbyConfig/check, /v1/static, v1/welcome,
 * v1/allsearch, v1/hbouser/profile, v1/hbouser/profile/accountInfo, v1/hbouser/parentalcontrol, and
 * /images/{name} (a small generated PNG, so image URLs in the data point at this host).
 */
public class BackendServer {

    /** A signed-in session: what the app stores as "session_token" and "HBO_Asia". */
    public static final class Session {
        public final String token;
        public final String channelPartnerID;
        public final String spAccountID;
        public final String email;

        Session(String token, String channelPartnerID, String spAccountID, String email) {
            this.token = token;
            this.channelPartnerID = channelPartnerID;
            this.spAccountID = spAccountID;
            this.email = email;
        }
    }

    /** One incoming request, as the handlers read it. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final String remoteIp;
        final byte[] body;

        /** The body as a JSON object; an empty one when the body is empty or not an object. */
        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonElement parsed = text.isEmpty() ? null : new JsonParser().parse(text);
            return parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        Request(String method, String path, Map<String, String> query, String remoteIp, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.remoteIp = remoteIp;
            this.body = body;
        }

        String param(String name) {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        /** The request header of that name, or "". */
        String header(String name) {
            String value = headers.get(name.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }

        final Map<String, String> headers = new HashMap<>();
    }

    /** One answer: a status, a content type and a body (null for no body), or a stream of that length; extra headers. */
    static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;
        final InputStream stream;
        final long length;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String contentType, byte[] body) {
            this(status, contentType, body, null, 0);
        }

        Answer(int status, String contentType, InputStream stream, long length) {
            this(status, contentType, null, stream, length);
        }

        private Answer(int status, String contentType, byte[] body, InputStream stream, long length) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.stream = stream;
            this.length = length;
        }
    }

    interface Handler {
        Answer handle(Request request) throws IOException;
    }

    private static final String PROFILE_PATH = "/v1/hbouser/profile";
    private static final String SYSTEM_CONFIG_PATH = "/v1/sysinfo/systemconfig";

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final JsonObject data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    // In-memory state; guarded by this.
    private String territory;
    private boolean forceUpdate;
    private boolean optionalUpdate;
    private String updateContentId = "";
    private int serverError;
    private final Map<String, Integer> failingPaths = new HashMap<>();
    private boolean liveChannels = true;
    private int accountCounter;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<String> requestLog = new ArrayList<>();

    /**
     * Loads the data file named by the system property "backend.data" (default
     * stubs/backend/catalogue.json, relative to the working directory, which is the project root
     * for the tests and the start command), else backend/catalogue.json on the class path.
     */
    public BackendServer() {
        this(new File(System.getProperty("backend.data", "stubs/backend/catalogue.json")));
    }

    public BackendServer(File dataFile) {
        this.data = loadData(dataFile);
        this.territory = data.get("defaultTerritory").getAsString();
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject item = element.getAsJsonObject();
            Account account = addAccount(item.get("email").getAsString(), item.get("password").getAsString());
            account.setName(text(item, "firstName"), text(item, "lastName"));
            account.setCountry(text(item, "country"));
            account.setDateOfBirth(text(item, "dateOfBirth"));
            if (item.has("channelPartnerID")) {
                account.setChannelPartnerID(item.get("channelPartnerID").getAsString());
            }
            JsonObject parental = item.getAsJsonObject("parentalControl");
            if (parental != null) {
                account.setParentalControl(parental.get("enabled").getAsBoolean(), text(parental, "pin"), text(parental, "level"));
            }
        }
        routes.put("GET /v1/geog", this::geog);
        routes.put("GET /v1/live", this::live);
        routes.put("GET /v1/language", this::language);
        routes.put("GET /v1/language/audioLanguageMap", r -> languageMap(r, "audio"));
        routes.put("GET /v1/language/subtitleLanguageMap", r -> languageMap(r, "subtitle"));
        routes.put("GET /v1/translation", this::translation);
        routes.put("HEAD /v1/translation", this::translation);
        routes.put("GET " + SYSTEM_CONFIG_PATH, this::systemConfig);
        routes.put("GET /v1/dolbyConfig/check", r -> json(200, data.get("dolby")));
        routes.put("GET /v1/static", this::staticList);
        routes.put("GET /v1/welcome", this::welcome);
        routes.put("GET /v1/allsearch", this::allSearch);
        routes.put("GET " + PROFILE_PATH, this::profile);
        routes.put("GET " + PROFILE_PATH + "/accountInfo", this::accountInfo);
        routes.put("GET /v1/hbouser/parentalcontrol", this::parentalControl);
        new BillingApi(this);
        new DownloadApi(this);
        AccountApi accountApi = new AccountApi(this);
        new PlayApi(this);
        new AccountPagesApi(this, accountApi);
        new SettingsApi(this);
        new BrowseApi(this);
    }

    /** Serves "METHOD /path" (an exact path) with the handler; the area classes register their endpoints here. */
    void route(String methodAndPath, Handler handler) {
        routes.put(methodAndPath, handler);
    }

    /** Serves every "METHOD /prefix/..." path (e.g. "PATCH /v1/hbouser/watchlist" for /v1/hbouser/watchlist/{id}) that no exact route takes. */
    void routePrefix(String methodAndPrefix, Handler handler) {
        prefixRoutes.put(methodAndPrefix, handler);
    }

    /** The data file's content. */
    JsonObject data() {
        return data;
    }

    // ------------------------------------------------------------------ controls

    /** Starts the server on 127.0.0.1 at a free port; returns the base URL "http://127.0.0.1:<port>/". */
    public synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try {
            final HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            created.createContext("/", this::exchange);
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "backend-replacement");
                thread.setDaemon(true);
                return thread;
            });
            created.setExecutor(executor);
            // The dispatcher thread takes the daemon flag of the thread that starts it, so a
            // running server never keeps the JVM alive.
            Thread starter = new Thread(created::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = created;
            baseUrl = "http://127.0.0.1:" + created.getAddress().getPort() + "/";
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("backend replacement could not start", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("interrupted while starting the backend replacement", e);
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            baseUrl = null;
        }
    }

    /** The base URL while running, else null. */
    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** The territory codes of the data file. */
    public synchronized List<String> territories() {
        List<String> codes = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("territories")) {
            codes.add(element.getAsJsonObject().get("code").getAsString());
        }
        return codes;
    }

    /** The territory the geo lookup answers with; one of territories(). */
    public synchronized String getTerritory() {
        return territory;
    }

    public synchronized void setTerritory(String code) {
        if (territoryEntry(code) == null) {
            throw new IllegalArgumentException("no territory " + code + " in the data file; known: " + territories());
        }
        territory = code;
    }

    /** Answers the geo lookup as a territory the app does not serve ("appServes": false in the data). */
    public synchronized String useUnservedTerritory() {
        for (JsonElement element : data.getAsJsonArray("territories")) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.get("appServes").getAsBoolean()) {
                territory = entry.get("code").getAsString();
                return territory;
            }
        }
        throw new IllegalStateException("the data file has no territory with \"appServes\": false");
    }

    /**
     * Sets the update flags of the geo answer. With either flag set, the geo answer names the
     * update static page (data "update.contentId"), whose extras hold position 1 (force) and
     * position 2 (optional); with neither, no content id.
     */
    public synchronized void setUpdate(boolean force, boolean optional) {
        forceUpdate = force;
        optionalUpdate = optional;
        updateContentId = force || optional ? data.getAsJsonObject("update").get("contentId").getAsString() : "";
    }

    /** Announces the sunset notice: a force update whose content id is data "update.sunsetContentId". */
    public synchronized void setSunset() {
        forceUpdate = true;
        optionalUpdate = false;
        updateContentId = data.getAsJsonObject("update").get("sunsetContentId").getAsString();
    }

    /** Sets the flags and the static-page content id of the geo answer directly. */
    public synchronized void setUpdate(boolean force, boolean optional, String contentId) {
        forceUpdate = force;
        optionalUpdate = optional;
        updateContentId = contentId == null ? "" : contentId;
    }

    public synchronized boolean isForceUpdate() {
        return forceUpdate;
    }

    public synchronized boolean isOptionalUpdate() {
        return optionalUpdate;
    }

    public synchronized String getUpdateContentId() {
        return updateContentId;
    }

    /** Answers every call with this HTTP status (e.g. 503); 0 answers normally again. */
    public synchronized void setServerError(int status) {
        if (status != 0 && (status < 500 || status > 599)) {
            throw new IllegalArgumentException("not a 5xx status: " + status);
        }
        serverError = status;
    }

    /** Answers the calls to this one path (e.g. "/v1/collection/films") with this HTTP status; 0 answers it normally again. */
    public synchronized void setServerError(String path, int status) {
        if (status != 0 && (status < 500 || status > 599)) {
            throw new IllegalArgumentException("not a 5xx status: " + status);
        }
        failingPaths.put(path, status);
    }

    public synchronized int getServerError() {
        return serverError;
    }

    /** Whether v1/live lists the territory's channels (and the geo answer's liveChannels flag). */
    public synchronized void setLiveChannels(boolean enabled) {
        liveChannels = enabled;
    }

    public synchronized boolean isLiveChannels() {
        return liveChannels;
    }

    /** Adds an unsubscribed account with this email and password; an existing email is refused. */
    public synchronized Account addAccount(String email, String password) {
        String key = email.toLowerCase(Locale.ROOT);
        if (accounts.containsKey(key)) {
            throw new IllegalArgumentException("account exists: " + email);
        }
        accountCounter++;
        Account account = new Account(email, password,
                String.format(Locale.ROOT, "SPA%06d", accountCounter),
                String.format(Locale.ROOT, "CPC%06d", accountCounter),
                String.format(Locale.ROOT, "CON%06d", accountCounter),
                System.currentTimeMillis());
        accounts.put(key, account);
        return account;
    }

    /** The account with this email (any case), or null. */
    public synchronized Account getAccount(String email) {
        return email == null ? null : accounts.get(email.toLowerCase(Locale.ROOT));
    }

    /** Changes an account's sign-in email; false when another account holds it. */
    synchronized boolean changeEmail(Account account, String email) {
        String oldKey = account.getEmail().toLowerCase(Locale.ROOT);
        String key = email.toLowerCase(Locale.ROOT);
        if (!key.equals(oldKey) && accounts.containsKey(key)) {
            return false;
        }
        accounts.remove(oldKey);
        account.setEmail(email);
        accounts.put(key, account);
        sessions.replaceAll((token, owner) -> owner.equals(oldKey) ? key : owner);
        return true;
    }

    /** Every account, oldest first; the area classes look accounts up by their other ids. */
    synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Opens a session for an existing account, as a successful sign-in would. */
    public synchronized Session createSession(String email) {
        Account account = getAccount(email);
        if (account == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        sessions.put(token.toString(), account.getEmail().toLowerCase(Locale.ROOT));
        return new Session(token.toString(), account.getChannelPartnerID(), account.getSpAccountID(), account.getEmail());
    }

    /** Signs in with email and password: a session, or null when the account is unknown or the password wrong. */
    public synchronized Session signIn(String email, String password) {
        Account account = getAccount(email);
        if (account == null || !account.passwordMatches(password)) {
            return null;
        }
        return createSession(email);
    }

    /** Ends a session; later calls with its token get HTTP 401. */
    public synchronized void endSession(String token) {
        Account account = accountForToken(token);
        if (account != null) {
            account.endStream(token);
        }
        sessions.remove(token);
    }

    /** Ends the account's sessions but the one with token keep (null: all); returns how many ended. */
    public synchronized int endSessions(Account account, String keep) {
        int before = sessions.size();
        sessions.entrySet().removeIf(e -> e.getValue().equals(account.getEmail().toLowerCase(Locale.ROOT)) && !e.getKey().equals(keep));
        return before - sessions.size();
    }

    /** Deletes the account and ends its sessions. */
    public synchronized void deleteAccount(String email) {
        Account account = getAccount(email);
        endSessions(account, null);
        accounts.remove(account.getEmail().toLowerCase(Locale.ROOT));
    }

    /** The account a session token belongs to, or null for an unknown or ended token. */
    public synchronized Account accountForToken(String token) {
        String email = token == null ? null : sessions.get(token);
        return email == null ? null : accounts.get(email);
    }

    /** Number of open sessions of the account. */
    public synchronized int sessionCount(Account account) {
        int count = 0;
        for (String email : sessions.values()) {
            if (email.equals(account.getEmail().toLowerCase(Locale.ROOT))) {
                count++;
            }
        }
        return count;
    }

    /** Marks an account subscribed for the data file's subscriptionDays, or unsubscribed (test calls only). */
    public synchronized void setSubscribed(String email, boolean subscribed, String paymentMethod) {
        Account account = getAccount(email);
        if (account == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        long days = data.getAsJsonObject("accountDefaults").get("subscriptionDays").getAsLong();
        account.setSubscription(subscribed ? paymentMethod : null, System.currentTimeMillis() + days * 24L * 3600L * 1000L);
    }

    /** The requests answered so far, as "METHOD /path?query", oldest first. */
    public synchronized List<String> requestLog() {
        return new ArrayList<>(requestLog);
    }

    public synchronized void clearRequestLog() {
        requestLog.clear();
    }

    /** Starts the server and prints its base URL; runs until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer backend = new BackendServer();
        System.out.println(backend.start());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Request request = read(exchange);
            answer = answer(request);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("message", String.valueOf(e));
            answer = json(500, error);
        }
        synchronized (this) {
            requestLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        }
        String contentType = answer.contentType;
        byte[] body = answer.body;
        if (body != null && contentType.startsWith("application/json")) {
            String base;
            synchronized (this) {
                base = baseUrl;
            }
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        }
        if (body != null || answer.stream != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (answer.stream != null) {
            // A stream is written as the client reads it; a client that stops reading ends it.
            exchange.sendResponseHeaders(answer.status, answer.length);
            byte[] chunk = new byte[16384];
            int n;
            try (InputStream in = answer.stream; OutputStream out = exchange.getResponseBody()) {
                while ((n = in.read(chunk, 0, chunk.length)) > 0) {
                    out.write(chunk, 0, n);
                }
            } catch (IOException closedByClient) {
                // the player closed the connection (seek, release)
            }
            exchange.close();
            return;
        }
        boolean noBody = body == null || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(answer.status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Request read(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        path = decode(path);
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.put(name, value);
            }
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            body = buffer.toByteArray();
        }
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        Request request = new Request(exchange.getRequestMethod(), path, query, ip, body);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
        }
        return request;
    }

    private Answer answer(Request request) throws IOException {
        int failure;
        synchronized (this) {
            failure = serverError != 0 ? serverError : failingPaths.getOrDefault(request.path, 0);
        }
        if (failure != 0) {
            return error(failure, "Service unavailable (HTTP " + failure + ")");
        }
        Handler handler = routes.get(request.method + " " + request.path);
        if (handler != null) {
            return handler.handle(request);
        }
        String longest = null;
        for (String prefix : prefixRoutes.keySet()) {
            if ((request.method + " " + request.path).startsWith(prefix + "/") && (longest == null || prefix.length() > longest.length())) {
                longest = prefix;
            }
        }
        if (longest != null) {
            return prefixRoutes.get(longest).handle(request);
        }
        if ("GET".equals(request.method) && request.path.startsWith(SYSTEM_CONFIG_PATH + "/")) {
            return systemConfigValue(request.path.substring(SYSTEM_CONFIG_PATH.length() + 1));
        }
        if ("GET".equals(request.method) && request.path.startsWith("/images/")) {
            return image(request.path.substring("/images/".length()));
        }
        for (String route : routes.keySet()) {
            if (route.endsWith(" " + request.path)) {
                return error(405, "Method " + request.method + " not allowed on " + request.path);
            }
        }
        return error(404, "No such endpoint: " + request.method + " " + request.path);
    }

    // ------------------------------------------------------------------ endpoints

    /** GET v1/geog: the geo lookup of the caller, from the served territory and the update state. */
    private synchronized Answer geog(Request request) {
        JsonObject entry = territoryEntry(territory);
        JsonObject geog = new JsonObject();
        geog.addProperty("continent", text(entry, "continent"));
        geog.addProperty("territory", territory);
        geog.addProperty("country", text(entry, "country"));
        geog.add("city", new JsonObject());
        geog.addProperty("ip", request.remoteIp);
        geog.addProperty("tv", entry.get("tv").getAsBoolean());
        geog.addProperty("environment", data.get("environment").getAsString());
        geog.addProperty("reigsterURL", "{base}account/register");
        geog.addProperty("defaultStoreLocation", "");
        geog.addProperty("forceUpdate", forceUpdate);
        geog.addProperty("optionalUpdate", optionalUpdate);
        geog.addProperty("updateContentId", updateContentId);
        geog.addProperty("updateBundleId", data.getAsJsonObject("update").get("bundleId").getAsString());
        geog.addProperty("liveChannels", liveChannels && channelsOf(territory).size() > 0);
        return json(200, geog);
    }

    /** GET v1/live?territory&lang: the live channels of that territory. */
    private synchronized Answer live(Request request) {
        JsonArray results = liveChannels ? channelsOf(request.param("territory")) : new JsonArray();
        return list(results);
    }

    /** GET v1/language?territory&lang&type: the territory's language lists, of one type or all. */
    private Answer language(Request request) {
        String code = request.param("territory");
        String type = request.param("type");
        JsonArray results = new JsonArray();
        JsonObject entry = territoryEntry(code);
        if (entry != null) {
            for (Map.Entry<String, JsonElement> list : entry.getAsJsonObject("languages").entrySet()) {
                if (type.isEmpty() || type.equals(list.getKey())) {
                    JsonObject result = new JsonObject();
                    result.addProperty("_id", code + "-" + list.getKey());
                    result.addProperty("territory", code);
                    result.addProperty("type", list.getKey());
                    result.add("languages", list.getValue().deepCopy());
                    results.add(result);
                }
            }
        }
        return list(results);
    }

    /** GET v1/language/audioLanguageMap|subtitleLanguageMap?lang&territory: a bare array of {code, lang}. */
    private Answer languageMap(Request request, String kind) {
        JsonObject entry = territoryEntry(request.param("territory"));
        JsonElement languages = entry == null ? null : entry.getAsJsonObject("languages").get(kind);
        return json(200, languages == null ? new JsonArray() : languages.deepCopy());
    }

    /** GET|HEAD /v1/translation/?type=android&territory: the translation rows of that platform. */
    private Answer translation(Request request) {
        JsonElement rows = data.getAsJsonObject("translations").get(request.param("type"));
        return list(rows == null ? new JsonArray() : rows.getAsJsonArray().deepCopy());
    }

    /** GET /v1/sysinfo/systemconfig: every setting. */
    private Answer systemConfig(Request request) {
        return json(200, data.get("systemConfig"));
    }

    /** GET /v1/sysinfo/systemconfig/{key}: one setting as {"value": ...}; 404 for an unknown key. */
    private Answer systemConfigValue(String key) {
        JsonElement value = data.getAsJsonObject("systemConfig").get(key);
        if (value == null) {
            return error(404, "No setting " + key);
        }
        JsonObject answer = new JsonObject();
        answer.add("value", value.deepCopy());
        return json(200, answer);
    }

    /**
     * GET /v1/static?territory&contentId&lang: the static pages with that content id published in
     * that territory, in the requested language, else in English.
     */
    private Answer staticList(Request request) {
        String code = request.param("territory");
        String contentId = request.param("contentId");
        String lang = request.param("lang");
        JsonArray inLang = new JsonArray();
        JsonArray inEnglish = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("staticPages")) {
            JsonObject page = element.getAsJsonObject();
            if (!contentId.equals(text(page, "contentId")) || !inTerritory(page, code)) {
                continue;
            }
            JsonObject out = forTerritory(page, code);
            if (lang.equalsIgnoreCase(text(page, "language"))) {
                inLang.add(out);
            } else if ("en".equalsIgnoreCase(text(page, "language"))) {
                inEnglish.add(out);
            }
        }
        return list(inLang.size() > 0 ? inLang : inEnglish);
    }

    /** GET v1/welcome?territory&lang: the welcome carousel pages of that territory. */
    private Answer welcome(Request request) {
        String code = request.param("territory");
        JsonArray results = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("welcome")) {
            JsonObject page = element.getAsJsonObject();
            if (inTerritory(page, code)) {
                JsonObject out = new JsonObject();
                out.add("localizations", page.get("localizations").deepCopy());
                results.add(out);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return json(200, answer);
    }

    /**
     * GET v1/allsearch?hidePromo&contentId|search&territory[&downloadable]: the catalogue items of
     * that territory with that content id, or whose title or description contains the search text
     * (any case); hidePromo=true leaves promos out.
     */
    private Answer allSearch(Request request) {
        String code = request.param("territory");
        String contentId = request.param("contentId");
        String search = request.param("search").trim().toLowerCase(Locale.ROOT);
        boolean hidePromo = "true".equalsIgnoreCase(request.param("hidePromo"));
        JsonArray results = new JsonArray();
        if (contentId.isEmpty() && search.isEmpty()) {
            return list(results);
        }
        for (JsonElement element : data.getAsJsonArray("catalogue")) {
            JsonObject item = element.getAsJsonObject();
            if (!inTerritory(item, code) || hidePromo && "promo".equalsIgnoreCase(text(item, "contentType"))) {
                continue;
            }
            boolean matches = contentId.isEmpty() ? mentions(item, search) : contentId.equals(text(item, "contentId"));
            if (matches) {
                results.add(forTerritory(item, code));
            }
        }
        return list(results);
    }

    /** GET v1/hbouser/profile?sessionToken&channelPartnerID&lang: the signed-in account's profile; 401 otherwise. */
    private Answer profile(Request request) {
        Account account = sessionAccount(request);
        if (account == null) {
            return unauthorized();
        }
        JsonObject defaults = data.getAsJsonObject("accountDefaults");
        JsonObject profile = new JsonObject();
        profile.addProperty("responseCode", "1");
        profile.addProperty("message", "Success");
        profile.addProperty("spAccountID", account.getSpAccountID());
        profile.addProperty("cpCustomerID", account.getCpCustomerID());
        profile.addProperty("channelPartnerID", account.getChannelPartnerID());
        profile.addProperty("country", account.getCountry());
        profile.addProperty("isProfileComplete", "true");
        profile.addProperty("verificationStatus", "true");
        profile.addProperty("isMobileVerified", "false");
        profile.addProperty("operatorID", "");
        profile.addProperty("operatorName", account.getOperatorName());
        profile.addProperty("forceParentalControl", account.isForceParentalControl());
        profile.addProperty("concurrentPlayLimit", defaults.get("concurrentPlayLimit").getAsInt());
        profile.addProperty("accountRegistrationDate", String.valueOf(account.getRegisteredAt()));

        JsonObject accountData = new JsonObject();
        accountData.addProperty("downloadCount", String.valueOf(account.getDownloadCount()));
        accountData.addProperty("subscriptionStatus", account.isSubscribed() ? "true" : "false");
        accountData.addProperty("status", account.isCancelled() ? "Final Bill" : account.isSubscribed() ? "Active" : "Inactive");
        accountData.addProperty("validityTill", account.getValidityTill());
        accountData.addProperty("subscriptionExpDateTime", account.getValidityTill());
        accountData.addProperty("paymentMethod", account.getPaymentMethod());
        accountData.addProperty("accountStatus", account.getAccountStatus());
        if (!account.getPromotionID().isEmpty()) {
            JsonObject promotion = new JsonObject();
            promotion.addProperty("promotionId", account.getPromotionID());
            accountData.add("promotion", promotion);
        }
        profile.add("accountData", accountData);

        JsonObject contact = new JsonObject();
        contact.addProperty("contactID", account.getContactID());
        contact.addProperty("email", account.getEmail());
        contact.addProperty("userName", account.getEmail());
        contact.addProperty("firstName", account.getFirstName());
        contact.addProperty("lastName", account.getLastName());
        if (!account.getDateOfBirth().isEmpty()) {
            contact.addProperty("dateOfBirth", account.getDateOfBirth());
        }
        contact.addProperty("emailIsVerified", "true");
        contact.addProperty("isPasswordExists", "true");
        contact.addProperty("isPrimaryContact", true);
        contact.addProperty("language", request.param("lang").isEmpty() ? "en" : request.param("lang"));
        contact.addProperty("parentalControl", account.isParentalControl() ? "true" : "false");
        contact.addProperty("pin", account.getParentalPin());
        contact.addProperty("alertNotificationEmail", String.valueOf(account.isAlertNotificationEmail()));
        contact.addProperty("alertNotificationPush", "true");
        contact.addProperty("allowTracking", "false");
        profile.add("contactMessage", contact);
        return json(200, profile);
    }

    /** GET v1/hbouser/profile/accountInfo?sessionToken&channelPartnerID&lang: subscription and device counts; 401 otherwise. */
    private Answer accountInfo(Request request) {
        Account account = sessionAccount(request);
        if (account == null) {
            return unauthorized();
        }
        JsonObject info = new JsonObject();
        info.addProperty("responseCode", "1");
        info.addProperty("message", "Success");
        info.addProperty("subscriptionStatus", account.isSubscribed());
        info.addProperty("customerFirstName", account.getFirstName());
        info.addProperty("customerLastName", account.getLastName());
        info.addProperty("downloadCount", account.getDownloadCount());
        info.addProperty("downloadLimit", data.getAsJsonObject("accountDefaults").get("downloadLimit").getAsInt());
        info.addProperty("numDeviceRegistered", sessionCount(account));
        info.addProperty("isUserFreeTrial", "false");
        info.addProperty("subscribedProductCodes", account.isSubscribed() ? account.getPaymentMethod() : "");
        info.addProperty("accountStatus", account.getAccountStatus());
        if (account.isSubscribed()) {
            info.addProperty("nextBillingDateTime", account.getValidityTill());
            info.addProperty("subscriptionExpDateTime", account.getValidityTill());
        }
        return json(200, info);
    }

    /** GET v1/hbouser/parentalcontrol?sessionToken&channelPartnerID&territory&lang: the account's PIN settings; 401 otherwise. */
    private Answer parentalControl(Request request) {
        Account account = sessionAccount(request);
        if (account == null) {
            return unauthorized();
        }
        JsonObject answer = success();
        answer.addProperty("parentalControl", account.isParentalControl() ? "true" : "false");
        answer.addProperty("parentalControlLevel", account.getParentalLevel());
        answer.addProperty("parentalControlPIN", account.getParentalPin());
        return json(200, answer);
    }

    /** GET /images/{name}: a small PNG whose colour is derived from the name. */
    private Answer image(String name) {
        int hash = name.hashCode();
        return new Answer(200, "image/png", png(32, 18, (hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff));
    }

    // ------------------------------------------------------------------ helpers

    /** The account of the request's sessionToken, when its channelPartnerID (if sent) is the account's. */
    Account sessionAccount(Request request) {
        Account account = accountForToken(request.param("sessionToken"));
        if (account == null) {
            return null;
        }
        String partner = request.param("channelPartnerID");
        if (!partner.isEmpty() && !partner.equals(account.getChannelPartnerID())) {
            return null;
        }
        return account;
    }

    JsonObject territoryEntry(String code) {
        for (JsonElement element : data.getAsJsonArray("territories")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("code").getAsString().equals(code)) {
                return entry;
            }
        }
        return null;
    }

    private JsonArray channelsOf(String code) {
        JsonArray results = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("liveChannels")) {
            JsonObject channel = element.getAsJsonObject();
            if (inTerritory(channel, code)) {
                results.add(forTerritory(channel, code));
            }
        }
        return results;
    }

    static boolean inTerritory(JsonObject item, String code) {
        JsonArray codes = item.getAsJsonArray("territories");
        for (JsonElement element : codes) {
            if (element.getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** A copy of a data item as the API shows it: its territory list becomes the one requested territory. */
    static JsonObject forTerritory(JsonObject item, String code) {
        JsonObject out = item.deepCopy();
        out.remove("territories");
        out.addProperty("territory", code);
        return out;
    }

    static boolean mentions(JsonObject item, String search) {
        JsonObject metadata = item.getAsJsonObject("metadata");
        if (metadata == null || !metadata.has("titleInformations")) {
            return false;
        }
        for (JsonElement element : metadata.getAsJsonArray("titleInformations")) {
            JsonObject title = element.getAsJsonObject();
            if (text(title, "name").toLowerCase(Locale.ROOT).contains(search)
                    || text(title, "description").toLowerCase(Locale.ROOT).contains(search)) {
                return true;
            }
        }
        return false;
    }

    static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    Answer list(JsonArray results) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total", results.size());
        answer.add("results", results);
        return json(200, answer);
    }

    Answer unauthorized() {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", "0");
        answer.addProperty("code", 401);
        answer.addProperty("message", "Invalid or expired session token");
        return json(401, answer);
    }

    Answer error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", status);
        answer.addProperty("message", message);
        return json(status, answer);
    }

    Answer json(int status, JsonElement body) {
        return new Answer(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The API's plain success answer. */
    static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", "1");
        answer.addProperty("message", "Success");
        return answer;
    }

    /** An area's data file (account.json, billing.json, ...) beside the data file named by "backend.data". */
    public static JsonObject loadArea(String name) {
        return loadData(new File(new File(System.getProperty("backend.data", "stubs/backend/catalogue.json")).getAbsoluteFile().getParentFile(), name));
    }

    private static JsonObject loadData(File file) {
        try {
            Reader reader;
            if (file.isFile()) {
                reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8);
            } else {
                InputStream in = BackendServer.class.getResourceAsStream("/backend/" + file.getName());
                if (in == null) {
                    throw new IllegalStateException("backend data not found at " + file.getAbsolutePath()
                            + " (set -Dbackend.data=...) nor as backend/" + file.getName() + " on the class path");
                }
                reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            }
            try (Reader r = reader) {
                return new JsonParser().parse(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend data could not be read from " + file, e);
        }
    }

    /** A width x height PNG of one colour (8-bit RGB). */
    private static byte[] png(int width, int height, int red, int green, int blue) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < height; y++) {
                raw.write(0);
                for (int x = 0; x < width; x++) {
                    raw.write(red);
                    raw.write(green);
                    raw.write(blue);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            while (!deflater.finished()) {
                compressed.write(chunk, 0, deflater.deflate(chunk));
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", compressed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        writeInt(out, content.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(typeBytes);
        out.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write((value >>> 24) & 0xff);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }
}
