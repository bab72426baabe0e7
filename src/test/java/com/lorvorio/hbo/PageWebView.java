// Stands in for the WebView's browser engine and its user (Robolectric's WebView loads nothing), so
// that the hosted pages (backend.AccountPagesApi) reach the app's own WebViewClient and JavaScript
// interfaces.
package com.lorvorio.hbo;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * With the setting "pages.url" (the backend replacement's address, set by
 * AppHost) a loaded http(s) page is fetched from there, whatever host the app names, and the app's
 * own WebViewClient hears the load as from a device: onPageStarted, onPageFinished, and for the
 * page's redirects shouldOverrideUrlLoading first; stopLoading in onPageStarted ends the load. The
 * page then runs as far as the stand-in reads it: a script calling one of the app's JavaScript
 * interfaces (name.method("text")) calls it, a meta refresh follows its URL, and a form on a page
 * not answering a submission is filled by the user and submitted: each field from the setting
 * "page.&lt;field name&gt;" (empty when unset).
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    private static final Pattern SCRIPT = Pattern.compile("<script>(\\w+)\\.(\\w+)\\((\".*?\")\\)</script>");
    private static final Pattern REFRESH = Pattern.compile("<meta http-equiv=\"refresh\" content=\"\\d+;url=([^\"]*)\">");
    private static final Pattern FORM = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">(.*?)</form>", Pattern.DOTALL);
    private static final Pattern INPUT = Pattern.compile("<input name=\"([^\"]*)\"");

    @RealObject
    private WebView view;
    private boolean stopped;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (System.getProperty("pages.url") != null && url.matches("https?://.*")) {
            new Handler(Looper.getMainLooper()).post(() -> open(url, null, false));
        }
    }

    @Implementation
    protected void stopLoading() {
        stopped = true;
    }

    /** One navigation of the page: a load (form null: GET), a redirect (byPage), or a form submission. */
    private void open(String url, String form, boolean byPage) {
        WebViewClient client = getWebViewClient() == null ? new WebViewClient() : getWebViewClient();
        if (wasDestroyCalled() || byPage && form == null && client.shouldOverrideUrlLoading(view, url)) {
            return;
        }
        if (byPage) {
            pushEntryToHistory(url);
        }
        stopped = false;
        client.onPageStarted(view, url, null);
        String page = stopped ? "" : fetch(url, form);
        client.onPageFinished(view, url);
        if (stopped || wasDestroyCalled()) {
            return;
        }
        Matcher script = SCRIPT.matcher(page);
        Matcher refresh = REFRESH.matcher(page);
        Matcher fill = FORM.matcher(page);
        if (script.find()) {
            call(script.group(1), script.group(2), new Gson().fromJson(script.group(3), String.class));
        } else if (refresh.find()) {
            open(resolve(url, unescape(refresh.group(1))), null, true);
        } else if (form == null && fill.find()) {
            StringBuilder body = new StringBuilder();
            Matcher input = INPUT.matcher(fill.group(2));
            while (input.find()) {
                String value = System.getProperty("page." + input.group(1), "");
                body.append(body.length() == 0 ? "" : "&").append(input.group(1)).append('=').append(encode(value));
            }
            open(resolve(url, unescape(fill.group(1))), body.toString(), true);
        }
    }

    /** Calls the app's JavaScript interface method, as the page's script does. */
    private void call(String name, String method, String argument) {
        Object target = getJavascriptInterface(name);
        if (target == null) {
            return;
        }
        for (Method candidate : target.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    candidate.setAccessible(true);
                    candidate.invoke(target, argument);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The page's HTML, fetched from the "pages.url" address in place of the URL's own host. */
    private static String fetch(String url, String form) {
        URI page = URI.create(url);
        URI pages = URI.create(System.getProperty("pages.url"));
        String path = page.getRawPath() == null || page.getRawPath().isEmpty() ? "/" : page.getRawPath();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(pages.getScheme() + "://" + pages.getRawAuthority()
                    + path + (page.getRawQuery() == null ? "" : "?" + page.getRawQuery())).openConnection();
            connection.setInstanceFollowRedirects(false);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; in != null && (n = in.read(chunk)) > 0; ) {
                    bytes.write(chunk, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return "";
        }
    }

    private static String resolve(String base, String target) {
        return target.isEmpty() ? base : URI.create(base).resolve(target).toString();
    }

    private static String unescape(String text) {
        return text.replace("&quot;", "\"").replace("&amp;", "&");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
