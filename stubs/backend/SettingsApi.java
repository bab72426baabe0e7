// Replacement of the app's backend, settings area: the account settings endpoints (credentials
// check, profile, password, parental control, device rename, TV link), the rating classifications
// and the speed-test download of the CDNs, answered from each account's state and the data file
// stubs/backend/settings.json. (The report host, POST /, is PlayApi's.)
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.text;

/**
 * Endpoints: POST v1/hbouser/checkCredentials, PATCH v1/hbouser/profile, POST
 * v1/hbouser/changePassword, GET v1/classification, PATCH v1/hbouser/parentalcontrol, POST
 * /v1/hbouser/updateDeviceForAccount, POST v1/tvapp/registerDevice and GET /video/speedTest/{size}
 * (the CDN hosts, reached through "api.other.hosts.url").
 */
class SettingsApi {
    private static final Pattern SIZE = Pattern.compile("(\\d+)(KB|MB)");

    private final BackendServer backend;
    private final JsonObject data;
    /** The device limit of an account that has none of its own (AccountApi's data). */
    private final int deviceLimit;
    /** The TVs still showing their activation code, by code (upper case); guarded by this. */
    private final Map<String, JsonObject> waitingTvs = new LinkedHashMap<>();

    SettingsApi(BackendServer backend) {
        this.backend = backend;
        data = BackendServer.loadArea("settings.json");
        deviceLimit = BackendServer.loadArea("account.json").get("deviceLimit").getAsInt();
        for (JsonElement tv : data.getAsJsonArray("tvs")) {
            waitingTvs.put(text(tv.getAsJsonObject(), "activationCode").toUpperCase(Locale.ROOT), tv.getAsJsonObject());
        }
        backend.route("POST /v1/hbouser/checkCredentials", this::checkCredentials);
        backend.route("PATCH /v1/hbouser/profile", this::updateProfile);
        backend.route("POST /v1/hbouser/changePassword", this::changePassword);
        backend.route("GET /v1/classification", this::classification);
        backend.route("PATCH /v1/hbouser/parentalcontrol", this::updateParentalControl);
        backend.route("POST /v1/hbouser/updateDeviceForAccount", this::renameDevice);
        backend.route("POST /v1/tvapp/registerDevice", this::registerDevice);
        backend.routePrefix("GET /video/speedTest", this::speedTest);
    }

    /** contactUserName and contactPassword of an account (of that channel partner, when sent); 401 otherwise. */
    private BackendServer.Answer checkCredentials(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = backend.getAccount(text(body, "contactUserName"));
        String partner = text(body, "channelPartnerID");
        if (account == null || !account.passwordMatches(text(body, "contactPassword"))
                || !partner.isEmpty() && !partner.equals(account.getChannelPartnerID())) {
            return backend.error(401, "Invalid username or password");
        }
        return backend.json(200, normal("Success"));
    }

    /**
     * The fields sent change the session's account: email (valid and not another account's),
     * firstName, dateOfBirth (epoch ms, "0" for under age, or ""), alertNotificationEmail and
     * parentalControl ("true"/"false").
     */
    private BackendServer.Answer updateProfile(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = account(body);
        if (account == null) {
            return backend.unauthorized();
        }
        String email = text(body, "email").trim();
        String birth = text(body, "dateOfBirth");
        if (body.has("email") && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return backend.error(400, "Invalid email address");
        }
        if (!birth.matches("\\d*")) {
            return backend.error(400, "Invalid date of birth");
        }
        if (body.has("email") && !backend.changeEmail(account, email)) {
            return backend.error(400, "This email is already registered");
        }
        if (body.has("firstName")) {
            account.setName(text(body, "firstName"), account.getLastName());
        }
        if (body.has("dateOfBirth")) {
            account.setDateOfBirth(birth);
        }
        if (body.has("alertNotificationEmail")) {
            account.setAlertNotificationEmail("true".equals(text(body, "alertNotificationEmail")));
        }
        if (body.has("parentalControl")) {
            account.setParentalControl("true".equals(text(body, "parentalControl")), account.getParentalPin(), account.getParentalLevel());
        }
        return backend.json(200, message("responseCode", "1", "Success"));
    }

    /** oldPassword must be the account's; newPassword (6 or more characters) must equal confirmNewpassword. */
    private BackendServer.Answer changePassword(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = account(body);
        if (account == null) {
            return backend.unauthorized();
        }
        String newPassword = text(body, "newPassword");
        if (!account.passwordMatches(text(body, "oldPassword"))) {
            return backend.error(400, "Invalid current password");
        }
        if (newPassword.length() < 6) {
            return backend.error(400, "The new password must have at least 6 characters");
        }
        if (body.has("confirmNewpassword") && !newPassword.equals(text(body, "confirmNewpassword"))) {
            return backend.error(400, "The new passwords do not match");
        }
        account.setPassword(newPassword);
        return backend.json(200, normal("SUCCESS"));
    }

    /** GET v1/classification?territory&lang: the territory's rating levels, lowest first. */
    private BackendServer.Answer classification(BackendServer.Request request) {
        String territory = request.param("territory");
        JsonElement levels = data.getAsJsonObject("classifications").get(territory);
        JsonArray results = new JsonArray();
        if (levels != null) {
            JsonObject result = new JsonObject();
            result.addProperty("_id", "classification-" + territory);
            result.addProperty("territory", territory);
            result.add("classification", levels.deepCopy());
            result.addProperty("createdAt", "2024-01-01T00:00:00.000Z");
            results.add(result);
        }
        return backend.list(results);
    }

    /**
     * parentalControl "true" with a level (and a PIN, new or kept) turns control on at that level;
     * "false" turns it off. When the account has a PIN, oldParentalControlPin must be it.
     */
    private BackendServer.Answer updateParentalControl(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = account(body);
        if (account == null) {
            return backend.unauthorized();
        }
        String newPin = text(body, "newParentalControlPin");
        String level = text(body, "parentalControlLevel");
        boolean enabled = "true".equals(text(body, "parentalControl"));
        if (!account.getParentalPin().isEmpty() && !account.getParentalPin().equals(text(body, "oldParentalControlPin"))) {
            return backend.error(400, "Invalid parental control PIN");
        }
        if (!newPin.isEmpty() && !newPin.matches("\\d{4}")) {
            return backend.error(400, "The PIN must have 4 digits");
        }
        String pin = newPin.isEmpty() ? account.getParentalPin() : newPin;
        if (enabled && (pin.isEmpty() || level.isEmpty() && account.getParentalLevel().isEmpty())) {
            return backend.error(400, "Parental control needs a PIN and a level");
        }
        account.setParentalControl(enabled, pin, level.isEmpty() ? account.getParentalLevel() : level);
        return backend.json(200, message("responseCode", "1", "Success"));
    }

    /** deviceDetails.serialNo names one of the account's devices; deviceDetails.deviceName is its new name. */
    private BackendServer.Answer renameDevice(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = account(body);
        if (account == null) {
            return backend.unauthorized();
        }
        JsonObject details = body.has("deviceDetails") ? body.getAsJsonObject("deviceDetails") : new JsonObject();
        String name = text(details, "deviceName").trim();
        if (name.isEmpty()) {
            return backend.error(400, "The device name is empty");
        }
        if (!account.renameDevice(text(details, "serialNo"), name)) {
            return backend.error(404, "No such device on this account");
        }
        return backend.json(200, message("responseCode", "1", "Success"));
    }

    /**
     * The activation code a waiting TV shows links that TV to the session's account (whose
     * cpCustomerID, when sent, must match), up to the account's device limit.
     */
    private BackendServer.Answer registerDevice(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = account(body);
        String customer = text(body, "cpCustomerID");
        if (account == null || !customer.isEmpty() && !customer.equals(account.getCpCustomerID())) {
            return backend.unauthorized();
        }
        int limit = account.getDeviceLimit() > 0 ? account.getDeviceLimit() : deviceLimit;
        synchronized (this) {
            JsonObject tv = waitingTvs.get(text(body, "activationCode").toUpperCase(Locale.ROOT));
            if (tv == null) {
                return backend.error(400, "Invalid activation code");
            }
            Account.Device device = new Account.Device(text(tv, "serialNo"), text(tv, "deviceName"), text(tv, "modelNo"), "tv", System.currentTimeMillis());
            if (!account.registerDevice(device, limit)) {
                return backend.error(400, "EV - Exceeded maximum device allowed to be registered");
            }
            waitingTvs.remove(text(tv, "activationCode").toUpperCase(Locale.ROOT));
        }
        return backend.json(200, message("responseCode", "1", "Success"));
    }

    /** GET /video/speedTest/{n}KB|{n}MB: that many bytes to download. */
    private BackendServer.Answer speedTest(BackendServer.Request request) {
        Matcher size = SIZE.matcher(request.path.substring(request.path.lastIndexOf('/') + 1));
        if (!size.matches()) {
            return backend.error(404, "No such test file: " + request.path);
        }
        int bytes = Integer.parseInt(size.group(1)) * ("MB".equals(size.group(2)) ? 1024 * 1024 : 1024);
        return new BackendServer.Answer(200, "application/octet-stream", new byte[bytes]);
    }

    /** The account of the body's sessionToken, when its channelPartnerID (if sent) is the account's. */
    private Account account(JsonObject body) {
        Account account = backend.accountForToken(text(body, "sessionToken"));
        String partner = text(body, "channelPartnerID");
        return account == null || !partner.isEmpty() && !partner.equals(account.getChannelPartnerID()) ? null : account;
    }

    /** The answer form of a plain success (NormalResponse): a numeric code and a message. */
    private static JsonObject normal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject message(String codeName, String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty(codeName, code);
        answer.addProperty("message", message);
        return answer;
    }
}
