/*
 * Shows an operator billing page in a WebView and turns the page's JavaScript callbacks into an
 * activity result. newInstance packs a session token, a channel partner id, a URL and a payment
 * mode into arguments; initFragment sets up the views and then readArgumentsAndLoad unpacks the
 * arguments, configures the WebView with its bridges and loads the URL. The page reports back
 * through the billingEvent bridge, whose JSON message ends the activity either with an error or
 * with result code 135 and the new token and partner id, and through openBrowserEvent, which hands
 * a URL to CustomTabUtil. Tearing down the view clears cookies, asks a BillingOperatorActivity
 * host to fetch the profile and destroys the WebView.
 */
package com.lorvorio.hbo.billing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lorvorio.hbo.activity.login.BillingOperatorActivity;
import com.lorvorio.hbo.bean.response.BillingOperatorJsBean;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import analytics.JsBridge;
import app.text.RatingTranslator;
import app.util.AppUtils;
import app.util.KeyboardAdjuster;
import app.util.RxObserverUtils;
import app.util.LogUtils;

public class BillingOperatorFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "BillingOperatorFragment";
    /**
     * These keys name the fragment arguments, and the first two are reused as the extra keys of
     * the result intent built in OperatorJsInterface.
     */
    private static final String KEY_SESSION_TOKEN = "session token tag";
    private static final String KEY_CHANNEL_PARTNER_ID = "channel partnerid tag";
    private static final String KEY_URL = "url tag";
    private static final String KEY_MODE = "paymentMode";

    /**
     * Filled by BillingOperatorFragment_ViewBinding from the layout returned by getLayout, and set
     * to null again on unbind.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.web_view)
    WebView mWebView;
    private KeyboardAdjuster loader;
    /**
     * The first two fields are filled from the arguments, then overwritten with the page's values
     * just before they are returned as result extras.
     */
    private String sessionToken;
    private String channelPartnerId;
    private String url;
    /**
     * Held so that OpenBrowserJsInterface can pass it on to CustomTabUtil.
     */
    private String paymentMode;

    private void initViews() {
        mTvTitle.setText(R.string.select_your_billing_method);
        mIbBack.setOnClickListener(this);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mWebView.getLayoutParams();
        // The web view gets a bottom margin only when the reported navigation bar height is over
        // 1; otherwise its layout params are left unchanged.
        if (AppUtils.getNavigationBarHeight(getActivity()) > 1) {
            layoutParams.bottomMargin = AppUtils.getNavigationBarHeight(getActivity());
            mWebView.setLayoutParams(layoutParams);
        }

        findViewById(R.id.top_toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.ib_back).setVisibility(View.VISIBLE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        // The page is always fetched from the network, and JavaScript and DOM storage are enabled
        // because the page talks to the app through the bridges below.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Mobile Safari/537.36");
        JsBridge jsCallbackObj = new JsBridge();
        // Each object is exposed to the page as a global under the given name, so the page calls
        // billingEvent.JsCallAndroid(...) and openBrowserEvent.JsCallAndroid(...); renaming a name
        // breaks the page's calls.
        mWebView.addJavascriptInterface(jsCallbackObj, "gtmEvent");
        mWebView.addJavascriptInterface(new OperatorJsInterface(), "billingEvent");
        mWebView.addJavascriptInterface(new OpenBrowserJsInterface(), "openBrowserEvent");
        RxObserverUtils.setThirdPartyCookies(mWebView, true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(message);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        result.cancel();
                    }
                });
                builder.show();
                return true;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debugWithTag(TAG, "onPageFinished:" + url);
                setLoadingVisibility(false);
                setLoadingVisibility(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.debugWithTag(TAG, "onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError's getters need API 23, so on older devices only the loading
                // indicator is hidden.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils.debugWithTag(TAG, "onReceivedError:" + error.getDescription() + "--" + error.getErrorCode());
                }
                setLoadingVisibility(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debugWithTag(TAG, "shouldOverrideUrlLoading:" + url);
                // The base method returns false, so the WebView loads every navigation itself;
                // this override only logs.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        RxObserverUtils.setThirdPartyCookies(mWebView, true);
    }

    /**
     * Needed instead of the constructor because readArgumentsAndLoad reads all four values from
     * these arguments.
     */
    public static BillingOperatorFragment newInstance(String sessionToken, String channelPartnerId, String url, String modeId) {
        Bundle args = new Bundle();
        args.putString(KEY_SESSION_TOKEN, sessionToken);
        args.putString(KEY_CHANNEL_PARTNER_ID, channelPartnerId);
        args.putString(KEY_URL, url);
        args.putString(KEY_MODE, modeId);
        BillingOperatorFragment fragment = new BillingOperatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * It must run after initViews, since it uses the bound WebView. initWebView runs before
     * loadUrl so the bridges and clients are in place for the first page, and the loading
     * indicator shown here is hidden again by onPageFinished or onReceivedError.
     */
    private void readArgumentsAndLoad() {
        Bundle arguments = getArguments();
        sessionToken = arguments.getString(KEY_SESSION_TOKEN);
        channelPartnerId = arguments.getString(KEY_CHANNEL_PARTNER_ID);
        url = arguments.getString(KEY_URL);
        paymentMode = arguments.getString(KEY_MODE);
        initWebView();
        Log.d(TAG, "loadUrl: " + url);
        mWebView.loadUrl(url);
        setLoadingVisibility(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ev_webview;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; all the logic lives in this fragment and its bridges.
        return null;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    protected void initFragment() {
        // The KeyboardAdjuster is created and enabled first, then the views are set up before the
        // arguments are read and the page is loaded.
        loader = new KeyboardAdjuster(getActivity());
        loader.setEnabled(true);
        initViews();
        readArgumentsAndLoad();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returns whether the WebView had history to go back to; goBack does nothing when there is
        // none, and false lets the host handle Back.
        if (mWebView == null) {
            return false;
        }
        boolean canGoBack = mWebView.canGoBack();
        mWebView.goBack();
        return canGoBack;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            onClickBackButton();
        }
    }

    @Override
    public void onDestroyView() {
        // CookieManager is shared by every WebView in the app, so this clears all of their
        // cookies, not only the billing page's.
        CookieManager.getInstance().removeAllCookie();

        Activity activity = getActivity();
        if (activity instanceof BillingOperatorActivity) {
            ((BillingOperatorActivity) activity).fetchProfile();
        }

        if (mWebView != null) {
            // The field is set to null after destroy so that later calls to onPause, onResume and
            // onBackPressedSupport skip the destroyed WebView.
            mWebView.loadUrl("");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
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



    class OperatorJsInterface {

        @JavascriptInterface
        public void JsCallAndroid(String msg) {
            Log.d(TAG, "OperatorJsCallbackObj JsCallAndroid() called");
            // Expects a JSON string wrapped in quotes with escaped inner quotes:
            // "\"{\\\"error\\\":\\\"X\\\"}\"" loses its outer quotes and every backslash, giving
            // {"error":"X"}. Messages of two characters or fewer are ignored.
            if (!TextUtils.isEmpty(msg) && msg.length() > 2) {
                // 去掉两端引号
                String json = msg.substring(1, msg.length() - 1).replace("\\", "");
                try {
                    Gson gson = new Gson();
                    BillingOperatorJsBean bean = gson.fromJson(json, BillingOperatorJsBean.class);
                    // A non-empty error wins over any token: the error is translated when
                    // RatingTranslator yields text, then returned through a
                    // BillingOperatorActivity host, or the host activity is simply finished.
                    if (!TextUtils.isEmpty(bean.getError())) {
                        String errorMsg = bean.getError();
                        CharSequence translateErrorMsg = RatingTranslator.translate(errorMsg);
                        if (!TextUtils.isEmpty(translateErrorMsg)) {
                            errorMsg = translateErrorMsg.toString();
                        }
                        Activity activity = getActivity();
                        if (activity instanceof BillingOperatorActivity) {
                            ((BillingOperatorActivity)activity).returnWithError(errorMsg);
                        } else if (getActivity() != null){
                            getActivity().finish();
                        }
                    } else {
                        // On success the host finishes with result code 135 and the page's token
                        // and partner id, under the same keys as the arguments.
                        sessionToken = bean.getSessionToken();
                        channelPartnerId = bean.getChannelPartnerID();
                        Activity activity = getActivity();
                        Intent intent = new Intent();
                        intent.putExtra(KEY_SESSION_TOKEN, sessionToken);
                        intent.putExtra(KEY_CHANNEL_PARTNER_ID, channelPartnerId);
                        activity.setResult(135, intent);
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes the URL and the stored payment mode to CustomTabUtil; if it calls onProceed, the URL
     * is loaded in this WebView, and if it calls onStay, the current page stays as it is.
     */
    class OpenBrowserJsInterface {

        @JavascriptInterface
        public void JsCallAndroid(String url) {
            Log.d(TAG, "OpenBrowserCallbackObj JsCallAndroid() called with: url = [" + url + "]");
            CustomTabUtil.openUrl(getContext(), getChildFragmentManager(), url, paymentMode, new CustomTabUtil.CustomTabFallbackListener() {
                @Override
                public void onProceed(String url) {
                    mWebView.loadUrl(url);
                }

                @Override
                public void onStay(String url) {

                }
            });
        }
    }
}
