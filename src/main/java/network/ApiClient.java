package network;

import com.lorvorio.hbo.http.ApiInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one client of the backend API (ApiInterface): Retrofit with Gson and the RxJava 2 call
 * adapter over OkHttp. The base URL is a setting: the system property "api.base.url", else the
 * production address; the geo reply can name another environment through setEnvironment. The
 * calls that the API addresses to other hosts (reports, log upload) go to the address in
 * "api.other.hosts.url" when that setting is given.
 */
public class ApiClient {
    private static final String DEFAULT_BASE_URL = "https://api.streaming.example/";
    private static final int TIME_OUT = 30;
    private static String baseUrl = System.getProperty("api.base.url", DEFAULT_BASE_URL);
    private static final String OTHER_HOSTS_URL = System.getProperty("api.other.hosts.url");
    private static ApiInterface service;

    public static synchronized ApiInterface getService() {
        if (service == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(toOtherHostsUrl(chain.request())))
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return service;
    }

    private static Request toOtherHostsUrl(Request request) {
        HttpUrl base = HttpUrl.parse(baseUrl);
        HttpUrl url = request.url();
        if (OTHER_HOSTS_URL == null || url.host().equals(base.host()) && url.port() == base.port()) {
            return request;
        }
        HttpUrl other = HttpUrl.parse(OTHER_HOSTS_URL);
        return request.newBuilder()
                .url(url.newBuilder().scheme(other.scheme()).host(other.host()).port(other.port()).build())
                .build();
    }

    public static ApiInterface getApi() {
        return getService();
    }

    public static ApiInterface getApiService() {
        return getService();
    }

    /**
     * Switches to the environment the geo reply names: an http(s) address becomes the base URL of
     * every later call; a blank one, or a bare name, keeps the current address.
     */
    public static synchronized void setEnvironment(String name, String environment) {
        if (environment == null || !environment.matches("https?://.+")) {
            return;
        }
        String url = environment.endsWith("/") ? environment : environment + "/";
        if (!url.equals(baseUrl)) {
            baseUrl = url;
            service = null;
        }
    }
}
