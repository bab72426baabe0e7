/*
 * Opens a URL in a Custom Tab after checking which installed browsers support one. Browsers that
 * can open http links are listed, and only those with a Custom Tabs service are kept. With none, a
 * dialog offers proceed or stay and passes the choice to the fallback listener. With several, a
 * chooser dialog picks the browser. With exactly one, the tab opens directly. Every launch adds a
 * version query parameter to the URL.
 */
package com.lorvorio.hbo.billing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.fragment.app.FragmentManager;

import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;

import hk.hbo.hbogo.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTabUtil {

    /**
     * Used only when no browser supports Custom Tabs; the dialog's two buttons call these methods
     * with the original URL.
     */
    public interface CustomTabFallbackListener {
        void onProceed(String url);

        void onStay(String url);
    }

    /**
     * 用 Chrome Custom Tab 打开链接；设备不支持时弹框提示，有多个浏览器时让用户选择
     *
     * @param context Context
     */
    public static void openUrl(Context context, FragmentManager fragmentManager, final String url, String operator, CustomTabFallbackListener fallbackListener) {
        Log.d("CustomTabUtil", "checkCustomTabReady loading url: " + url);

        ArrayList<ResolveInfo> customTabBrowsers = queryCustomTabBrowsers(context);
        // The operator name is passed twice to the message format. Without a listener, either
        // button just closes the dialog.
        if (customTabBrowsers.size() == 0) {
            Message2VerticalBtnDialogFragment fragment2 = Message2VerticalBtnDialogFragment.newInstance(context.getString(R.string.no_support_custom_tab, operator, operator));
            fragment2.setButton1Text(context.getString(R.string.proceed_to_link_subscription)).setButton2Text(context.getString(R.string.stay_on_this_page)).setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                @Override
                public void onBtn1Click() {
                    if (fallbackListener != null) {
                        fallbackListener.onProceed(url);
                    }
                }

                @Override
                public void onBtn2Click() {
                    if (fallbackListener != null) {
                        fallbackListener.onStay(url);
                    }
                }
            });
            fragment2.show(fragmentManager, "CustomTabUtil");
        } else if (customTabBrowsers.size() > 1) {
            // More than one browser supports Custom Tabs: let the user pick one.
            CustomTabBrowserChooseFragment customTabBrowserChooseFragment = CustomTabBrowserChooseFragment.newInstance(customTabBrowsers, new CustomTabBrowserChooseFragment.BrowserSelectListener() {
                @Override
                public void onBrowserSelected(ResolveInfo resolveInfo) {
                    // The chosen browser's package is pinned on the launch intent.
                    launchCustomTab(context, url, resolveInfo.activityInfo.packageName);
                }
            });
            // A dismissed chooser opens no tab and calls no fallback.
            customTabBrowserChooseFragment.show(fragmentManager, "CustomTabBrowserChooseFragment");
        } else {
            // Only one browser supports Custom Tabs: open it directly.
            launchCustomTab(context, url, null);
        }
    }


    /**
     * 查询当前设备中支持 Chrome Custom Tab 的浏览器
     *
     * @param context Context
     * @return ArrayList
     */
    private static ArrayList<ResolveInfo> queryCustomTabBrowsers(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Asks for every activity that can open a browsable http URI; the empty host only serves
        // to match web link handlers.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null)), 0);
        ArrayList<ResolveInfo> customTabList = new ArrayList<>();
        for (ResolveInfo info : resolveInfoList) {
            Intent customTabIntent = new Intent();
            // Keeps a browser only if its package has a service for the Custom Tabs connection
            // action; others are dropped.
            customTabIntent.setAction(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            customTabIntent.setPackage(info.activityInfo.packageName);

            if (packageManager.resolveService(customTabIntent, 0) != null) {
                customTabList.add(info);
            }
        }

        return customTabList;
    }

    /**
     * 唤起 Chrome Custom Tabs，链接会附加 version 参数
     *
     * @param context Context
     * @param url     String
     */
    private static void launchCustomTab(Context context, String url, String packageName) {
        CustomTabsIntent intent = new CustomTabsIntent.Builder()
                .build();
        // A null or empty package lets the system pick the browser for the intent.
        if (!TextUtils.isEmpty(packageName)) {
            intent.intent.setPackage(packageName);
        }
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        url = url + "version=" + "r107.v7.4.062.03";
        intent.launchUrl(context, Uri.parse(url));
    }

}
