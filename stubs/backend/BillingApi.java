// Replacement of the app's backend, billing part, for the tests and the start command: payment
// modes, store subscriptions, win-back and retention promotions, the PIN-reset mail, voucher tokens
// for the card billing page, and the Remote Config template of the app's Firebase project. Answers
// come from the request, the data file stubs/backend/billing.json and the accounts' state.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Endpoints: POST /v1/hbouser/subscription/getPaymentModes, POST and GET /v1/hbouser/subscription,
 * GET /v1/promotion, POST /v1/hbouser/isUserEligibleForPromotion, POST
 * /v1/hbouser/sendresetpinmail, POST /v1/hbouser/createVoucherJWT, and the Remote Config fetch POST
 * /v1/projects/{project}/namespaces/firebase:fetch.
 */
final class BillingApi {
    private final BackendServer server;
    private final JsonObject data;
    /** The account each registered store purchase token belongs to; guarded by this. */
    private final Map<String, Account> purchases = new HashMap<>();

    BillingApi(BackendServer server) {
        this.server = server;
        this.data = BackendServer.loadArea("billing.json");
        server.route("POST /v1/hbouser/subscription/getPaymentModes", this::paymentModes);
        server.route("POST /v1/hbouser/subscription", this::addSubscription);
        server.route("GET /v1/hbouser/subscription", this::subscription);
        server.route("GET /v1/promotion", this::promotions);
        server.route("POST /v1/hbouser/isUserEligibleForPromotion", this::eligibility);
        server.route("POST /v1/hbouser/sendresetpinmail", this::resetPinMail);
        server.route("POST /v1/hbouser/createVoucherJWT", this::voucher);
        // Every POST path under /v1/projects gets the same answer, built from billing.json's
        // remoteConfig: this stub ignores the project and namespace in the path and the whole
        // request body, whereas the real Remote Config fetch answers with the template of the
        // project named in the path, as it applies to the requesting app.
        server.routePrefix("POST /v1/projects", r -> remoteConfig());
    }

    /** POST getPaymentModes {sessionToken, channelPartnerID, country, lang}: the modes offered in that country. */
    private BackendServer.Answer paymentModes(BackendServer.Request request) {
        JsonObject body = request.json();
        if (account(body) == null) {
            return server.unauthorized();
        }
        JsonArray modes = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("paymentModes")) {
            JsonObject mode = element.getAsJsonObject().deepCopy();
            if (contains(mode.remove("countries").getAsJsonArray(), BackendServer.text(body, "country"))) {
                modes.add(mode);
            }
        }
        JsonObject answer = BackendServer.success();
        answer.addProperty("status", "SUCCESS");
        answer.add("paymentModesMsg", modes);
        return server.json(200, answer);
    }

    /**
     * POST subscription {sessionToken, channelPartnerID, appServiceID, promotionID,
     * paymentmethodInfo {label, transactionReferenceMsg {txMsg: order id, txID: purchase token}}}:
     * registers a store purchase as the account's subscription. A purchase token registered to
     * another account, or a promotion the account may not have, is refused; the account's own
     * token again succeeds.
     */
    private synchronized BackendServer.Answer addSubscription(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = account(body);
        if (account == null) {
            return server.unauthorized();
        }
        JsonObject method = body.getAsJsonObject("paymentmethodInfo");
        JsonObject transaction = method == null ? null : method.getAsJsonObject("transactionReferenceMsg");
        String token = BackendServer.text(transaction, "txID");
        String product = BackendServer.text(body, "appServiceID");
        String promotionID = body.has("promotionID") && !body.get("promotionID").isJsonNull() ? body.get("promotionID").getAsString() : null;
        String refusal = null;
        if (token.isEmpty() || product.isEmpty() || BackendServer.text(method, "label").isEmpty()) {
            refusal = "The purchase could not be verified";
        } else if (purchases.containsKey(token) && purchases.get(token) != account) {
            refusal = "This purchase belongs to another account";
        } else if (promotionID != null && !token.equals(account.getPurchaseToken())) {
            JsonObject promotion = promotion(promotionID);
            if (promotion == null || !eligible(account, promotion, promotionClassification(promotion)) || !sells(promotion, product)) {
                refusal = "You are not eligible for this promotion";
            }
        }
        JsonObject answer = new JsonObject();
        if (refusal != null) {
            answer.addProperty("responseCode", "0");
            answer.addProperty("message", refusal);
            return server.json(200, answer);
        }
        if (!token.equals(account.getPurchaseToken())) {
            long days = server.data().getAsJsonObject("accountDefaults").get("subscriptionDays").getAsLong();
            account.subscribe(BackendServer.text(method, "label"), product, BackendServer.text(transaction, "txMsg"), token,
                    promotionID, System.currentTimeMillis() + days * 24L * 3600L * 1000L);
            purchases.put(token, account);
        }
        answer.addProperty("responseCode", "1");
        answer.addProperty("message", "success");
        answer.addProperty("orderID", account.getOrderID());
        answer.addProperty("eligibleForTxnRetry", "F");
        answer.addProperty("validityTill", String.valueOf(account.getValidityTill()));
        return server.json(200, answer);
    }

    /** GET subscription?sessionToken&channelPartnerID&storeType&lang: the account's subscription, if any. */
    private BackendServer.Answer subscription(BackendServer.Request request) {
        Account account = server.sessionAccount(request);
        if (account == null) {
            return server.unauthorized();
        }
        JsonArray services = new JsonArray();
        if (account.isSubscribed() || !account.getServiceID().isEmpty()) {
            JsonObject promotion = promotion(account.getPromotionID());
            JsonObject service = new JsonObject();
            service.addProperty("serviceID", account.getServiceID());
            service.addProperty("serviceName", account.getServiceID());
            service.addProperty("orderID", account.getOrderID());
            service.addProperty("paymentMethod", account.getPaymentMethod());
            if ("Credit Card".equals(account.getPaymentMethod())) {
                service.addProperty("cardType", account.getCardType());
                service.addProperty("cardNumber", account.getCardNumber());
            }
            service.addProperty("status", account.isCancelled() ? "Final Bill" : account.isSubscribed() ? "Active" : "Inactive");
            service.addProperty("isRenewal", !account.isCancelled());
            service.addProperty("isInFreeTrail", promotion != null && promotion.get("isFreeTrail").getAsBoolean());
            service.addProperty("eligibleForTxnRetry", "F");
            service.addProperty("startDate", account.getStartDate());
            service.addProperty("startDateInMillis", account.getStartDate());
            service.addProperty("validityTill", account.getValidityTill());
            JsonArray promotions = new JsonArray();
            if (promotion != null) {
                JsonObject item = new JsonObject();
                item.addProperty("promotionId", account.getPromotionID());
                item.addProperty("promotionName", BackendServer.text(promotion, "promotionName"));
                item.addProperty("customerClassification", promotionClassification(promotion));
                item.addProperty("promoEndDateinMillis", String.valueOf(account.getValidityTill()));
                item.addProperty("isFreeTrail", promotion.get("isFreeTrail").getAsBoolean());
                promotions.add(item);
            }
            service.add("promotions", promotions);
            services.add(service);
        }
        JsonObject answer = BackendServer.success();
        answer.add("AccountServiceMessage", services);
        return server.json(200, answer);
    }

    /** GET promotion?channelPartnerID&type&storeType&customerClassification: the promotions of that store and class. */
    private BackendServer.Answer promotions(BackendServer.Request request) {
        JsonArray results = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("promotions")) {
            JsonObject promotion = element.getAsJsonObject();
            String classification = promotionClassification(promotion);
            if (BackendServer.text(promotion, "storeType").equalsIgnoreCase(request.param("storeType"))
                    && (classification.equalsIgnoreCase(request.param("customerClassification")) || "Both".equals(classification))) {
                results.add(promotion.deepCopy());
            }
        }
        return server.json(200, results);
    }

    /**
     * POST isUserEligibleForPromotion {sessionToken, channelPartnerID, promotionCode,
     * customerClassification, txID}: a win-back offer is for former subscribers, a retention offer
     * for subscribers who cancelled; each only once per account.
     */
    private synchronized BackendServer.Answer eligibility(BackendServer.Request request) {
        JsonObject body = request.json();
        Account account = account(body);
        if (account == null) {
            return server.unauthorized();
        }
        JsonObject promotion = promotion(BackendServer.text(body, "promotionCode"));
        boolean eligible = promotion != null && eligible(account, promotion, BackendServer.text(body, "customerClassification"));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "SUCCESS");
        answer.addProperty("isUserEligibleForPromotion", eligible);
        if (eligible) {
            JsonObject details = new JsonObject();
            details.addProperty("promotionID", BackendServer.text(promotion, "promotionID"));
            details.addProperty("promotionName", BackendServer.text(promotion, "promotionName"));
            details.addProperty("skuORQuickCode", BackendServer.text(promotion, "skuORQuickCode"));
            details.addProperty("isFreeTrial", String.valueOf(promotion.get("isFreeTrail").getAsBoolean()));
            answer.add("promotionDetails", details);
        }
        return server.json(200, answer);
    }

    /** POST sendresetpinmail {email, lang}: mails the account a link to reset its parental PIN. */
    private BackendServer.Answer resetPinMail(BackendServer.Request request) {
        Account account = server.getAccount(BackendServer.text(request.json(), "email"));
        if (account == null) {
            return server.error(404, "No account uses this email");
        }
        account.recordPinResetMail();
        JsonObject answer = BackendServer.success();
        answer.addProperty("code", 200);
        return server.json(200, answer);
    }

    /**
     * POST createVoucherJWT (form sessionToken, channelPartnerID): a token (HS256 JWT, five minutes)
     * naming the account, with which the card billing page signs it in.
     */
    private BackendServer.Answer voucher(BackendServer.Request request) {
        Map<String, String> form = form(request);
        JsonObject session = new JsonObject();
        session.addProperty("sessionToken", form.get("sessionToken"));
        session.addProperty("channelPartnerID", form.get("channelPartnerID"));
        Account account = account(session);
        if (account == null) {
            return server.unauthorized();
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", account.getSpAccountID());
        claims.addProperty("channelPartnerID", account.getChannelPartnerID());
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 300);
        String unsigned = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = BackendServer.success();
        answer.addProperty("voucherJWT", unsigned + "." + base64(hmac(unsigned)));
        return server.json(200, answer);
    }

    /** The Remote Config template's values, as the fetch of the Remote Config server answers them. */
    private BackendServer.Answer remoteConfig() {
        JsonObject answer = new JsonObject();
        JsonObject entries = data.getAsJsonObject("remoteConfig");
        answer.addProperty("state", entries.size() == 0 ? "NO_TEMPLATE" : "UPDATE");
        answer.add("entries", entries.deepCopy());
        return server.json(200, answer);
    }

    // ------------------------------------------------------------------ helpers

    private boolean eligible(Account account, JsonObject promotion, String classification) {
        String kind = promotionClassification(promotion);
        if (!kind.equalsIgnoreCase(classification) && !"Both".equals(kind) || account.hasRedeemed(BackendServer.text(promotion, "promotionID"))) {
            return false;
        }
        boolean formerSubscriber = account.isCancelled() && !account.isSubscribed();
        boolean cancelling = account.isCancelled() && account.isSubscribed();
        return "Retention".equalsIgnoreCase(classification) ? cancelling : formerSubscriber;
    }

    private static String promotionClassification(JsonObject promotion) {
        return BackendServer.text(promotion, "customerClassification");
    }

    /** Whether the promotion's products are sold under this store product id. */
    private static boolean sells(JsonObject promotion, String product) {
        for (JsonElement item : promotion.getAsJsonArray("promotionalProducts")) {
            for (JsonElement channel : item.getAsJsonObject().getAsJsonArray("appChannels")) {
                if (product.equals(BackendServer.text(channel.getAsJsonObject(), "appID"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject promotion(String promotionID) {
        for (JsonElement element : data.getAsJsonArray("promotions")) {
            if (BackendServer.text(element.getAsJsonObject(), "promotionID").equals(promotionID)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account of the body's sessionToken, when its channelPartnerID (if sent) is the account's. */
    private Account account(JsonObject body) {
        Account account = server.accountForToken(BackendServer.text(body, "sessionToken"));
        String partner = BackendServer.text(body, "channelPartnerID");
        return account == null || !partner.isEmpty() && !partner.equals(account.getChannelPartnerID()) ? null : account;
    }

    private static boolean contains(JsonArray values, String value) {
        for (JsonElement element : values) {
            if (element.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> form(BackendServer.Request request) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(request.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.get("voucherSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
