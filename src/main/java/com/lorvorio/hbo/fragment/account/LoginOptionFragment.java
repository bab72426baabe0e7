/*
 * Runs the account web flows in a WebView and turns what those pages redirect to into native
 * actions. The flows are sign-in, registration, choosing a billing method, and PIN or age pages.
 * initFragment sizes the view, creates the keyboard helper and calls loadInitialUrl.
 * loadInitialUrl picks a start path from the accountOperateType argument, fills its placeholders
 * and loads it. The WebViewClient watches each navigation: it updates the title and cancel button,
 * and when a redirect carries a sessionToken it asks IapPresenter to sign in or to load in-app
 * products. The presenter answers through the IapView callbacks, which open MainActivity or
 * BillingActivity, while JsBridge screen events can hand an authorize URL to a Custom Tabs
 * browser.
 */
package com.lorvorio.hbo.fragment.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.analytics.EvBean;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.dialog.WrongPlayStoreDialog;
import com.lorvorio.hbo.billing.CustomTabBrowserChooseFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import app.presenter.IapPresenter;

import app.util.SharedPrefs;
import app.util.KeyboardAdjuster;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.StringUtils;
import app.util.AppUtils;
import app.util.ToastUtil;
import app.util.RxObserverUtils;
import app.util.LogUtils;

import app.ui.callbacks.IapView;

import org.greenrobot.eventbus.EventBus;

import analytics.JsBridge;
import analytics.BrazeUserSync;

import tracking.ScreenViewEvent;

/**
 * Serves as the IapView for its own IapPresenter and as the JsBridge screen listener, so presenter
 * results and page JavaScript events both come back to this fragment.
 */
public class LoginOptionFragment extends BaseFragment<IapPresenter> implements IapView , JsBridge.ScreenListener{

    private static final String TAG = "LoginOptionFragment";

    /**
     * English title of the current page, passed to onClickBackButton; it is changed together with
     * mTvTitle whenever a navigation picks a new title.
     */
    private String pageTitle;

    /**
     * Read from the arguments in loadInitialUrl; it picks the Intent flags in
     * showProfileWithTokens and is forwarded to BillingActivity.
     */
    public  String whereToLogin;
    /**
     * Only a fresh registration in onPageFinished sets these two fields, and onActivityResult
     * reuses them when BillingActivity returns; a non-empty sessionToken field also makes later
     * token redirects in the register flow get ignored.
     */
    private String channelPartnerId;
    private String sessionToken;

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.cancelBtn)
    View mCancelBtn;

    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    @BindView(R.id.iv_title)
    ImageView mIvTitle;

    /**
     * Flow selector taken from the arguments; onPageFinished can switch it between type_login and
     * type_register when the user moves between those pages, which changes how every later
     * redirect is handled.
     */
    private String accountOperateType;
    /**
     * Created in initFragment before the first load, because onPageStarted enables or disables it
     * on every navigation.
     */
    private KeyboardAdjuster webViewHelper;

    private static final String ageDeclarationUrlPath;

    static {
        // Runs once when the class loads, so the feature flag and territory read here are fixed
        // from then on. Cases: flag disabled with territory "SGP" keeps age-declaration, disabled
        // with any other territory gives parental-control, enabled with "SGP" keeps
        // age-declaration, enabled with any other gives /myaccount/dob.
        String path = "/user/age-declaration";
        if(GeogModel.isFeatureDisabled()){
            if(!"SGP".equals(GeogModel.getInstance().getTerritory())){
                path = "/user/parental-control";
            }
        }else if(!"SGP".equals(GeogModel.getInstance().getTerritory())){
            path = "/myaccount/dob";
        }
        // %%LANG%% and %%TERRITORY%% are placeholders that fillUrlPlaceholders replaces at load
        // time; the returnURL value is already percent-encoded, so it goes into the query as
        // written.
        ageDeclarationUrlPath = path
                + "?returnURL=https%3A%2F%2Fwww.streaming.example%2Fstatic%2Fimages%2FappHeader.png&lang=%%LANG%%"
                + "&territory=%%TERRITORY%%";
    }

    /**
     * Same feature flag as above: disabled selects /user/register, enabled selects
     * /inapp/register; the device placeholders are filled in loadUrl2.
     */
    private static final String registerUrlPath;
    static {
        registerUrlPath = (GeogModel.isFeatureDisabled()? "/user/register" : "/inapp/register")
                +
                "?returnURL=https%3A%2F%2Fwww.streaming.example%2Fstatic%2Fimages%2FappHeader.png&lang=%%LANG%%&deviceName=%%DEVICE_NAME%%&deviceType=%%DEVICE_TYPE%%&modelNo=%%MODEL_NO%%&serialNo=%%SERIAL_NO%%&territory=%%TERRITORY%%";

    }

    /**
     * Stores each value under the key that loadInitialUrl reads back, so the keys here and there
     * must stay in step.
     */
    public static LoginOptionFragment newInstance(String whereToLogin, String accountOperateType,
            String sessionToken, String channelPartnerId) {
        LoginOptionFragment fragment = new LoginOptionFragment();
        Bundle args = new Bundle();
        args.putString("WHERE_TO_LOGIN", whereToLogin);
        args.putString("account_operate_type", accountOperateType);
        args.putString("session_token", sessionToken);
        args.putString("HBO_Asia", channelPartnerId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Browsers that can handle http links and also offer a Custom Tabs service.
     */
    public static ArrayList<ResolveInfo> getCustomTabBrowsers(Context context) {
        final PackageManager pm = context.getPackageManager();
        // An http URI with an empty host matches any app that handles web links, which gives the
        // list of installed browsers to filter.
        Intent intent = new Intent()
                .setAction(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.fromParts("http", "", null));
        List<ResolveInfo> browsers = pm.queryIntentActivities(intent, 0);
        ArrayList<ResolveInfo> browserList = new ArrayList<>();
        for (ResolveInfo resolveInfo : browsers) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(resolveInfo.activityInfo.packageName);
            // A non-null result means the browser's package also exports a Custom Tabs service, so
            // only those browsers are kept; an empty list means none qualified.
            if (pm.resolveService(serviceIntent, 0) != null) {
                browserList.add(resolveInfo);
            }
        }
        return browserList;
    }

    /**
     * Chooses a relative path from accountOperateType, prefixes the base host and loads it through
     * loadUrl2. The phl register flow is the one exception: it loads asynchronously after a geo
     * lookup.
     */
    private void loadInitialUrl() {

        // Without arguments nothing is loaded and setupWebView is never called, so the WebView
        // stays blank.
        if (getArguments() == null) return;
        whereToLogin = getArguments().getString("WHERE_TO_LOGIN");
        accountOperateType = getArguments().getString("account_operate_type");
        String argSessionToken = getArguments().getString("session_token");
        String argChannelPartnerId = getArguments().getString("HBO_Asia");
        // Every relative path below is appended to this base host, which the feature flag picks.
        String RUI_RT_BASE_URL = GeogModel.isFeatureDisabled() ? "https://account-prod.example" : "https://account-legacy.example";
        String url = "";

        if ("type_register".equals(accountOperateType)) {
            mTvTitle.setText(R.string.create_your_hbo_go_account);
            pageTitle = "Create Your Account";
            url = registerUrlPath;
        } else if ("type_register_phl".equals(accountOperateType)) {

            // Captured by the observer below, which runs after the geo lookup completes.
            final String RUI_RT_BASE_URL_f = RUI_RT_BASE_URL;
            final String registerUrlPath_f = registerUrlPath;
            // The register URL comes from the geo lookup; fall back to the default path when it is missing
            subscribeNetworkTask(GeogModel.getInstance().fetchGeog(), new DefaultObserver<GeogBean>() {
                @Override
                public void onSuccess(GeogBean geogBean) {
                    String url =geogBean.getReigsterURL();
                    // An empty register URL from the lookup falls back to base host plus
                    // registerUrlPath; a non-empty one is used as an absolute URL.
                    String finalUrl = TextUtils.isEmpty(url)? RUI_RT_BASE_URL_f + registerUrlPath_f : url;
                    setupWebView();
                    loadUrl2(finalUrl);
                }
            });
           // Skips the synchronous setup and load at the end; in this flow the page only loads
           // once the geo lookup succeeds.
           return;
        } else if ("type_create_pin".equals(accountOperateType)) {
            // Session token and partner ID are appended as received, after the placeholders
            // already in ageDeclarationUrlPath.
            url = ageDeclarationUrlPath + "&sessionToken=" + argSessionToken + "&channelPartnerID=" + argChannelPartnerId;
        } else if ("type_login".equals(accountOperateType)
                || "type_switch_account".equals(accountOperateType)) {
            mTvTitle.setText(R.string.sign_in_with);
            pageTitle = "Sign in";
            url = "/user/login?returnURL=https%3A%2F%2Fwww.streaming.example%2Fstatic%2Fimages%2FappHeader.png&lang=%%LANG%%&deviceName=%%DEVICE_NAME%%&deviceType=%%DEVICE_TYPE%%&modelNo=%%MODEL_NO%%&serialNo=%%SERIAL_NO%%&territory=%%TERRITORY%%";
        } else if ("type_select_billing".equals(accountOperateType)) {
            mTvTitle.setText(R.string.select_your_billing_method);
            pageTitle = "Select Your Billing Method";
            // A null territory becomes an empty string, so the query parameters below are never
            // null.
            String storeLocation = GeogModel.getInstance().getTerritory() != null ? GeogModel.getInstance().getTerritory() : "";
            String orgin = GeogModel.getInstance().getTerritory()!=null ? GeogModel.getInstance()
                    .getTerritory() : "";
            String route_url = "/user/billing";
            // Uri.Builder encodes each value; the resulting string has no %% placeholders, so
            // fillUrlPlaceholders later leaves it unchanged.
            Uri.Builder parse = Uri.parse(route_url).buildUpon().appendQueryParameter("sessionToken", argSessionToken).appendQueryParameter("channelPartnerID", argChannelPartnerId).appendQueryParameter("deviceName", Build.PRODUCT).appendQueryParameter("deviceType", DeviceUtils2.getDeviceType()).appendQueryParameter("modelNo", Build.MODEL).appendQueryParameter("serialNo", AppUtils.getDeviceId(mContext)).appendQueryParameter("lang", LanguageHelper.getLanguageTag(true)).appendQueryParameter("territory", storeLocation).appendQueryParameter("storeLocation", storeLocation).appendQueryParameter("returnURL", "https://www.streaming.example/static/images/appHeader.png");

            // The version parameter is only sent when a Custom Tabs browser is available
            if (this.getContext()!=null && getCustomTabBrowsers(this.getContext()).size()>0 ) {
                parse =parse.appendQueryParameter("version", "r107.v7.4.062.03");
            }

            if(!TextUtils.isEmpty(argChannelPartnerId)&& argChannelPartnerId.startsWith("HBO_D2C")){

            }
            // The Custom Tabs check above only adds one parameter; the base path and the other
            // parameters are the same either way.
            url = parse.build().toString();
        }
        // If no branch matched, url is still empty and the base host root is loaded.
        final String url_f = RUI_RT_BASE_URL + url;
        setupWebView();
        loadUrl2(url_f);
    }




    /**
     * Called after loadInitialUrl in initFragment; both buttons are bound views and exist by then.
     */
    private void bindClickListeners() {

        mIbBack.setOnClickListener(v -> onBackClick(v));
       mCancelBtn.setOnClickListener(v -> onCancelClick(v));
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Caching is turned off so each flow fetches fresh pages; JavaScript and DOM storage are
        // enabled for the pages' scripts.
        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Replaces the WebView's default user agent with a fixed mobile browser string on every
        // page.
        String pcUserAgent = "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Mobile Safari/537.36";
        webSettings.setUserAgentString(pcUserAgent);

        // Exposed to page scripts as "gtmEvent"; the screen events it reports arrive in
        // onScreenEvent.
        JsBridge js = new JsBridge();
        js.setListener(this);
        this.mWebView.addJavascriptInterface(js, "gtmEvent");
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(LoginOptionFragment.this.getContext());
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        paramDialogInterface.dismiss();
                        result.cancel();
                    }
                });
                localBuilder.setOnCancelListener(dialog -> result.cancel());
                localBuilder.show();
                return true;
            }
        });
        this.mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView paramWebView, String url) {
                LogUtils.debugWithTag(TAG, "onPageFinished:" + withoutQuery(url));
                super.onPageFinished(paramWebView, url);
                String redirectUrl = url;
                String navigatedUrl = url;

                // A null context means the fragment is detached; getString below would throw, so
                // nothing is handled.
                if (getContext() == null) return;
                if (TextUtils.isEmpty(navigatedUrl)) {
                    return;
                } else if (navigatedUrl.contains("about:blank")) {
                    return;
                }
                navigatedUrl = navigatedUrl.replace("#", "_");
                redirectUrl = redirectUrl.replace("#", "_");
                mIvTitle.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                // In the phl register flow the cancel button shows only on the register and
                // sky-login pages, and the title is Sign in only on the operators page.
                if ("type_register_phl".equals(accountOperateType)) {

                    if (redirectUrl.contains("/user/register")
                            || redirectUrl.contains("user/skylogin")||redirectUrl.contains("/sky/register")) {
                        mCancelBtn.setVisibility(View.VISIBLE);
                    } else {
                        mCancelBtn.setVisibility(View.GONE);
                    }
                    if (redirectUrl.contains("/user/operators")) {
                        mTvTitle.setText(R.string.sign_in_with);
                        pageTitle = "Sign in";
                    } else {
                        mTvTitle.setText(R.string.action_sign_up);
                        pageTitle = "Sign Up";
                    }
                }
                // The web flow reports its result through query parameters of the redirect
                Uri uri = null;
                try {
                    uri = Uri.parse(redirectUrl);
                } catch (Exception e) {
                    return;
                }
                String returnURL = uri.getQueryParameter("returnURL");
                String sessionToken = uri.getQueryParameter("sessionToken");
                String channelPartnerId = uri.getQueryParameter("channelPartnerID");
                String newChannelPartnerId = uri.getQueryParameter("newChannelPartnerID");
                String errmsg = uri.getQueryParameter("errmsg");
                // The billing flow returns through the appHeader image URL used as returnURL;
                // reaching it means the web part is done.
                if ("type_select_billing".equals(accountOperateType)) {
                    setLoadingVisibility(false);
                    // Still on the billing page itself, so there is nothing to act on yet.
                    if(redirectUrl.contains("user/billing")){
                        return;
                    }
                    else if (redirectUrl.contains("/www.streaming.example/static/images/appHeader.png")) {
                        // A newChannelPartnerID in the redirect takes precedence over
                        // channelPartnerID.
                        String finalChannelPartnId = !TextUtils.isEmpty(newChannelPartnerId) ? newChannelPartnerId : channelPartnerId;
                        if (!TextUtils.isEmpty(finalChannelPartnId) && finalChannelPartnId.startsWith("HBO_D2C")) {
                            mPresenter.signIn(sessionToken, finalChannelPartnId, accountOperateType, false);
                        } else {
                            mPresenter.signIn(sessionToken, finalChannelPartnId, accountOperateType, false);
                        }
                    } else if (redirectUrl.contains("error")) {
                        LogUtils.debugWithTag(TAG, "Found error string in the incoming url");
                    }
                } else if (getString(R.string.profile_updated_successfully).equals(errmsg)) {
                    mPresenter.signIn(sessionToken, channelPartnerId, accountOperateType, false);
                }
                else if (TextUtils.isEmpty(returnURL) && !TextUtils.isEmpty(sessionToken)) {
                    if ("type_login".equals(accountOperateType) || "type_switch_account".equals(accountOperateType)) {
                        mPresenter.signIn(sessionToken, channelPartnerId, accountOperateType, true);
                    } else if ("type_register".equals(accountOperateType) &&
                            TextUtils.isEmpty(LoginOptionFragment.this.sessionToken)) {
                        // A fresh registration continues with the in-app product lookup
                        setLoadingVisibility(true);
                        // The fields are assigned before the override on the next line, so they
                        // keep channelPartnerID as received while prefs and the product lookup get
                        // newChannelPartnerID when it is present.
                        LoginOptionFragment.this.sessionToken = sessionToken;
                        LoginOptionFragment.this.channelPartnerId = channelPartnerId;
                        channelPartnerId = !TextUtils.isEmpty(newChannelPartnerId) ? newChannelPartnerId : channelPartnerId;

                        // Stores the ever-logged flag, token and partner ID in shared preferences,
                        // but only while the fragment still has a context.
                        if (mContext != null) {
                            SharedPrefs.putPreference(mContext, "ever logged", true);
                            SharedPrefs.putPreference(mContext, "session_token", sessionToken);
                            SharedPrefs.putPreference(mContext, "HBO_Asia", channelPartnerId);
                        }
                        // The product list comes back in showIapProduct, which opens
                        // BillingActivity.
                        mPresenter.loadIapProducts(sessionToken, channelPartnerId);
                    } else if ("type_create_pin".equals(accountOperateType)) {
                        // Signs in only when the token sits right after the return URL's root or
                        // image path, so other pages carrying a sessionToken are ignored.
                        if (redirectUrl.contains("/?sessionToken")
                                || redirectUrl.contains("png?sessionToken")) {
                            mPresenter.signIn(sessionToken, channelPartnerId, accountOperateType, false);
                        }
                    }
                }else if ("type_login".equals(accountOperateType)&& redirectUrl.contains("/user/register")) {
                    mTvTitle.setText(R.string.create_your_hbo_go_account);
                    pageTitle = "Create Your Account";
                    accountOperateType = "type_register";
                    setLoadingVisibility(false);
                }
                else if ("type_register".equals(accountOperateType)&& redirectUrl.contains("/user/login")) {
                    mTvTitle.setText(R.string.sign_in_with);
                    pageTitle = "Sign in";
                    accountOperateType = "type_login";
                    setLoadingVisibility(false);
                }
                else if (redirectUrl.contains("/user/guestlogin")) {
                    mTvTitle.setVisibility(View.GONE);
                    accountOperateType = "type_login";
                    mIvTitle.setVisibility(View.VISIBLE);
                    setLoadingVisibility(false);
                }
                else {
                    setLoadingVisibility(false);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String paramString, Bitmap paramBitmap) {
                super.onPageStarted(webView, paramString, paramBitmap);
                setLoadingVisibility(true);
                LogUtils.debugWithTag(TAG, "onPageStarted:" + withoutQuery(paramString));
                String url = paramString;
                updateTitleForUrl(url);
                Uri uri = Uri.parse(url);
                String returnURL = uri.getQueryParameter("returnURL");
                String sessionToken = uri.getQueryParameter("sessionToken");
                String errmsg = uri.getQueryParameter("errmsg");
                if (url.contains("user/inapp-purchase")) {
                    // The in-app purchase page is hidden rather than shown; the WebView stays gone
                    // until something makes it visible again.
                    mWebView.setVisibility(View.GONE);
                    return;
                }

                // Pages with input fields need the keyboard adjustment
                if ((url.contains("/inapp/") && url.contains("inset?")) || url.contains("skylogin")

                        || url.contains("/user/login")|| url.contains("/parental-control")|| url.contains("/device-list")
                        || url.contains("/age-declaration")) {
                    // Matches the pages listed in the condition above; all other pages turn the
                    // adjustment off.
                    webViewHelper.setEnabled(true);
                } else {
                    webViewHelper.setEnabled(false);
                }
                // Checked after the list above, so a firstmedia URL turns adjustment off even if
                // it also matched a listed path.
                if (url.contains("firstmedia")) {
                   webViewHelper.setEnabled(false);
                }

                // The billing flow loads every page normally; its result is read in
                // onPageFinished.
                if ("type_select_billing".equals(accountOperateType)) {


                } else if (getString(R.string.profile_updated_successfully).equals(errmsg)) {
                    // The result is handled in onPageFinished, no need to load the page itself
                    webView.stopLoading();
                } else if (TextUtils.isEmpty(returnURL) && !TextUtils.isEmpty(sessionToken)) {
                    // The same applies to a token redirect without returnURL: the page itself is
                    // not needed.
                    webView.stopLoading();
                }


            }

            @Override
            public void onReceivedError(WebView paramWebView, WebResourceRequest paramWebResourceRequest, WebResourceError resourceError) {
                // Errors only clear the loading state; the page is not retried or replaced.
                super.onReceivedError(paramWebView, paramWebResourceRequest, resourceError);
                // WebResourceError.getDescription and getErrorCode exist only from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.debugWithTag(TAG, "onReceivedError:" + resourceError.getDescription() + "--" + resourceError.getErrorCode());
                }
                setLoadingVisibility(false);
            }

            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
                // The superclass default cancels the load; the dialog here only tells the user,
                // and its single button just dismisses it.
                super.onReceivedSslError(webView, handler, error);
                if (getContext() == null) return;
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(getContext());

                localBuilder.setMessage(R.string.notification_error_ssl_cert_invalid);
                localBuilder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                paramDialogInterface.dismiss();
                            }
                        });
                AlertDialog localAlertDialog = localBuilder.create();
                localAlertDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url1) {
                String url = url1;
                WebSettings webSettings = webView.getSettings();
                String ua = webSettings.getUserAgentString();
                try {
                    LogUtils.debugWithTag(TAG, "shouldOverrideUrlLoading:" + withoutQuery(url));
                    Uri uri = Uri.parse(url);
                    String errmsg = uri.getQueryParameter("errmsg");
                    String territory = uri.getQueryParameter("territory");
                    String domain_url = uri.getHost();
                    if (url.contains("#terms_of_service")) {
                        openSettingPage(R.string.terms_of_use);
                        return true;
                    } else if (url.contains("#privacy")) {
                        openSettingPage(R.string.privacy_policy);
                        return true;
                    } else if (url.contains("user/inapp-purchase")) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    } else if ("type_create_pin".equals(accountOperateType)) {
                        if (getString(R.string.profile_updated_successfully).equals(errmsg)) {
                            return true;
                        }
                    }

                    if (url.contains("/user/deviceLogin")) {
                        mTvTitle.setText(R.string.device_management);
                        pageTitle = "Device Management";
                    } else if (url.contains("/ottidform/landing")) {
                        mTvTitle.setText(R.string.sign_in_with);
                        pageTitle = "Sign in";
                    }
                    setLoadingVisibility(true);
                    return super.shouldOverrideUrlLoading(webView, url);
                } catch (Exception e) {
                    return true;
                }
            }

        });
        RxObserverUtils.setThirdPartyCookies(mWebView,true);
    }

    /**
     * Passes the string resource ID as setting_type, which MoreSettingActivity uses to pick its
     * page.
     */
    private void openSettingPage(int titleResId) {
        Intent intent = new Intent(getContext(), MoreSettingActivity.class);
        intent.putExtra("setting_type", titleResId);
        startActivity(intent);

    }

    private void onBackClick(View view) {
        // The current pageTitle is passed as both arguments.
        onClickBackButton(pageTitle, pageTitle);
    }

    private void onCancelClick(View view) {

        // Cancel closes the whole hosting activity, not just this page.
        Activity context = getActivity();
        if (context != null) {
            context.finish();
        }
    }

    /**
     * Placeholders are replaced first and the presenter's buildUrl runs on the filled URL; only
     * the path before the query is logged.
     */
    private void loadUrl2(String targetUrl) {
        String targetUrl_2 = fillUrlPlaceholders(targetUrl);
        LogUtils.debugWithTag(TAG, "loadUrl() called:" + withoutQuery(targetUrl_2));
        setLoadingVisibility(true);
        String targetUrl_3 = mPresenter.buildUrl(targetUrl_2);
        mWebView.loadUrl(targetUrl_3);
    }

    /**
     * Drops the query so that tokens in the URL do not end up in the log.
     */
    private static String withoutQuery(String url) {
        // A null URL is returned as null so logging a null load still works.
        if (url == null) {
            return null;
        }
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

    /**
     * Replaces each %% placeholder with the current language tag, device values and territory; a
     * null territory becomes "", so "&territory=%%TERRITORY%%" becomes "&territory=".
     */
    private String fillUrlPlaceholders(String targetUrl) {
        String territory = GeogModel.getInstance().getTerritory() == null ? "" : GeogModel.getInstance()
                .getTerritory();
        String filledUrl = targetUrl.replace("%%LANG%%", LanguageHelper.getLanguageTag(true))
                .replace("%%DEVICE_NAME%%", Build.PRODUCT)
                .replace("%%DEVICE_TYPE%%", DeviceUtils2.getDeviceType())
                .replace("%%MODEL_NO%%", Build.MODEL)
                .replace("%%SERIAL_NO%%", AppUtils.getDeviceId(mContext))
                .replace("%%TERRITORY%%", territory);
        return filledUrl;
    }

    private void updateTitleForUrl(String currentUrl) {
        // Titles change only in guest access, and only for these three paths; every other URL
        // keeps the current title.
        if (GeogModel.isGuestAccess()) {
            if (currentUrl.contains("/myaccount/dob?")) {
                mTvTitle.setText("");
                pageTitle = "";
            } else if (currentUrl.contains("/inapp/sgpsetcontrol?")) {
                mTvTitle.setText(R.string.what_is_restricted);
                pageTitle = "What is restricted?";
            } else if (currentUrl.contains("/inapp/sgppinset?")) {
                mTvTitle.setText(R.string.set_parental_control_pin);
                pageTitle = "Set Parental Control PIN";
            }
        }
    }

    private void openCustomTab(String link, String pkg) {
        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = intentBuilder.build();
        // An empty package leaves the intent unbound, so the system picks the handler; launching
        // with a package sends it to that browser.
        if (!TextUtils.isEmpty(pkg)) {
            customTabsIntent.intent.setPackage(pkg);
        }
        customTabsIntent.launchUrl(getContext(), Uri.parse(link));
    }

    @Override
    public void onError(String msg) {
        // Hides the loading state before showing the presenter's message.
        setLoadingVisibility(false);
        ToastUtil.showToastMessage(msg);
    }

    @Override
    public void showProfileWithTokens(ProfileResp resp, String sessionToken, String channelPartnerID) {

        if (!TextUtils.isEmpty(channelPartnerID)) {
            // With channelPartnerID "P1" the topic is "ALL_P1_PRO"; an empty ID skips the
            // subscription and the profile sync.
            String tag = "ALL_" + channelPartnerID + "_PRO";
            FirebaseMessaging.getInstance().subscribeToTopic(tag);
            BrazeUserSync.syncProfile(resp);
        }
        BrazeUserSync.onPushTokenRegistered();
        // On tablets the profile is also posted on the default EventBus for other listeners.
        if(DeviceUtils2.isTablet()) {
            EventBus.getDefault().post(resp);
        }
        Intent intent = new Intent();
        intent.setClass(mContext, MainActivity.class);
       if("type_select_billing".equals(accountOperateType)){
           // Billing flow: a partner ID with the tested prefix either opens the store-country
           // dialog or restarts BillingActivity with the new session; other IDs only update the
           // partner ID in BillingActivity.
           new ScreenViewEvent("Billing Method").send();
                if (channelPartnerID.startsWith("HBO_D2C")) {

                    // The account's store country differs from the current one
                    if (!GeogModel.getInstance().checkAccess(GeogModel.getInstance().getTerritory(),
                            GeogModel.getInstance().getDefaultCountryCode())) {
                        WrongPlayStoreDialog.newInstance(getString(R.string.account_is_currently_set_to ,
                                StringUtils.getCountryName(GeogModel.getInstance().getDefaultCountryCode()) ,
                                StringUtils.getCountryName(GeogModel.getInstance().getTerritory()))).setDialogCancelable(true)
                                .setActionListener(new WrongPlayStoreDialog.ActionListener() {
                                    @Override
                                    public void onNeedHelp() {
                                        TreeMap<String, Object> extraParams = new TreeMap<>();
                                        extraParams.put("setting_type", R.string.help);
                                        ((BaseActivity) getActivity()).startActivityWithExtras(extraParams ,
                                                MoreSettingActivity.class);
                                    }

                                    @Override
                                    public void onConfirm() {
                                        TreeMap<String, Object> extraParams = new TreeMap<>();
                                        ((BaseActivity) getActivity()).startActivityWithExtras(extraParams ,
                                                MainActivity.class);
                                    }
                                })
                                .setDismissListener(new WrongPlayStoreDialog.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        TreeMap<String, Object> extraParams = new TreeMap<>();
                                        ((BaseActivity) getActivity()).startActivityWithExtras(extraParams ,
                                                MainActivity.class);
                                    }
                                })
                                .show(getChildFragmentManager() ,
                                        "Account_Is_Currently");
                        // Returns so MainActivity is not started now; each dialog action below
                        // starts its own next screen.
                        return;
                    }
                    FragmentActivity activity = getActivity();
                    // restartWithSession is called only when the host really is a BillingActivity;
                    // in any case the method returns without starting MainActivity.
                    if (activity instanceof BillingActivity) {
                        ((BillingActivity) activity).restartWithSession(sessionToken ,
                                channelPartnerID);
                    }
                    return;
                } else {
                    if (getActivity() != null) {
                        ((BillingActivity) getActivity()).updateChannelPartnerId(channelPartnerID);
                        return;
                    }
                }

       }else if("type_switch_account".equals(accountOperateType))  {
           // Switching accounts from the main screen clears the task so MainActivity starts fresh;
           // from elsewhere no flags are added.
           if("jump_form_main".equals(whereToLogin)) {
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
           }
       }else if("jump_from_vod_detail".equals(whereToLogin)||
               "jump_form_main".equals(whereToLogin)
       ){
           // Returning to the existing MainActivity on top of the stack instead of stacking a new
           // one.
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
       } else {
           // Every other entry starts MainActivity in a new task and clears the old one.
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
       }
        startActivity(intent);
    }

    @Override
    protected IapPresenter initPresenter() {
        // Created with this fragment as the view, so presenter results arrive in the IapView
        // methods here.
        return new IapPresenter(mContext,this);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        setLoadingVisibility(visible);
    }


    @Override
    protected int getLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void initFragment() {

        // 0 is fully transparent, so the layout behind shows until the page paints.
        mWebView.setBackgroundColor(0);
        ConstraintLayout.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) mWebView.getLayoutParams();
        // Keep the page above the navigation bar
        if (AppUtils.getNavigationBarHeight(getActivity()) > 1) {
            marginLayoutParams.bottomMargin = AppUtils.getNavigationBarHeight(getActivity());
            mWebView.setLayoutParams(marginLayoutParams);
        }
        // Must exist before loadInitialUrl, because the first onPageStarted calls setEnabled on
        // it.
        webViewHelper = new KeyboardAdjuster(getActivity());
        mIbBack.setVisibility(View.VISIBLE);
        loadInitialUrl();
        bindClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the billing screen after a registration
        if (requestCode == 12201) {
            if (resultCode == 12202) {
                if (!TextUtils.isEmpty(sessionToken) && !TextUtils.isEmpty(channelPartnerId)) {
                    mPresenter.signIn(sessionToken, channelPartnerId, accountOperateType, false);
                }
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // After onDestroyView the field is null, so back is left to the caller.
        if (mWebView == null) return false;
        // The return value is whether there was history before goBack, which tells the caller
        // whether the press was used.
        boolean flag = mWebView.canGoBack();
        mWebView.goBack();
        return flag;
    }

    @Override
    public void onDestroyView() {
        // Cookies are removed so the next web flow starts without the old session. The WebView is
        // destroyed and nulled, which the null checks in onPause, onResume and back handling rely
        // on.
        CookieManager.getInstance().removeAllCookie();
        if (mWebView != null) {
            mWebView.loadUrl("");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {

        if (mWebView != null) {
            // Forwards the fragment's pause to the WebView; onResume below does the reverse.
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void showIapProduct(IAPProductBean iapLoginProductBean) {
        // Opens billing with the session saved during registration; its result returns to
        // onActivityResult under request code 12201.
        setLoadingVisibility(false);
        Intent intent = new Intent(getContext(), BillingActivity.class);
        intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
        intent.putExtra("IAP_Product_Bean", iapLoginProductBean);
        intent.putExtra("session_token", sessionToken);
        intent.putExtra("HBO_Asia", channelPartnerId);
        startActivityForResult(intent, 12201);
    }

    @Override
    public void onScreenEvent(final EvBean evBean) {
        if(TextUtils.isEmpty(evBean.getAuthorize_url())){
            return;
        }
        Uri authorize_url = Uri.parse(evBean.getAuthorize_url());
        String operator = authorize_url.getQueryParameter("operator");
        String event_label = evBean.getEvent_label();
        // The label replaces the operator only when it is longer than 34 characters, the length of
        // the removed prefix: "Step=Link Existing Subscription - X" gives operator "X".
        if(event_label!=null&& event_label.length()>34){
            operator = event_label.replace("Step=Link Existing Subscription - ","");
        }
       final ArrayList<ResolveInfo> customTabBrowsers = getCustomTabBrowsers(getContext());
        // No Custom Tabs browser: a dialog offers to load the URL in this WebView or to stay;
        // several browsers: a chooser lets the user pick one; exactly one: the URL opens without a
        // package, so the system picks the handler.
        if(customTabBrowsers.size()==0){
            // No Custom Tabs browser: offer to continue inside the web view
            Message2VerticalBtnDialogFragment message2VerticalBtnDialogFragment =
                    Message2VerticalBtnDialogFragment.newInstance(getString(R.string.no_support_custom_tab,operator,operator));
            message2VerticalBtnDialogFragment.setButton1Text(getString(R.string.proceed_to_link_subscription)).setButton2Text(getString(
                    R.string.stay_on_this_page)).setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                @Override
                public void onBtn1Click() {
                    mWebView.loadUrl(evBean.getAuthorize_url());
                }

                @Override
                public void onBtn2Click() {

                }
            });
            message2VerticalBtnDialogFragment.show(getFragmentManager(),TAG);
        }  else if (customTabBrowsers.size() > 1) {

            CustomTabBrowserChooseFragment.newInstance(customTabBrowsers, new CustomTabBrowserChooseFragment.BrowserSelectListener() {
                @Override
                public void onBrowserSelected(ResolveInfo resolveInfo) {
                    openCustomTab(evBean.getAuthorize_url(),resolveInfo.activityInfo.packageName);
                }
            }).show(getChildFragmentManager(),"CustomTabBrowserChooseFragment");
        } else {
            openCustomTab(evBean.getAuthorize_url(),null);
        }
    }
}
