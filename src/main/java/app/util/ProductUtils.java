package app.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads fields of a store purchase from its original JSON (Purchase.getOriginalJson()).
 */
public class ProductUtils {

    /**
     * The purchase token, which identifies the store transaction; "" when the JSON cannot be read.
     */
    public static String toTransactionId(String originalJson) {
        try {
            return new JSONObject(originalJson).optString("purchaseToken");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The purchased product id (the sku): the first of "productIds" when the JSON has that list,
     * else "productId"; null when the JSON cannot be read.
     */
    public static String getSkuFromDetails(String originalJson) {
        try {
            JSONObject json = new JSONObject(originalJson);
            JSONArray productIds = json.optJSONArray("productIds");
            if (productIds != null && productIds.length() > 0) {
                return productIds.getString(0);
            }
            return json.optString("productId", null);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
