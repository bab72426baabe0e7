// Replacement of the app's backend, account endpoints (com.lorvorio.hbo.http.ApiInterface): sign-in,
// register, password reset, sign-out, the account's devices, operator tokens and the store's
// products. Every answer is computed from the request, the data file stubs/backend/account.json
// and the accounts and sessions held by BackendServer; the shapes are those the app's beans read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Endpoints: POST v1/hbouser/login, registerCustomer, forgotpassword, logout,
 * validateOperatorJWT, authenticateCustomerForOperator, linkOperatorAccount; GET and DELETE
 * v1/hbouser/device; GET /v1/hbouser/subscription/getProduct; POST
 * /v1/hbouser/userdownload/removeBySerialNo.
 */
public class AccountApi {
    static final String DEVICE_LIMIT = "Exceeded maximum device allowed to be registered";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final BackendServer backend;
    private final JsonObject data;
    /** The device serial number of each session opened here. */
    private final Map<String, String> sessionDevices = new HashMap<>();

    AccountApi(BackendServer backend) {
        this.backend = backend;
        this.data = BackendServer.loadArea("account.json");
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject item = element.getAsJsonObject();
            Account account = backend.addAccount(BackendServer.text(item, "email"), BackendServer.text(item, "password"));
            account.setName(BackendServer.text(item, "firstName"), BackendServer.text(item, "lastName"));
            account.setCountry(BackendServer.text(item, "country"));
            account.setDateOfBirth(BackendServer.text(item, "dateOfBirth"));
            account.setOperatorLink(BackendServer.text(item, "operatorLink"));
        }
        backend.route("POST /v1/hbouser/login", this::login);
        backend.route("POST /v1/hbouser/registerCustomer", this::register);
        backend.route("POST /v1/hbouser/forgotpassword", this::forgotPassword);
        backend.route("POST /v1/hbouser/logout", this::logout);
        backend.route("GET /v1/hbouser/device", this::devices);
        backend.route("DELETE /v1/hbouser/device", this::removeDevice);
        backend.route("POST /v1/hbouser/validateOperatorJWT", this::validateOperatorJwt);
        backend.route("POST /v1/hbouser/authenticateCustomerForOperator", this::authenticateForOperator);
        backend.route("POST /v1/hbouser/linkOperatorAccount", this::linkOperatorAccount);
        backend.route("GET /v1/hbouser/subscription/getProduct", this::products);
        backend.route("POST /v1/hbouser/userdownload/removeBySerialNo", this::removeBySerialNo);
    }

    /**
     * A token as the operator would sign it for one of its subscribers (HS256 with the operator's
     * secret from account.json), valid for an hour; subscription says whether the subscriber pays
     * the operator for the service.
     */
    public static String operatorToken(String operatorId, String subscriberId, boolean subscription) {
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", operatorId);
        claims.addProperty("sub", subscriberId);
        claims.addProperty("subscription", subscription);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        String content = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return content + "." + sign(content, BackendServer.text(operator(BackendServer.loadArea("account.json"), operatorId), "secret"));
    }

    // ------------------------------------------------------------------ sign-in, register, reset, sign-out

    /** POST v1/hbouser/login {contactUserName, contactPassword, deviceDetails}: a session on this device. */
    private BackendServer.Answer login(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = backend.getAccount(BackendServer.text(body, "contactUserName"));
        if (account == null) {
            return backend.error(400, "No Accounts Found");
        }
        if (!account.passwordMatches(BackendServer.text(body, "contactPassword"))) {
            return backend.error(400, "Wrong Username or Password");
        }
        return signIn(account, body.getAsJsonObject("deviceDetails"));
    }

    /**
     * Registers the device and opens a session on it; null when the device is new and the
     * account's device limit is reached. The hosted sign-in page signs in the same way.
     */
    BackendServer.Session openSession(Account account, Account.Device device) {
        int limit = account.getDeviceLimit() > 0 ? account.getDeviceLimit() : data.get("deviceLimit").getAsInt();
        if (!account.registerDevice(device, limit)) {
            return null;
        }
        BackendServer.Session session = backend.createSession(account.getEmail());
        synchronized (sessionDevices) {
            sessionDevices.put(session.token, device.serialNo);
        }
        return session;
    }

    /** Registers the device and opens a session; the device-limit error when the device is new and the limit is reached. */
    private BackendServer.Answer signIn(Account account, JsonObject deviceDetails) {
        BackendServer.Session session = openSession(account, device(deviceDetails, System.currentTimeMillis()));
        if (session == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("responseCode", "0");
            answer.addProperty("message", DEVICE_LIMIT);
            answer.addProperty("cpCustomerID", account.getCpCustomerID());
            answer.addProperty("channelPartnerID", account.getChannelPartnerID());
            JsonObject errors = new JsonObject();
            errors.addProperty("cpCustomerID", account.getCpCustomerID());
            errors.addProperty("channelPartnerID", account.getChannelPartnerID());
            answer.add("errors", errors);
            return backend.json(400, answer);
        }
        JsonObject answer = BackendServer.success();
        answer.addProperty("status", "SUCCESS");
        answer.addProperty("sessionToken", session.token);
        answer.addProperty("tokenExpiryTime", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        answer.addProperty("contactID", account.getContactID());
        answer.addProperty("cpCustomerID", account.getCpCustomerID());
        answer.addProperty("channelPartnerID", account.getChannelPartnerID());
        answer.addProperty("accountStatus", account.getAccountStatus());
        answer.addProperty("isPrimaryContact", "true");
        answer.addProperty("firstName", account.getFirstName());
        answer.addProperty("lastName", account.getLastName());
        answer.addProperty("name", (account.getFirstName() + " " + account.getLastName()).trim());
        return backend.json(200, answer);
    }

    /** POST v1/hbouser/registerCustomer {customerUsername, customerPassword, firstName, email, country, deviceDetails}. */
    private BackendServer.Answer register(BackendServer.Request request) {
        JsonObject body = request.json();
        String email = BackendServer.text(body, "email").trim();
        String password = BackendServer.text(body, "customerPassword");
        String name = BackendServer.text(body, "firstName").trim();
        if (!EMAIL.matcher(email).matches()) {
            return backend.error(400, "Invalid email address");
        }
        if (name.isEmpty() || password.length() < 6) {
            return backend.error(400, "A name and a password of 6 or more characters are required");
        }
        if (backend.getAccount(email) != null) {
            return backend.error(400, "Account already exists");
        }
        Account account = backend.addAccount(email, password);
        account.setName(name, "");
        account.setCountry(BackendServer.text(body, "country"));
        account.registerDevice(device(body.getAsJsonObject("deviceDetails"), System.currentTimeMillis()), Integer.MAX_VALUE);
        BackendServer.Session session = backend.createSession(email);
        JsonObject answer = BackendServer.success();
        answer.addProperty("sessionToken", session.token);
        answer.addProperty("channelPartnerID", account.getChannelPartnerID());
        answer.addProperty("cpCustomerID", account.getCpCustomerID());
        answer.addProperty("spAccountID", account.getSpAccountID());
        return backend.json(200, answer);
    }

    /** POST v1/hbouser/forgotpassword {email}: sends the reset mail to a known account. */
    private BackendServer.Answer forgotPassword(BackendServer.Request request) {
        String email = BackendServer.text(request.json(), "email");
        Account account = backend.getAccount(email);
        if (account == null) {
            return backend.error(400, "No Accounts Found");
        }
        account.recordPasswordResetMail();
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.addProperty("message", "A reset link was sent to " + account.getEmail());
        return backend.json(200, answer);
    }

    /** POST v1/hbouser/logout {sessionToken, channelPartnerID}: ends the session. */
    private BackendServer.Answer logout(BackendServer.Request request) {
        JsonObject body = request.json();
        String token = BackendServer.text(body, "sessionToken");
        if (backend.accountForToken(token) == null) {
            return backend.unauthorized();
        }
        backend.endSession(token);
        return backend.json(200, BackendServer.success());
    }

    // ------------------------------------------------------------------ devices

    /**
     * The account of a device call: the session's, or, at the device limit when there is no
     * session yet, the one with that cpCustomerID and channelPartnerID.
     */
    private Account deviceAccount(String token, String cpCustomerID, String channelPartnerID) {
        if (!token.isEmpty()) {
            return backend.accountForToken(token);
        }
        Account account = find(a -> a.getCpCustomerID().equals(cpCustomerID));
        return account != null && account.getChannelPartnerID().equals(channelPartnerID) ? account : null;
    }

    /** GET v1/hbouser/device?sessionToken&channelPartnerID&cpCustomerID: the account's devices. */
    private BackendServer.Answer devices(BackendServer.Request request) {
        String token = request.param("sessionToken");
        Account account = deviceAccount(token, request.param("cpCustomerID"), request.param("channelPartnerID"));
        if (account == null) {
            return backend.unauthorized();
        }
        String sessionSerial;
        synchronized (sessionDevices) {
            sessionSerial = sessionDevices.get(token);
        }
        JsonArray results = new JsonArray();
        for (Account.Device device : account.getDevices()) {
            JsonObject item = new JsonObject();
            item.addProperty("serialNo", device.serialNo);
            item.addProperty("deviceId", device.serialNo);
            item.addProperty("deviceName", device.name);
            item.addProperty("modelNo", device.model);
            item.addProperty("deviceType", device.type);
            item.addProperty("startDate", String.valueOf(device.startDate));
            item.addProperty("status", "Active");
            item.addProperty("owner", account.getCpCustomerID());
            item.addProperty("isSessionDevice", device.serialNo.equals(sessionSerial));
            results.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", results.size());
        answer.addProperty("message", "Success");
        answer.add("results", results);
        return backend.json(200, answer);
    }

    /** DELETE v1/hbouser/device {serialNo, sessionToken | cpCustomerID, channelPartnerID}: removes the device and ends its sessions. */
    private BackendServer.Answer removeDevice(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = deviceAccount(BackendServer.text(body, "sessionToken"),
                BackendServer.text(body, "cpCustomerID"), BackendServer.text(body, "channelPartnerID"));
        if (account == null) {
            return backend.unauthorized();
        }
        String serialNo = BackendServer.text(body, "serialNo");
        return removeDevice(account, serialNo) ? backend.json(200, BackendServer.success()) : backend.error(404, "No device " + serialNo);
    }

    /** Removes the account's device and ends its sessions; false when none has that serial number. The hosted device pages remove the same way. */
    boolean removeDevice(Account account, String serialNo) {
        if (!account.removeDevice(serialNo)) {
            return false;
        }
        synchronized (sessionDevices) {
            sessionDevices.entrySet().removeIf(entry -> {
                boolean onDevice = entry.getValue().equals(serialNo) && backend.accountForToken(entry.getKey()) == account;
                if (onDevice) {
                    backend.endSession(entry.getKey());
                }
                return onDevice;
            });
        }
        return true;
    }

    // ------------------------------------------------------------------ operator tokens

    /**
     * POST v1/hbouser/validateOperatorJWT {channelPartnerID, operatorJWT}: whether the token carries
     * a subscription, and the account linked to its subscriber (customer id and email), if any.
     */
    private BackendServer.Answer validateOperatorJwt(BackendServer.Request request) {
        JsonObject body = request.json();
        JsonObject claims = claims(data, BackendServer.text(body, "channelPartnerID"), BackendServer.text(body, "operatorJWT"));
        if (claims == null) {
            return backend.error(400, "Invalid operator token");
        }
        Account linked = find(a -> a.getOperatorLink().equals(link(claims)));
        JsonObject answer = new JsonObject();
        answer.addProperty("subscription", claims.get("subscription").getAsBoolean());
        answer.addProperty("cpCustomerID", linked == null ? "" : linked.getCpCustomerID());
        answer.addProperty("email", linked == null ? "" : linked.getEmail());
        return backend.json(200, answer);
    }

    /** POST v1/hbouser/authenticateCustomerForOperator {channelPartnerID, operatorJWT, deviceDetails}: signs in the linked account. */
    private BackendServer.Answer authenticateForOperator(BackendServer.Request request) {
        JsonObject body = request.json();
        JsonObject claims = claims(data, BackendServer.text(body, "channelPartnerID"), BackendServer.text(body, "operatorJWT"));
        if (claims == null) {
            return backend.error(400, "Invalid operator token");
        }
        Account linked = find(a -> a.getOperatorLink().equals(link(claims)));
        if (linked == null) {
            return backend.error(400, "No Accounts Found");
        }
        return signIn(linked, body.getAsJsonObject("deviceDetails"));
    }

    /** POST v1/hbouser/linkOperatorAccount {sessionToken, channelPartnerID, operatorJWT}: links the token's subscriber to the signed-in account. */
    private BackendServer.Answer linkOperatorAccount(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = backend.accountForToken(BackendServer.text(body, "sessionToken"));
        if (account == null) {
            return backend.unauthorized();
        }
        String refused = linkOperator(backend, account, BackendServer.text(body, "channelPartnerID"), BackendServer.text(body, "operatorJWT"));
        return refused == null ? backend.json(200, BackendServer.success()) : backend.error(400, refused);
    }

    /**
     * Links the subscriber of the operator's token to the account, whose subscription then runs
     * through the operator when the token carries one; why it is refused, or null when linked.
     * The operator-token login page links the same way.
     */
    static String linkOperator(BackendServer backend, Account account, String operatorId, String token) {
        JsonObject data = BackendServer.loadArea("account.json");
        JsonObject claims = claims(data, operatorId, token);
        if (claims == null) {
            return "Invalid operator token";
        }
        for (Account other : backend.accounts()) {
            if (other != account && other.getOperatorLink().equals(link(claims))) {
                return "The operator subscription is linked to another account";
            }
        }
        account.setOperatorLink(link(claims));
        if (claims.get("subscription").getAsBoolean()) {
            JsonObject operator = operator(data, operatorId);
            account.setSubscription(BackendServer.text(operator, "name"),
                    System.currentTimeMillis() + operator.get("subscriptionDays").getAsLong() * 24L * 3600L * 1000L);
        }
        return null;
    }

    /** The token's claims when the operator signed it and it has not expired; else null. */
    private static JsonObject claims(JsonObject data, String operatorId, String token) {
        JsonObject operator = operator(data, operatorId);
        String[] parts = token.split("\\.");
        if (operator == null || parts.length != 3
                || !sign(parts[0] + "." + parts[1], BackendServer.text(operator, "secret")).equals(parts[2])) {
            return null;
        }
        JsonObject claims = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (!operatorId.equals(BackendServer.text(claims, "iss")) || claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
            return null;
        }
        return claims;
    }

    private static String link(JsonObject claims) {
        return BackendServer.text(claims, "iss") + "/" + BackendServer.text(claims, "sub");
    }

    // ------------------------------------------------------------------ products, downloads

    /**
     * GET /v1/hbouser/subscription/getProduct?sessionToken&channelPartnerID&storeType: the products
     * sold through that store in the account's country (for an account without one, the country
     * of the territory the geo lookup answers).
     */
    private BackendServer.Answer products(BackendServer.Request request) {
        Account account = backend.sessionAccount(request);
        if (account == null) {
            return backend.unauthorized();
        }
        String country = account.getCountry().isEmpty()
                ? BackendServer.text(backend.territoryEntry(backend.getTerritory()), "country") : account.getCountry();
        String store = request.param("storeType").toLowerCase();
        JsonArray products = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("products")) {
            if (!BackendServer.text(element.getAsJsonObject(), "country").equalsIgnoreCase(country)) {
                continue;
            }
            for (JsonElement channel : element.getAsJsonObject().getAsJsonArray("appChannels")) {
                if (BackendServer.text(channel.getAsJsonObject(), "appChannel").toLowerCase().contains(store)) {
                    products.add(element.deepCopy());
                    break;
                }
            }
        }
        JsonObject answer = BackendServer.success();
        answer.add("productsResponseMessage", products);
        return backend.json(200, answer);
    }

    /** POST /v1/hbouser/userdownload/removeBySerialNo {spAccountID, serialNo}: drops that account's downloads made on the device. */
    private BackendServer.Answer removeBySerialNo(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = find(a -> a.getSpAccountID().equals(BackendServer.text(body, "spAccountID")));
        if (account == null) {
            return backend.error(404, "No Accounts Found");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", account.removeDownloadsOn(BackendServer.text(body, "serialNo")) + " downloads removed");
        return backend.json(200, answer);
    }

    // ------------------------------------------------------------------ helpers

    private Account find(Predicate<Account> test) {
        for (Account account : backend.accounts()) {
            if (test.test(account)) {
                return account;
            }
        }
        return null;
    }

    private static Account.Device device(JsonObject details, long now) {
        return new Account.Device(BackendServer.text(details, "serialNo"), BackendServer.text(details, "deviceName"),
                BackendServer.text(details, "modelNo"), BackendServer.text(details, "deviceType"), now);
    }

    private static JsonObject operator(JsonObject data, String operatorId) {
        for (JsonElement element : data.getAsJsonArray("operators")) {
            if (BackendServer.text(element.getAsJsonObject(), "channelPartnerID").equals(operatorId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String sign(String content, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return base64(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

}
