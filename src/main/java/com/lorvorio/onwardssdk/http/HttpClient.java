/*
 * Builds and caches the Retrofit ApiStores used to send reports. getApiStores rebuilds the
 * OkHttpClient and then the Retrofit service only when none exists yet or the target URL differs
 * from the cached one, so repeated calls with the same URL reuse a single client. The static state
 * shared between calls is not guarded by any lock.
 */
package com.lorvorio.onwardssdk.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    /**
     * Applied in seconds to the connect, read and write timeouts alike.
     */
    private static final int TIME_OUT = 30;
    private static final int CASE_SIZE = 10 * 1024 * 1024;
    private static ApiStores mApiStores;
    private static OkHttpClient mOkHttpClient;
    private static String mUrl;

    /**
     * Called both by the periodic player reports and by the crash sender, and the crash sender
     * calls it from its own thread.
     */
    public static ApiStores getApiStores(String url) {
        // The report server is the address of the "api.other.hosts.url" setting when it is given.
        url = System.getProperty("api.other.hosts.url", url);
        initOkHttpClient(url);
        initApiStores(url);
        // The cached URL is updated only after both init steps, because each step compares the new
        // URL against the old one; setting it first would stop a changed URL from rebuilding the
        // Retrofit service.
        mUrl = url;
        return mApiStores;
    }

    private static Interceptor getHeadInterceptor() {
        Interceptor headInterceptor = new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request.Builder builder = originalRequest.newBuilder();
                // Added as a network interceptor, so these headers go on the request that is
                // actually written to the wire; "Connection: close" asks the server not to keep
                // the connection open.
                builder.addHeader("Content-Type", "application/json");
                builder.addHeader("Connection", "close");
                return chain.proceed(builder.build());
            }
        };
        return headInterceptor;
    }

    private static void initApiStores(String url) {
        // Must run after initOkHttpClient so that the Retrofit instance picks up the client built
        // for the same URL.
        if (null == mApiStores || !url.equals(mUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(mOkHttpClient)
                    .baseUrl(url)
                    .addConverterFactory(NotJsonResponseConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mApiStores = retrofit.create(ApiStores.class);
        }
    }

    private static void initOkHttpClient(String url) {
        if (null == mOkHttpClient || !url.equals(mUrl)) {
            Interceptor rewriteCacheControlInterceptor = getHeadInterceptor();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, not headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // Strip scheme, path and port to get the bare host name
            String host = url.replace("https://", "").replace("http://", "");
            int line = host.indexOf("/");
            if (line != -1) {
                host = host.substring(0, line);
            }
            int colon = host.indexOf(":");
            if (colon != -1) {
                host = host.substring(0, colon);
            }
            final String finalUrl = host;
            mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .addNetworkInterceptor(rewriteCacheControlInterceptor)
                    .retryOnConnectionFailure(false)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // A TLS host passes only if its name contains the configured host and
                            // the platform's default verifier also accepts the session for it, so
                            // this can only narrow standard verification, never widen it.
                            return hostname.contains(finalUrl)
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .build();
        }
    }

}
