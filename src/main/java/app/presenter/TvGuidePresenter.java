/*
 * Loads live-TV data for a LiveView: the channel list, the first trailer or recommendation for a
 * selected program, and the program guide for a zone. The guide is split into four day buckets.
 * Each request goes through subscribeWithLifecycle, and each callback checks that the view is
 * still attached before using it.
 */
package app.presenter;

import android.content.Context;
import android.util.SparseArray;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.EpgResp;
import com.lorvorio.hbo.bean.response.LiveResp;
import com.lorvorio.hbo.bean.response.ProgramInfomationTableBean;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.ContentRepository;
import app.api.LiveGuideRepository;
import app.ui.callbacks.LiveView;
import app.util.TimeUtil;


import java.util.ArrayList;
import java.util.List;
import io.reactivex.functions.Function;

public class TvGuidePresenter extends BasePresenter<LiveView> {

    private LiveGuideRepository channelRepo = new LiveGuideRepository();
    private ContentRepository trailerRepo = new ContentRepository();

    public TvGuidePresenter(Context context, LiveView view) {
        super(context, view);
    }

    public void loadLive() {
        subscribeWithLifecycle(channelRepo.getLiveList(), new DefaultObserver<LiveResp>() {
            @Override
            public void onSuccess(LiveResp liveResp) {
                if (view != null) {
                    view.showLive(liveResp);
                }
            }
        });
    }

    /**
     * Shows the first result, or passes null when the response, its list, or the list's contents
     * are missing or empty.
     */
    public void loadTrailers(ProgramInfomationTableBean infomationTable) {
        String contentType = infomationTable.getContentType();
        String programId = infomationTable.getProductId();
        subscribeWithLifecycle(trailerRepo.getTrailersAndRec(contentType, programId), new DefaultObserver<TrailersAndRecResp>() {
            @Override
            public void onSuccess(TrailersAndRecResp resp) {
                if (view == null) {
                    return;
                }
                if (resp != null) {
                    List<ContentBean> results = resp.getResults();
                    if (results != null && results.size() > 0) {
                        view.showLiveContent(results.get(0));
                        return;
                    }
                }
                view.showLiveContent(null);
            }
        });
    }

    /**
     * Buckets every scheduled item by its start time before the view sees the data.
     */
    public void loadEpg(String epgZoneId) {
        subscribeWithLifecycle(channelRepo.getEpgList(epgZoneId).map(new Function<List<EpgResp.ResultsBean>, SparseArray<List<ProgramInfomationTableBean>>>() {
                    @Override
                    public SparseArray<List<ProgramInfomationTableBean>> apply(List<EpgResp.ResultsBean> resultsBeans) throws Exception {
                        List<ProgramInfomationTableBean> past = new ArrayList<>();
                        List<ProgramInfomationTableBean> today = new ArrayList<>();
                        List<ProgramInfomationTableBean> tomorrow = new ArrayList<>();
                        List<ProgramInfomationTableBean> dayAfterTomorrow = new ArrayList<>();
                        for (EpgResp.ResultsBean bean : resultsBeans) {
                            List<ProgramInfomationTableBean> programInfomationTable = bean.getProgramInfomationTable();
                            for (ProgramInfomationTableBean item : programInfomationTable) {
                                String startTime = item.getScheduleEvent().getPublishedStartTime();
                                // The checks run in order, so an item that counts as recently
                                // played goes to past even if it also falls today. An item
                                // matching no bucket is dropped.
                                if (TimeUtil.isRecentlyPlayed(startTime, item.getDuration()))
                                    past.add(item);
                                else if (TimeUtil.containsToday(startTime))
                                    today.add(item);
                                else if (TimeUtil.containsTomorrow(startTime))
                                    tomorrow.add(item);
                                else if (TimeUtil.containsDayAfterTomorrow(startTime))
                                    dayAfterTomorrow.add(item);
                            }
                        }
                        // Keys 0 to 3 are always present, even when a bucket is empty: 0 is past,
                        // 1 today, 2 tomorrow and 3 the day after tomorrow.
                        SparseArray<List<ProgramInfomationTableBean>> arr = new SparseArray<>(4);
                        arr.put(0, past);
                        arr.put(1, today);
                        arr.put(2, tomorrow);
                        arr.put(3, dayAfterTomorrow);
                        return arr;
                    }
                }),
                new DefaultObserver<SparseArray<List<ProgramInfomationTableBean>>>() {
                    @Override
                    public void onSuccess(SparseArray<List<ProgramInfomationTableBean>> arr) {
                        if (view != null) {
                            view.showPrograms(arr);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Forwards the end-of-load signal to the view, if it is still attached.
                        if (view != null) {
                            view.onFinish();
                        }
                    }
                });
    }
}
