/*
 * Shows one static page (help, privacy, terms, legal notices or contact details) in a WebView,
 * choosing the page by the title passed in the arguments. After the enter animation ends,
 * readArguments sets the title and back button, sends a screen-view event, configures the WebView
 * and asks the repository for the matching module. The first result's HTML is then loaded as a
 * string. Links tapped inside the page are logged for analytics, and mailto, store and https links
 * are handed to other apps instead of loading in place. contentTitle must be set before
 * loadContent and showContent run, since both compare it.
 */
package com.lorvorio.hbo.fragment.more;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import butterknife.BindView;

import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.analytics.eventAction.InboundLinkEventAction;
import com.lorvorio.hbo.analytics.eventAction.OutboundLinkEventAction;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import app.api.StaticListRepository;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.ToastUtil;
import app.util.RxObserverUtils;
import app.util.LogUtils;

import tracking.ScreenViewEvent;

@SuppressLint("NonConstantResourceId")
public class StaticWebViewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "StaticWebViewFragment";

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Title read from the "content_title" argument; it selects the module to fetch, the
     * screen-view name and the HTML tweaks.
     */
    private String contentTitle;
    /**
     * Label from the "gtm_title" argument, handed to onClickBackButton when the back button is
     * tapped.
     */
    private String gtmTitle;

    @Override
    public boolean isNeedStatusBar() {
        // The status bar is shown on phones, and on tablets only when the host is
        // MoreSettingActivity.
        return !DeviceUtils2.isTablet() || getActivity() instanceof MoreSettingActivity;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_webview;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Runs from onEnterAnimationEnd; without arguments nothing is set up, loaded or shown.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentTitle = bundle.getString("content_title");
            gtmTitle = bundle.getString("gtm_title");
            if (!TextUtils.isEmpty(contentTitle)) {
                mTvTitle.setText(contentTitle);
            }
            // Only these four titles send a screen-view event; contact us and any other title send
            // none.
            if (contentTitle.equals(getString(R.string.help))) {
                new ScreenViewEvent("FAQ - Help").send();
            } else if (contentTitle.equals(getString(R.string.privacy_policy))) {
                new ScreenViewEvent("Privacy Policy").send();
            } else if (contentTitle.equals(getString(R.string.terms_of_use))) {
                new ScreenViewEvent("Terms of Use").send();
            } else if (contentTitle.equals(getString(R.string.legal_notices))) {
                new ScreenViewEvent("Legal Notices").send();
            }
            setupWebView();
            loadContent();
            // The back button is made visible only on tablets inside MoreSettingActivity, and only
            // for these four titles; otherwise its visibility stays as the layout sets it.
            if (getActivity() != null && getActivity() instanceof MoreSettingActivity &&
                    DeviceUtils2.isTablet() && contentTitle != null && (contentTitle.equals(getString(R.string.privacy_policy)) ||
                    contentTitle.equals(getString(R.string.terms_of_use)) || contentTitle.equals(getString(R.string.help))
                    || contentTitle.equals(getString(R.string.contact_us)))) {
                mIbBack.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initFragment() {
        // Color 0 is fully transparent, so whatever is behind the WebView shows through around the
        // page.
        mWebView.setBackgroundColor(0);
    }

    private void setBackListener() {
        mIbBack.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // No cache, so each load fetches page resources again; JavaScript and DOM storage are
        // switched on for the loaded HTML.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        RxObserverUtils.setThirdPartyCookies(mWebView, true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Finishing and failing both hide the loading indicator, so a broken page doesn't
            // leave it showing.
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debugWithTag(TAG, "onPageFinished:" + url);
                super.onPageFinished(view, url);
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
                setLoadingVisibility(false);
            }

            // Each non-empty URL is logged first, as inbound if it contains the fixed substring
            // checked here and outbound otherwise. Returning true stops the WebView from opening
            // the link itself. mailto, store and other https links leave the app, while http and
            // other schemes fall through to the default handling.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debugWithTag(TAG, "shouldOverrideUrlLoading:" + url);
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("hbo")) {
                        new InboundLinkEventAction(url).sendEvents();
                    } else {
                        new OutboundLinkEventAction(url).sendEvents();
                    }

                    if (url.startsWith("mailto:")) {
                        sendEmail(url);
                        return true;
                    } else if (url.startsWith("https://play.google.com/store/apps")) {
                        openPlayStore(url);
                        return true;
                    } else if (url.startsWith("https://")) {
                        openInBrowser(url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    private void openInBrowser(String url) {
        Uri webpage = Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(myIntent);
    }

    private void openPlayStore(String url) {
        if (url.contains("id=")) {
            int indexOf = url.indexOf("id=");
            url = url.substring(indexOf);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?" + url));
            marketIntent.setPackage("com.android.vending");
            startActivity(marketIntent);
        }
    }

    /**
     * If no app can handle the mailto intent, the tap is only logged and the user sees nothing.
     */
    private void sendEmail(String url) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.debugWithTag(TAG, "sendEmail: no activity for " + url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            onClickBackButton("More SCreen", gtmTitle);
        }
    }

    /**
     * Only the first result is shown, and an empty list gives a no-data toast instead. Either way
     * the loading indicator is hidden.
     */
    private void showContent(StaticListResp staticListResp) {
        List<StaticListResp.ResultsBean> resultsBeans = staticListResp.getResults();
        if (resultsBeans.size() == 0) {
            ToastUtil.showToast(R.string.no_data);
            setLoadingVisibility(false);
        } else {
            String content = resultsBeans.get(0).getContent();
            // Let long content wrap and fixed-width blocks fit the screen
            if (contentTitle.equals(getString(R.string.help)) || contentTitle.equals(getString(R.string.privacy_policy))) {
                // Replacements match exact text only, so a width written without the space after
                // the colon, or with another pixel value, stays fixed.
                content = content.replace("<html>", "<html style=\"word-wrap:break-word;\">").replace("width: 616px;", "width: 100%;").replace("width: 525px;", "width: 100%;");
            }
            // With about:blank as base URL, relative links and resources in the HTML have no site
            // to resolve against.
            mWebView.loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null);
            setLoadingVisibility(false);
        }
    }

    @Override
    public void onDestroy() {
        // Clears every cookie in the app-wide CookieManager, not only those set by this page.
        CookieManager.getInstance().removeAllCookie();
        if (mWebView != null) {
            mWebView.destroy();
            // Nulling the field makes the null checks in onPause and onResume skip the destroyed
            // view.
            mWebView = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("all")
    public static StaticWebViewFragment newInstance(String leftLabel, String titleLabel) {
        StaticWebViewFragment fragment = new StaticWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("gtm_title", leftLabel);
        bundle.putString("content_title", titleLabel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Initialise the content once the enter animation has finished.
        readArguments();
        // The back listener is set only after the arguments are read, so taps before the animation
        // ends do nothing.
        setBackListener();
    }

    /**
     * Both terms_of_use and item_terms_and_conditions map to the Terms module. An unmatched title
     * sends an empty module name.
     */
    private void loadContent() {
        setLoadingVisibility(true);
        String moduleName;
        if (contentTitle.equals(getString(R.string.help))) {
            moduleName = "FAQ";
        } else if (contentTitle.equals(getString(R.string.privacy_policy))) {
            moduleName = "Privacy";
        } else if (contentTitle.equals(getString(R.string.terms_of_use)) || contentTitle.equals(getString(R.string.item_terms_and_conditions))) {
            moduleName = "Terms";
        } else if (contentTitle.equals(getString(R.string.legal_notices))) {
            moduleName = "Legal";
        } else if (contentTitle.equals(getString(R.string.contact_us))) {
            moduleName = "Contact Us";
        } else {
            moduleName = "";
        }
        StaticListRepository repository = new StaticListRepository();
        subscribeNetworkTask(repository.getStaticList2(moduleName), new DefaultObserver<StaticListResp>() {
            @Override
            public void onSuccess(StaticListResp staticListResp) {
                showContent(staticListResp);
            }

            @Override
            public void onError(Throwable e) {
                // Loading is hidden after the base observer's own error handling, and the page
                // stays empty.
                super.onError(e);
                setLoadingVisibility(false);
            }
        });
    }

    @Override
    public void onPause() {
        // The WebView is paused before the fragment and resumed after it, and only while it still
        // exists.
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
}
