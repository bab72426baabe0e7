package analytics;

import com.braze.BrazeUser;
import com.braze.enums.Month;
import com.lorvorio.hbo.common.MyApplication;

import java.security.NoSuchAlgorithmException;

import app.util.AppUtils;
import app.util.LogUtils;
import app.util.SharedPrefs;

/**
 * Sends user attributes to Braze only when they changed. An MD5 hash of each last sent value is kept
 * in the "AppboyUserUtil" preferences and compared before an attribute is sent again.
 */
public class BrazeUserAttributes {

    /**
     * Removes all stored hashes, so every attribute is sent again on its next set call.
     */
    public static void clearPrefs() {
        SharedPrefs.clearPreferences(MyApplication.getAppContext(), "AppboyUserUtil");
    }

    /**
     * Nothing is sent when the MD5 of value matches the hash last stored under key. Only the four
     * listed keys reach the user. For any other key nothing is sent, but its hash is still stored.
     */
    public static void setStringAttribute(BrazeUser user, String key, String value) {
        if (value == null || key == null) return;
        try {
            String md5 = AppUtils.md5Hex(value);
            String current = (String) SharedPrefs.getPreferenceFrom(MyApplication.getAppContext(), key, "", "AppboyUserUtil");
            //same value, just return
            if (md5.equals(current)) {
                return;
            }
            switch (key) {
                case "lastName":
                    user.setLastName(value);
                    break;
                case "email":
                    user.setEmail(value);
                    break;
                case "country":
                    user.setCountry(value);
                    break;
                case "firstName":
                    user.setFirstName(value);
                    break;
                default:
            }
            cacheHashedValue(key, md5);
            LogUtils.debugWithTag("AppboyUserUtil", " put 1 ---> " + key + "    ----    " + value);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value is ignored, so an attribute cannot be cleared here. The hash is taken of
     * toString(), so Integer 1, Long 1 and String "1" share a hash, and a change of type alone is
     * not resent.
     */
    public static void setAttribute(BrazeUser user, String key, Object value) {
        if (value == null) {
            return;
        }
        try {
            String md5 = AppUtils.md5Hex(value.toString());
            Object current = SharedPrefs.getPreferenceFrom(MyApplication.getAppContext(), key, "", "AppboyUserUtil");
            //same value, just return
            if (md5.equals(current != null ? current.toString() : null)) {
                return;
            }
            // Types not listed below are sent as their toString() text.
            if(value instanceof String) {
                user.setCustomUserAttribute(key, (String) value);
            } else if(value instanceof Float) {
                user.setCustomUserAttribute(key, (float) value);
            } else if (value instanceof Boolean) {
                user.setCustomUserAttribute(key, (boolean) value);
            } else if (value instanceof Integer) {
                user.setCustomUserAttribute(key, (int) value);
            } else if (value instanceof Long) {
                user.setCustomUserAttribute(key, (long) value);
            } else if (value instanceof Double) {
                user.setCustomUserAttribute(key, (double) value);
            } else {
                user.setCustomUserAttribute(key, value.toString());
            }
            cacheHashedValue(key, md5);
            LogUtils.debugWithTag("AppboyUserUtil", " put 3 ---> " + key + "    ----    " + value + " md5:" + md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * A zero year or day, or a null month, is treated as unknown and nothing is sent. The hash
     * input joins year, month value and day without separators.
     */
    public static void setDateOfBirth(BrazeUser user, int year, Month month, int day) {
        if (year == 0 || month == null || day == 0) return;
        try {
            String md5 = AppUtils.md5Hex(String.valueOf(year) + month.getValue() + day);
            String current = (String) SharedPrefs.getPreferenceFrom(MyApplication.getAppContext(), "dateOfBirth", "", "AppboyUserUtil");
            //same value, just return
            if (md5.equals(current)) {
                return;
            }
            user.setDateOfBirth(year, month, day);
            cacheHashedValue("dateOfBirth", md5);
            LogUtils.debugWithTag("AppboyUserUtil", " put 2 ---> dateOfBirth    ----    " + String.valueOf(year) + month.getValue() + day);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the MD5 hash is stored, never the value itself.
     */
    private static void cacheHashedValue(String key, Object value) {
        SharedPrefs.putPreferenceTo(MyApplication.getAppContext(), key, value, "AppboyUserUtil");
    }
}
