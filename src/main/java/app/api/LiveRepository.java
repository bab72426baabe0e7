/*
 * Fetches the live stream for a channel once the territory has been resolved. The request sends
 * the channel's first id, the stored session token, a stored account preference and the default
 * language tag. Result codes 403, 406 and 407 are turned into an error instead of being emitted.
 */
package app.api;

import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import app.util.LanguageHelper;
import app.util.SharedPrefs;
import network.ApiClient;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Live-channel API calls.
 */
public class LiveRepository {
    /**
     * Get the live stream for a specific channel.
     */
    public Observable<LiveResp.ResultsBean> getLiveStream(final LiveResp.ResultsBean channel) {
        return GeogModel.getInstance().fetchTerritory().flatMap(new Function<String, ObservableSource<LiveResp.ResultsBean>>() {
            @Override
            public ObservableSource<LiveResp.ResultsBean> apply(String s) throws Exception {
                String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
                String accountId = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
                String language = LanguageHelper.getDefaultLanguageTag();
                // Only the first entry of the channel id list is sent.
                return ApiClient.getService().getLive(s, (String) channel.getChannelId().get(0), sessionToken, accountId, language)
                        .map(new Function<LiveResp.ResultsBean, LiveResp.ResultsBean>() {
                            @Override
                            public LiveResp.ResultsBean apply(LiveResp.ResultsBean resultsBean) throws Exception {
                                // Any of these three body codes becomes a Retrofit HttpException
                                // with status 403, whose body is the app's string resource text.
                                // Downstream error handling therefore sees a single 403 case, and
                                // other codes pass through as normal results.
                                if (resultsBean.getCode() == 403 || resultsBean.getCode() == 407 || resultsBean.getCode() == 406) {
                                    throw new HttpException(Response.error(403, ResponseBody.create(MediaType.parse("application/json"), MyApplication.getAppContext().getString(hk.hbo.hbogo.R.string.maximum_number_viewers))));
                                }
                                return resultsBean;
                            }
                        });
            }
        });
    }
}
