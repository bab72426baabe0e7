/*
 * Hosts an in-app WebView that loads an account or parental-control web page chosen by a page
 * type, passing a session token from the arguments. newInstanceWithFlags packs the arguments, and
 * initFragment sets up the title bar and layout. onEnterAnimationEnd reads the token and page
 * type, configures the WebView, and then either loads the page at once or first asks
 * ProfilePresenter for the profile. The presenter answers through showProfileUpdate, which loads
 * the page only when parental control is on, and the WebViewClient reloads the profile when
 * certain result pages finish. onDestroy clears all cookies and destroys the WebView.
 */
package com.lorvorio.hbo.fragment.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import app.api.DeleteAccountRepository;
import app.api.GeogModel;

import app.presenter.ProfilePresenter;

import app.util.SharedPrefs;
import app.util.KeyboardAdjuster;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.AppUtils;
import app.util.ToastUtil;
import app.util.RxObserverUtils;
import app.util.KeyboardUtils;
import app.util.LogUtils;

import app.ui.callbacks.ProfileSettingsView;

import analytics.BrazeUserSync;
import analytics.JsBridge;

import tracking.ScreenViewEvent;

/**
 * Web page fragment for account and parental control pages.
 */
public class EvWebFragment extends BaseFragment<ProfilePresenter>
        implements ProfileSettingsView, View.OnClickListener {
    private static final String TAG = "EvWebFragment";
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.top_toolbar)
    View mTopBar;

    /**
     * Keyboard helper, switched on only for the page URLs matched in onPageStarted.
     */
    private KeyboardAdjuster loader;
    private String sessionToken;
    /**
     * Set in onEnterAnimationEnd rather than initFragment, so it is null until the enter animation
     * ends; buildEvUrl and showProfileUpdate dereference it.
     */
    private String pageType;
    /**
     * Read from SharedPrefs in onEnterAnimationEnd, falling back to HBO_Asia when empty.
     */
    private String territory;
    private String screen;
    /**
     * Notified from onDestroy only for the manage parental control page.
     */
    private DestroyListener listener;

    public static EvWebFragment newInstance(String screen, String title, String sessionToken, String pageType) {
        // Both flags are false, so the top bar keeps its layout visibility, except that a
        // change-pin page forces it on later.
        return newInstanceWithFlags(screen,title,sessionToken,pageType,false,false);
    }

    public static EvWebFragment newInstanceWithFlags(String screen, String title, String sessionToken, String pageType,
                                             boolean showTitle, boolean showBackButton) {
        EvWebFragment fragment = new EvWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        bundle.putString("title", title);
        bundle.putBoolean("show title", showTitle);
        bundle.putBoolean("show back button", showBackButton);
        bundle.putString("session_token", sessionToken);
        bundle.putString("page_type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Most types put a type-specific path on the default domain, which switches from the secondary
     * to the primary accounts host when GeogModel.isFeatureDisabled() is true. Manage parental
     * control uses the primary host whatever that flag says, and account delete uses a full URL
     * from DeleteAccountRepository. Device management and unknown types keep the device path. A
     * null pageType makes the string switch throw NullPointerException.
     */
    private String buildEvUrl(String sessionToken, String cpid) {
        GeogModel.getInstance().getTerritory();
        String domain = "https://accounts-secondary.example";
        if (GeogModel.isFeatureDisabled()) {
            domain = "https://accounts-primary.example";
        }
        String path = "/myaccount/device";
        String lang = LanguageHelper.getLanguageTag(true);
        String pageType = this.pageType;
        Uri.Builder build;
        switch (pageType) {
            case "type_change_pin":
                path = "/parentalcontrol/changepin";
                build = Uri.parse(domain + path).buildUpon();
                break;
            case "type_manage_parental_control":
                path = "/parentalcontrol/manage";
                build = Uri.parse("https://accounts-primary.example" + path).buildUpon();
                break;
            case "type_profile":
                path = "/myaccount/profile";
                // Profile and change-password pages also carry a returnURL query parameter.
                build = Uri.parse(domain + path).buildUpon()
                        .appendQueryParameter("returnURL", "https%3A%2F%2Flocalhost:3000");
                break;
            case "type_update_limit":
                path = "/parentalcontrol/updatelimit";
                build = Uri.parse(domain + path).buildUpon();
                break;
            case "type_change_password":
                path = "/myaccount/changepassword";
                build = Uri.parse(domain + path).buildUpon()
                        .appendQueryParameter("returnURL", "https%3A%2F%2Flocalhost:3000");
                break;
            case "type_forget_password":
                // type_forget_password maps to the same changepin path as type_change_pin.
                path = "/parentalcontrol/changepin";
                build = Uri.parse(domain + path).buildUpon();
                break;
            case "type_account_delete":
                DeleteAccountRepository repository = new DeleteAccountRepository();
                path = repository.getDeleteAccountUrl();
                build = Uri.parse(path).buildUpon();
                break;
            case "type_device_management":
                build = Uri.parse(domain + path).buildUpon();
                break;
            default:
                build = Uri.parse(domain + path).buildUpon();
                break;
        }
        // Every page type gets the same four trailing parameters. For example, a change-pin page
        // yields the changepin path on the chosen domain followed by lang, sessionToken,
        // channelPartnerID from cpid, and territory from GeogModel.
        Uri uri = build.appendQueryParameter("lang", lang)
                .appendQueryParameter("sessionToken", sessionToken)
                .appendQueryParameter("channelPartnerID", cpid)
                .appendQueryParameter("territory", GeogModel.getInstance().getTerritory()).build();
        LogUtils.debug(uri.toString());
        return uri.toString();
    }

    /**
     * load url
     */
    private void loadEvUrl() {
        // The stored territory preference is what goes in as the cpid argument.
        String url = buildEvUrl(sessionToken, territory);
        LogUtils.debug("ev url:" + url);
        mWebView.loadUrl(url);
    }

    private void setupBackButton() {
        mIbBack.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // LOAD_NO_CACHE makes every load go to the network. The JsBridge object becomes visible to
        // page JavaScript under the name gtmEvent.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        JsBridge jsBridge = new JsBridge();
        mWebView.addJavascriptInterface(jsBridge, "gtmEvent");
        RxObserverUtils.setThirdPartyCookies(mWebView, true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debugWithTag(TAG, "onPageFinished:" + url);
                super.onPageFinished(view, url);
                Uri uri = Uri.parse(url);
                // On the profile page, a URL with a non-empty errmsg parameter or one that reaches
                // the parental-control success path triggers a profile reload. On the update-limit
                // page only the success path does. Those branches return before the loading
                // indicator is hidden.
                if("type_profile".equals(pageType)) {
                    if (!TextUtils.isEmpty(uri.getQueryParameter("errmsg"))) {
                        //reload profile when finished
                        mPresenter.loadProfileWithParentalControl(sessionToken, territory, false, pageType);
                        return;
                    } else if(url.contains("/parentalcontrol/success")) {
                        mPresenter.loadProfileWithParentalControl(sessionToken, territory, false, pageType);
                        return;
                    }
                } else if ("type_update_limit".equals(pageType)) {
                    if (url.contains("/parentalcontrol/success")) {
                        mPresenter.loadProfileWithParentalControl(sessionToken, territory, false, pageType);
                        return;
                    }
                }
                setLoadingVisibility(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.debugWithTag(TAG, "onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
                // The keyboard adjuster is on only for inapp pages with inset? in the URL or for
                // managepin pages, and is turned off on every other page start.
                if ((url.contains("/inapp/") && url.contains("inset?")) || url.contains("/managepin")) {
                    loader.setEnabled(true);
                } else {
                    loader.setEnabled(false);
                }
                // Update-limit and setcontrol pages show the loading indicator while loading;
                // onPageFinished or onReceivedError hides it.
                if (url.contains("/updatelimit") || url.contains("/setcontrol")) {
                    setLoadingVisibility(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                setLoadingVisibility(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debugWithTag(TAG, "shouldOverrideUrlLoading:" + url);
                // Non-web schemes are handed to the system as an ACTION_VIEW intent. If no app can
                // take it, the exception is logged and the default WebViewClient handling decides.
                // http and https URLs, and a null URL, return false so the WebView loads them
                // itself.
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://"))
                {
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Log.i(TAG, "shouldOverrideUrlLoading Exception:" + e);
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    return false;
                }
            }
        });
    }

    @Override
    protected ProfilePresenter initPresenter() {
        return new ProfilePresenter(mContext, this);
    }

    public void setListener(DestroyListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLoading(boolean isLoading) {
        setLoadingVisibility(isLoading);
    }

    @Override
    public void showProfileUpdate(ProfileResp resp, boolean success) {
        // Only profile and update-limit pages push the profile to BrazeUserSync.
        if (pageType.equals("type_profile")||pageType.equals("type_update_limit")){
            BrazeUserSync.syncProfile(resp);
        }
        if (success) {
            // The parental control flag must be exactly the string true. Any other value,
            // including null, counts as off and returns to the calling screen after a toast.
            if ("true".equals(resp.getContactMessage().getParentalControl())) {
                //parental control on
                loadEvUrl();
                setupBackButton();
            } else {
                //parental control off
                ToastUtil.showToastMessage(getString(R.string.parental_cotrol_off));
                onClickBackButton(screen, screen);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ev_webview;
    }

    @Override
    protected void initFragment() {
        // Created before the arguments are read so that onPageStarted can use it. With null
        // arguments nothing else here runs and the title bar keeps its layout state.
        loader = new KeyboardAdjuster(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            screen = args.getString("screen");
            String title = args.getString("title");
            mTvTitle.setText(title);
            // Without the show title flag, the top bar and back button stay as the layout defines
            // them.
            if (args.getBoolean("show title")) {
                mTopBar.setVisibility(View.VISIBLE);
                if (args.getBoolean("show back button")) {
                    mIbBack.setVisibility(View.VISIBLE);
                } else {
                    mIbBack.setVisibility(View.GONE);
                }
            }
            trackScreen(title);
            // Color value 0 is fully transparent, so the background behind the WebView shows
            // through.
            mWebView.setBackgroundColor(0);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mWebView.getLayoutParams();
            // The bottom margin equals the navigation bar height. The cast requires the WebView's
            // layout params to be ConstraintLayout ones.
            layoutParams.bottomMargin = AppUtils.getNavigationBarHeight(getActivity());
            mWebView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        // Phones ask for a status bar; tablets do not.
        boolean tablet = DeviceUtils2.isTablet();
        return !tablet;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Hide the soft keyboard before leaving so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboardForView(mWebView);
                onClickBackButton(screen, screen);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Clears every cookie in the app's WebView cookie store, not only this page's, before the
        // WebView is destroyed.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        // Only the manage parental control page notifies the listener; the reference is dropped
        // afterwards for every page type.
        if ("type_manage_parental_control".equals(pageType)) {
            if (listener != null) {
                listener.onDestroy();
            }
        }
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onEnterAnimationEnd(Bundle arguments) {
        super.onEnterAnimationEnd(arguments);
        // Loading is shown before anything loads; the WebViewClient callbacks or setLoading hide
        // it.
        setLoadingVisibility(true);
        sessionToken = getArguments().getString("session_token");
        pageType = getArguments().getString("page_type");
        // A change-pin page always shows the top bar and back button, whatever flags were passed.
        if (pageType.equals("type_change_pin")) {
            mTopBar.setVisibility(View.VISIBLE);
            mIbBack.setVisibility(View.VISIBLE);
        }
        setupWebView();
        territory = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        if (TextUtils.isEmpty(territory)) {
            territory = "HBO_Asia";
        }
        // Update-limit and change-pin pages first fetch the profile, and showProfileUpdate then
        // opens the page only if parental control is on. Every other type loads its URL at once.
        if ("type_update_limit".equals(pageType)||"type_change_pin".equals(pageType)) {
            mPresenter.loadProfile(sessionToken, territory, true);
        } else {
            loadEvUrl();
            setupBackButton();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            // The WebView pauses and resumes with the fragment; mWebView is null after onDestroy,
            // hence the checks.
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

    /**
     * Callback that lets the owner of a manage parental control page learn that the page was
     * destroyed.
     */
    public interface DestroyListener {
        void onDestroy();
    }

    /**
     * Maps the localized title to a fixed analytics screen name. For example, the
     * device_management string sends Device Management, while a title matching none of the five
     * strings leaves the name empty and sends no event.
     */
    private void trackScreen(String title) {
        String screenName = "";
        if (mContext.getString(R.string.edit_profile).equals(title)) {
            screenName = "Edit Profile";
        } else if (mContext.getString(R.string.change_password).equals(title)) {
            screenName = "Reset Password";
        } else if (mContext.getString(R.string.update_limit).equals(title)) {
            screenName = "Change Parental Limit";
        } else if (mContext.getString(R.string.change_pin).equals(title)) {
            screenName = "Update Parental Limit";
        } else if (mContext.getString(R.string.device_management).equals(title)) {
            screenName = "Device Management";
        }
        if (!TextUtils.isEmpty(screenName)) {
            new ScreenViewEvent(screenName).send();
        }
    }
}
