/*
 * Asks the server whether Dolby playback is supported and caches the answer in shared preferences,
 * where isDolbySupported reads it later. getDolbyConfig turns any request error into a freshly
 * constructed response, so the stream does not fail and the flag is still written from that
 * default object.
 */
package app.api;

import com.lorvorio.hbo.bean.response.DolbyConfigResp;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.util.SharedPrefs;

import network.ApiClient;

public class DolbyRepo {

    public static Observable<DolbyConfigResp> getDolbyConfig() {
        return ApiClient.getApi().getDolbyConfigCheck()
                .onErrorReturn(new Function<Throwable, DolbyConfigResp>() {
                    @Override
                    public DolbyConfigResp apply(Throwable throwable) throws Exception {
                        return new DolbyConfigResp();
                    }
                })
                .doOnNext(new Consumer<DolbyConfigResp>() {
                    @Override
                    public void accept(DolbyConfigResp dolbyConfigResp) throws Exception {
                        // Runs after the error fallback, so a failed request also overwrites the
                        // stored flag with whatever a new DolbyConfigResp reports.
                        setDolbySupported(dolbyConfigResp.isSupportDolby());
                    }
                });
    }

    public static boolean isDolbySupported() {
        // Returns false when nothing has been stored yet. It uses the same key as
        // setDolbySupported, so both must change together.
        return (boolean) SharedPrefs.getPreference(MyApplication.getAppContext(), "dolby support", false);
    }

    public static void setDolbySupported(boolean isSupported) {
        SharedPrefs.putPreference(MyApplication.getAppContext(), "dolby support", isSupported);
    }
}
