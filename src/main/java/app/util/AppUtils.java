/*
 * Static helpers for display formatting and device identification: formatAmount splits an amount
 * at its dot and passes the integer part through insertThousandsSeparators. buildDeviceDetails
 * fills a request bean with build fields and an ID from getDeviceId, which hashes ANDROID_ID
 * through md5Hex. getNavigationBarHeight reads the system dimension only after hasNavigationBar
 * finds the bar's view in the window. No method keeps state between calls.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.common.MyApplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * The fraction is truncated to two digits, not rounded: "1234567.5" gives "1,234,567.50",
     * "12.345" gives "12.34", and "12" or "12.000" give "12.00". With more than one dot no
     * fraction is appended, and a fraction that is not digits makes BigInteger throw
     * NumberFormatException.
     */
    public static String formatAmount(String str) {
        String[] amountArr = str.split("\\.");
        StringBuilder builder = new StringBuilder();
        builder.append(insertThousandsSeparators(amountArr[0], 3));
        if (amountArr.length == 2 && new BigInteger(amountArr[1]).signum() != 0) {
            // Appending "0" pads a one-digit fraction so substring(0, 2) cannot overrun: "5"
            // becomes "50".
            String decStr = (amountArr[1] + "0").substring(0, 2);
            builder.append(".");
            builder.append(decStr);
        } else if (amountArr.length == 2 && new BigInteger(amountArr[1]).signum() == 0) {
            builder.append(".00");
        } else if (amountArr.length == 1) {
            builder.append(".00");
        }
        String amount = builder.toString();
        return amount;
    }

    /**
     * 获取底部导航栏高度
     *
     * @param activity 上下文
     * @return 高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Returns 0 for a null activity or when no bar view is found; otherwise the framework's
        // navigation_bar_height in pixels plus one, read from the application context's resources.
        int result = 0;
        if (null != activity) {
            if (hasNavigationBar(activity)) {
                Resources resources = MyApplication.getAppContext().getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                result = resources.getDimensionPixelSize(resourceId);
                result += 1;
            }
        }
        return result;
    }

    /**
     * 判断是否存在底部导航栏
     *
     * @param activity 上下文
     * @return 存在 true
     */
    public static boolean hasNavigationBar(@NonNull Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView != null) {
            for (int i = 0; i < decorView.getChildCount(); i++) {
                decorView.getChildAt(i).getContext().getPackageName();
                // Children with View.NO_ID (-1) are skipped, because getResourceEntryName cannot
                // resolve that value.
                if (decorView.getChildAt(i).getId() != -1) {
                    String resourceEntryName = activity.getResources().getResourceEntryName(decorView.getChildAt(i).getId());
                    if ("navigationBarBackground".equals(resourceEntryName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 每隔固定位数增加逗号
     */
    private static String insertThousandsSeparators(String str, int x) {
        // Commas go in from right to left every x characters, so each insertion lies left of the
        // earlier ones and does not shift them. For "1234567" and x = 3 the index goes 4 then 1,
        // giving "1,234,567".
        StringBuilder builder = new StringBuilder();
        builder.append(str);
        int insertIndex = 0;
        boolean needInsert = true;
        insertIndex = str.length() - x;
        // For "-123456" the second index is 1, which is not greater than signLength, so no comma
        // follows the minus: "-123,456".
        int signLength = str.startsWith("-") ? 1 : 0;
        while (needInsert) {
            if (insertIndex > signLength) {
                builder.insert(insertIndex, ',');
                if (insertIndex - x > 0) {
                    insertIndex = insertIndex - x;
                } else {
                    needInsert = false;
                }
            } else {
                needInsert = false;
            }
        }
        return builder.toString();
    }

    public static boolean isInteger(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Accepts an optional sign with digits that have no leading zero, or a signed zero: "-12"
        // and "+0" match, "012" and "1.0" do not. There is no range check, so digit strings too
        // long for a long still match.
        Pattern pattern = Pattern.compile("((-|\\+)?[1-9]\\d*)|((-|\\+)?0)");
        Matcher matcher = pattern.matcher(value);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    public static String getCurrencySymbol(String countryCode) {
        String currency = "";

        // Each case pair maps to one symbol; any other code gives "$ ", and a null code throws
        // NullPointerException from the String switch.
        switch (countryCode) {
            case "MYS":
            case "MYR": {
                currency = "RM";
                break;
            }
            case "IDR":
            case "IDN": {
                currency = "Rp ";
                break;
            }
            case "PHP":
            case "PHL": {
                currency = "₱ ";
                break;
            }
            case "TWN":
            case "TWD": {
                currency = "NT$ ";
                break;
            }
            case "THA":
            case "THB": {
                currency = "฿ ";
                break;
            }
            default:
                currency = "$ ";
                break;
        }

        return currency;
    }

    public static DeviceDetailsBean buildDeviceDetails() {
        DeviceDetailsBean deviceDetailsBean = new DeviceDetailsBean();
        deviceDetailsBean.setDeviceName(Build.PRODUCT);
        if (DeviceUtils2.isTablet()) {
            deviceDetailsBean.setDeviceType("TABL");
        } else {
            deviceDetailsBean.setDeviceType("MOBI");
        }
        deviceDetailsBean.setModelNo(Build.MODEL);
        deviceDetailsBean.setSerialNo(getDeviceId(MyApplication.getAppContext()));
        return deviceDetailsBean;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // If MD5 is unavailable, the stack trace is printed and the raw ANDROID_ID is
            // returned.
            androidId = AppUtils.md5Hex(androidId);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return androidId;
    }

    public static String md5Hex(String src) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] b = md5.digest(src.getBytes());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte to 0 to 255, and one-digit values get a
            // leading 0, so the 16-byte digest gives 32 lowercase hex characters; byte 0x0A
            // becomes "0a".
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString();
    }

}
