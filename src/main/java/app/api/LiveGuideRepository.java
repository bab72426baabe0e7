/*
 * Fetches EPG and live channel lists for the current territory and default language tag.
 * getLiveList also records the channel count in GeogModel and reacts to an empty list. If the live
 * TV player is on top, it restarts MainActivity with a cleared task and fails the stream;
 * otherwise it asks a hosting MainActivity to reset its tabs. fetchLives skips the request when
 * the territory is missing.
 */
package app.api;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.bean.response.EpgResp;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.player.LiveTvPlayerFragment;

import app.util.LanguageHelper;

import network.ApiClient;


import io.reactivex.Observable;
import io.reactivex.ObservableSource;



import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

public class LiveGuideRepository {

    public Observable<List<EpgResp.ResultsBean>> getEpgList(String config) {
        String locale = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory().flatMap(territory -> fetchEpg(config, locale, territory));
    }

    /**
     * config is passed through unchanged as the EPG query, together with territory and locale.
     */
    private static ObservableSource fetchEpg(String config, String locale, String territory) throws Exception {
        return ApiClient.getApi().getEPGV2(territory, config, locale);
    }

    public Observable<LiveResp> getLiveList() {
        String locale = LanguageHelper.getDefaultLanguageTag();
        // This callback runs after observeOn, so it is on the main thread. The channel count
        // is updated only when results is non-null; an empty list still sets it to 0.
        return GeogModel.getInstance().fetchTerritory().flatMap(territory -> fetchLives(locale, territory)).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<LiveResp>() {
                    @Override
                    public void accept(LiveResp it) throws Exception {
                        if (it.getResults() != null) {
                            GeogModel.getInstance().setLiveChannelCount(it.getResults().size());
                        }
                        // A missing result list and an empty one both count as empty. With the
                        // live player on top, it relaunches MainActivity as a fresh task, finishes
                        // the current activity and throws, so subscribers get an error instead of
                        // the empty response. With any other top fragment the response still goes
                        // through, after MainActivity is asked to reset its tabs if it hosts that
                        // fragment.
                        if (it.getResults() == null || it.getResults().size() == 0) {
                            Fragment fragment = MyApplication.getTopFragment();
                            if (fragment != null) {
                                FragmentActivity activity = fragment.getActivity();
                                if (fragment instanceof LiveTvPlayerFragment) {
                                    Intent intent = new Intent(fragment.getContext(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    activity.startActivity(intent);
                                    activity.finish();
                                    throw new Exception("Live empty.");
                                } else if (activity instanceof MainActivity) {
                                    ((MainActivity) activity).resetTabsIfNeeded();
                                }
                            }
                        }
                    }
                }).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static ObservableSource fetchLives(String locale, String territory) throws Exception {
        // An empty territory, or the literal text "null" in any case, skips the network call and
        // yields a default-built LiveResp. That response then goes through the same empty-list
        // handling in getLiveList.
        if ("null".equalsIgnoreCase(territory) || TextUtils.isEmpty(territory)) {
            return Observable.just(new LiveResp());
        }
        ObservableSource<LiveResp> livedList = ApiClient.getApi().getLives(territory, locale);
        return livedList;
    }


}
