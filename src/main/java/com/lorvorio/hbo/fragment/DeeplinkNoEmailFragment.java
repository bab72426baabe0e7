/*
 * Runs a web sign-in page in a WebView and turns its final redirect into a stored session.
 * initFragment reads the title, the token and the partner id from the arguments, configures the
 * WebView, and loads an auth address built from the token and device details. When a page finishes
 * at the return address, its query supplies a session token and partner id. These are saved to
 * SharedPrefs and passed to ProfilePresenter, which reports back through setLoading and
 * showProfileUpdate. Any other finished page reveals the title and back button. Logging always
 * goes through withoutQuery so tokens stay out of the log.
 */
package com.lorvorio.hbo.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseFragment;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import app.presenter.ProfilePresenter;

import app.util.SharedPrefs;
import app.util.KeyboardAdjuster;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.AppUtils;
import app.util.RxObserverUtils;
import app.util.KeyboardUtils;
import app.util.LogUtils;

import app.ui.callbacks.ProfileSettingsView;

public class DeeplinkNoEmailFragment
        extends BaseFragment<ProfilePresenter> implements ProfileSettingsView, View.OnClickListener {

    private static final String TAG = DeeplinkNoEmailFragment.class.getSimpleName();

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    private KeyboardAdjuster webHelper;

    // Drops query parameters (tokens) before logging
    private static String withoutQuery(String url) {
        // A null address returns null, so the log calls never throw on a missing address.
        if (url == null) {
            return null;
        }
        // For example, a path carrying ?token=abc&lang=en comes back as the same scheme, host and
        // path with the whole query removed.
        return Uri.parse(url).buildUpon().clearQuery().build().toString();
    }

    private String buildAuthUrl(String jwtToken, String channelPartnerId) {
        String baseUrl;
        // When the feature is disabled the first base address is used, and otherwise the second.
        if (GeogModel.isFeatureDisabled()) {
            baseUrl = "https://auth-new.example";
        } else {
            baseUrl = "https://auth-legacy.example";
        }
        String lang = LanguageHelper.getLanguageTag(true);
        // appendQueryParameter encodes each value. The returnURL value is the exact prefix that
        // onPageFinished looks for to detect that sign-in has finished.
        Uri uri = Uri.parse(baseUrl + "/generic/authlogin").buildUpon()
                .appendQueryParameter("token", jwtToken)
                .appendQueryParameter("territory", GeogModel.getInstance().getTerritory())
                .appendQueryParameter("storeLocation", GeogModel.getInstance().getDefaultCountryCode())
                .appendQueryParameter("deviceName", Build.PRODUCT)
                .appendQueryParameter("deviceType", DeviceUtils2.getDeviceType())
                .appendQueryParameter("modelNo", Build.MODEL)
                .appendQueryParameter("serialNo", AppUtils.getDeviceId(mContext))
                .appendQueryParameter("returnURL", "https://www.streaming.example/static/images/header.png")
                .appendQueryParameter("lang", lang)
                .appendQueryParameter("channelPartnerID", channelPartnerId)
                .build();
        LogUtils.debug(withoutQuery(uri.toString()));
        return uri.toString();


    }

    /**
     * buildAuthUrl has already logged the address once, so each load writes two stripped log
     * lines.
     */
    private void loadEvUrl(String jwtToken, String channelPartnerId) {
        String url = buildAuthUrl(jwtToken, channelPartnerId);
        LogUtils.debug("ev url:" + withoutQuery(url));
        mWebView.loadUrl(url);
    }

    private void setupBackButton() {
        mIbBack.setOnClickListener(this);
    }

    /**
     * This must run before loadEvUrl so that the client is installed before the first page starts
     * and can catch the return address.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // With caching turned off, every visit fetches the sign-in pages again instead of reusing
        // stored copies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        RxObserverUtils.setThirdPartyCookies(mWebView, true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debugWithTag(TAG, "onPageFinished:" + withoutQuery(url));
                super.onPageFinished(view, url);
                Uri uri = Uri.parse(url);
                // startsWith lets the return address carry its own query. That query holds the
                // session values read below.
                if (url.startsWith("https://www.streaming.example/static/images/header.png")) {
                    String sessionToken = uri.getQueryParameter("sessionToken");
                    String channelPartnerID = uri.getQueryParameter("channelPartnerID");
                    // A non-empty newChannelPartnerID wins. For example, channelPartnerID=A with
                    // newChannelPartnerID=B stores and sends B.
                    String newChannelPartnerID = uri.getQueryParameter("newChannelPartnerID");
                    if (!TextUtils.isEmpty(newChannelPartnerID)) {
                        channelPartnerID = newChannelPartnerID;
                    }
                    if (TextUtils.isEmpty(sessionToken) || TextUtils.isEmpty(channelPartnerID)) {
                        // missing session data ends the login without a session
                        setLoadingVisibility(false);
                        onClickBackButton();
                        return;
                    }


                    // The values are stored before the presenter call, so they are in SharedPrefs
                    // even if the profile load fails.
                    SharedPrefs.putPreference(mContext, "session_token", sessionToken);
                    SharedPrefs.putPreference(mContext, "HBO_Asia", channelPartnerID);

                    mPresenter.loadProfileAndNotify(sessionToken, channelPartnerID, true);
                    // Returning here keeps the title and back button hidden, so the return page
                    // itself is never shown as content.
                    return;
                }
                mTvTitle.setVisibility(View.VISIBLE);
                mIbBack.setVisibility(View.VISIBLE);
                setLoadingVisibility(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.debugWithTag(TAG, "onPageStarted:" + withoutQuery(url));
                super.onPageStarted(view, url, favicon);
                // && binds tighter than ||, so the helper turns on when the address contains both
                // "/inapp/" and "inset?", or contains "/managepin". Every other page turns it off.
                if (url.contains("/inapp/") && url.contains("inset?") ||
                        url.contains("/managepin")) {
                    webHelper.setEnabled(true);
                } else {
                    webHelper.setEnabled(false);
                }
                // Loading is shown for these pages and hidden again in onPageFinished or
                // onReceivedError.
                if (url.contains("/updatelimit") || url.contains("/setcontrol")) {
                    setLoadingVisibility(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is called for any failing request, not only the main page. Any
                // such error therefore hides the loading indicator.
                super.onReceivedError(view, request, error);
                setLoadingVisibility(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debugWithTag(TAG, "shouldOverrideUrlLoading:" + withoutQuery(url));
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected ProfilePresenter initPresenter() {
        return new ProfilePresenter(mContext, this);
    }

    @Override
    public void setLoading(boolean loading) {
        setLoadingVisibility(loading);
    }

    @Override
    public void showProfileUpdate(ProfileResp resp, boolean loadAll) {
        // Only a full profile load closes the screen. Calls with loadAll false change nothing.
        if (loadAll) {
            if (resp.getContactMessage() != null) {
                if (TextUtils.isEmpty(resp.getContactMessage().getEmail())) {
                }
            }
            onClickBackButton();
        }
    }

    public interface DeeplinkCallback {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ev_webview;
    }

    @Override
    protected void initFragment() {
        // The helper must exist before setupWebView runs, because onPageStarted uses it on every
        // page.
        webHelper = new KeyboardAdjuster(getActivity());

        String title = getArguments().getString("title");
        // The title and back button stay hidden until the first non-return page finishes loading.
        mTvTitle.setVisibility(View.GONE);
        mIbBack.setVisibility(View.GONE);
        mTvTitle.setText(title);

        mWebView.setBackgroundColor(Color.TRANSPARENT);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mWebView.getLayoutParams();
        // A bottom margin equal to the navigation bar height keeps the page clear of that bar.
        lp.bottomMargin = AppUtils.getNavigationBarHeight(getActivity());
        mWebView.setLayoutParams(lp);

        setLoadingVisibility(true);

        String jwtToken = getArguments().getString("jwt_token");
        // The key contains spaces, so callers must use exactly this string or the id is null.
        String channelPartnerId = getArguments().getString("channel partner id");

        setupWebView();
        loadEvUrl(jwtToken, channelPartnerId);
        setupBackButton();
    }

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isStatusBarHidden();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_back) {
            KeyboardUtils.hideKeyboardForView(mWebView);
            // The keyboard is hidden first so it does not stay open after the screen closes. This
            // path passes fixed labels instead of the title text.
            onClickBackButton("Edit Profile", "Edit Profile");
        }
    }

    @Override
    public void onClickBackButton() {
        // The trimmed title is passed as both arguments of the superclass back handler.
        super.onClickBackButton(mTvTitle.getText().toString().trim(), mTvTitle.getText().toString().trim());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Removing the saved child-fragment state before super.onCreate stops those fragments from
        // being restored.
        if (null != savedInstanceState && shouldRemoveFragmentState()) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // removeAllCookie clears every cookie in the app's WebView cookie store, not only this
        // sign-in's.
        CookieManager.getInstance().removeAllCookie();
        if (mWebView != null) {
            mWebView.destroy();
            // Setting the field to null makes the null checks in onPause and onResume skip the
            // destroyed view.
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved fragment state is removed after super has written it, which matches the
        // removal done in onCreate.
        if (null != outState && shouldRemoveFragmentState()) {
            outState.remove("android:support:fragments");
        }
    }

    protected boolean shouldRemoveFragmentState() {
        // 子类可以覆写这个方法，来决定是否要移除保存的Fragment状态
        return true;
    }

}
