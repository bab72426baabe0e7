package app.detail;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.lorvorio.hbo.adapter.detail.DetailDateAdapter;
import com.lorvorio.hbo.adapter.detail.DetailImageAdapter;
import com.lorvorio.hbo.adapter.detail.DetailNumberAdapter;
import com.lorvorio.hbo.adapter.detail.DetailRecommendAdapter;
import com.lorvorio.hbo.adapter.detail.DetailTypeAdapter;
import com.lorvorio.hbo.adapter.detail.EpisodeDescAdapter;
import com.lorvorio.hbo.adapter.detail.EpisodeItemsAdapter;
import com.lorvorio.hbo.adapter.detail.MoreInfoAdapter;
import com.lorvorio.hbo.adapter.detail.SeasonDescAdapter;
import com.lorvorio.hbo.adapter.detail.TabletEpisodeMoreAdapter;
import com.lorvorio.hbo.bean.LastWatched;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ListRatingResp;
import com.lorvorio.hbo.bean.response.TrailersAndRecResp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.download.AbstractDownloadAgency;
import com.lorvorio.hbo.fragment.detail.SeasonDetailFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import java.util.ArrayList;
import java.util.List;

import app.download.ui.DownloadTrackerPresenter;
import app.listener.LoginStateListener;
import app.util.DeviceUtils2;
import app.util.SharedPrefs;
import listener.MoreInfoListener;

/**
 * The sections of the series detail page, as vlayout adapters for the page's left list and, on
 * tablets, its right list. The page forwards its data here; clicks in the sections go back to the
 * page, which implements their listeners.
 * <p>
 * Tablets keep the player, the texts, the season strip and the recommendations on the left, and
 * the episode list, or the "more" panel of one episode, on the right. Phones have everything on
 * the left.
 */
public abstract class DetailSection implements MoreInfoListener {

    protected final Context context;
    private final LoginStateListener loginStateListener;
    private final DownloadTrackerPresenter downloadTracker;
    private boolean loggedIn;
    private ContentBean playerContent;
    private ContentBean selectedEpisode;

    protected final DetailImageAdapter imageAdapter;
    protected final DetailDateAdapter dateAdapter;
    protected final EpisodeDescAdapter episodeDescAdapter;
    protected final SeasonDescAdapter seasonDescAdapter;
    protected final MoreInfoAdapter moreInfoAdapter;
    protected final DetailNumberAdapter numberAdapter;
    protected final DetailTypeAdapter typeAdapter;
    protected final EpisodeItemsAdapter episodesAdapter;
    protected final DetailRecommendAdapter recommendAdapter;
    protected final TabletEpisodeMoreAdapter moreAdapter;

    protected final List<DelegateAdapter.Adapter> leftAdapters = new ArrayList<>();
    protected final List<DelegateAdapter.Adapter> rightAdapters = new ArrayList<>();

    /**
     * fragment receives the clicks of every section; numberBackgroundColor is the season strip's
     * background, 0 for the layout's own.
     */
    protected DetailSection(Context context, boolean loggedIn, SeasonDetailFragment fragment,
                            LoginStateListener loginStateListener, int numberBackgroundColor) {
        this.context = context;
        this.loggedIn = loggedIn;
        this.loginStateListener = loginStateListener;
        downloadTracker = new DownloadTrackerPresenter(fragment, new AbstractDownloadAgency.DownloadTrackerCallback() {
            @Override
            public void onDataChange(DownloadTaskBean task) {
                dateAdapter.onDownloadTaskChanged(task);
                episodesAdapter.notifyDownloadChanged(task);
            }

            @Override
            public void onComplete(DownloadTaskBean task) {
                onDataChange(task);
            }
        });

        imageAdapter = new DetailImageAdapter(context, fragment);
        dateAdapter = new DetailDateAdapter(context, true, downloadTracker, fragment, fragment);
        episodeDescAdapter = new EpisodeDescAdapter(context);
        seasonDescAdapter = new SeasonDescAdapter(context);
        moreInfoAdapter = new MoreInfoAdapter(context, false, this);
        numberAdapter = new DetailNumberAdapter(context, fragment, numberBackgroundColor);
        typeAdapter = new DetailTypeAdapter(context);
        episodesAdapter = new EpisodeItemsAdapter(context, downloadTracker, fragment);
        recommendAdapter = new DetailRecommendAdapter(context, false);
        recommendAdapter.setOnItemChildClickListener(fragment);
        moreAdapter = new TabletEpisodeMoreAdapter(context);
        moreAdapter.setClickListeners(fragment, fragment);
        // The "more" panel opens only when the page asks for it.
        moreAdapter.setExpanded(false);

        downloadTracker.registerTrackerListener();
    }

    /**
     * Fills leftAdapters and rightAdapters: the player, then textAdapter with its read-more
     * button, then the season strip, the episodes and the recommendations.
     */
    protected void buildLists(DelegateAdapter.Adapter headerAdapter, DelegateAdapter.Adapter textAdapter) {
        leftAdapters.add(imageAdapter);
        if (headerAdapter != null) {
            leftAdapters.add(headerAdapter);
        }
        leftAdapters.add(textAdapter);
        leftAdapters.add(moreInfoAdapter);
        leftAdapters.add(numberAdapter);
        if (DeviceUtils2.isTablet()) {
            leftAdapters.add(recommendAdapter);
            rightAdapters.add(moreAdapter);
            rightAdapters.add(typeAdapter);
            rightAdapters.add(episodesAdapter);
        } else {
            leftAdapters.add(typeAdapter);
            leftAdapters.add(episodesAdapter);
            leftAdapters.add(recommendAdapter);
        }
    }

    public List<DelegateAdapter.Adapter> getLeftAdapters() {
        return leftAdapters;
    }

    public List<DelegateAdapter.Adapter> getRightAdapters() {
        return rightAdapters;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Redraws what depends on the session: the download buttons and the add-to-list button.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        dateAdapter.refreshDownloadBean();
        episodesAdapter.refreshAll();
        if (playerContent != null) {
            imageAdapter.setContent(playerContent);
        }
        if (selectedEpisode != null) {
            dateAdapter.setRating(selectedEpisode.getRatingData(), selectedEpisode);
        }
    }

    /**
     * Shows the "more" panel of one episode in place of the episode list (tablets).
     */
    public void setMoreVisible(boolean visible) {
        moreAdapter.setExpanded(visible);
        typeAdapter.setExpanded(!visible);
        episodesAdapter.setExpanded(!visible && episodesAdapter.getItems().size() > 0);
    }

    public void setRelatedContent(ContentBean content, TrailersAndRecResp related) {
        moreAdapter.setContent(content, related);
    }

    /**
     * The content shown in the player area.
     */
    public void bindPlayer(ContentBean content) {
        playerContent = content;
        imageAdapter.setContent(content);
    }

    public void setPlaying(boolean playing) {
        imageAdapter.setPlaying(playing);
    }

    public LastWatched getLastWatched() {
        return imageAdapter.getLastWatched();
    }

    public void updateLastWatched(LastWatched lastWatched) {
        imageAdapter.setLastWatched(lastWatched);
    }

    public void setInWatchList(boolean inWatchList) {
        imageAdapter.setAddSelected(inWatchList);
    }

    /**
     * The year, rating, format, language and download row of the given episode.
     */
    public void setPlayerContent(ContentBean content, boolean fourByThreeVideo, String language) {
        dateAdapter.setContent(content, fourByThreeVideo, language);
    }

    public void setRating(ListRatingResp rating, ContentBean content) {
        dateAdapter.setRating(rating, content);
    }

    /**
     * The rating of the episode at position in the episode list.
     */
    public void updateEpisodeRating(int position, ListRatingResp rating) {
        if (position >= 0 && position < episodesAdapter.getItems().size()) {
            episodesAdapter.notifyRatingChanged(position, rating);
        }
    }

    /**
     * The selected episode's rating changed: its row and the rating stars.
     */
    public void updateRating(int position, ListRatingResp rating, ContentBean selectedEpisode) {
        dateAdapter.setRating(rating, selectedEpisode);
        updateEpisodeRating(position, rating);
    }

    public void setSelectedEpisode(ContentBean selectedEpisode) {
        this.selectedEpisode = selectedEpisode;
    }

    public void setTitles(String seriesTitle, String episodeTitle, String episodeDesc) {
        episodeDescAdapter.setDetail(seriesTitle, episodeTitle, episodeDesc);
    }

    public void setEpisodeInfo(String episodeTitle, String episodeDesc) {
        episodeDescAdapter.setSubTitleAndDesc(episodeTitle, episodeDesc);
    }

    public void setSeriesInfo(String seriesTitle, String seriesDesc) {
        seasonDescAdapter.setDescription(seriesTitle, seriesDesc);
    }

    public void setSeasonHeaders(List<String> headers, String selected) {
        numberAdapter.setNumbers(headers, selected);
    }

    public void setSectionTitle(String title) {
        typeAdapter.setType(title);
    }

    public void setEpisodes(List<ContentBean> episodes) {
        episodesAdapter.setData(episodes);
    }

    public void setPromos(List<ContentBean> promos) {
        episodesAdapter.setData(promos);
    }

    /**
     * Leaving the trailers tab: the trailers leave the list until the season's episodes arrive.
     */
    public void exitPromo() {
        episodesAdapter.setData(null);
    }

    public void setRecommendations(List<ContentBean> recommendations) {
        recommendAdapter.setRecommendList(recommendations);
    }

    /**
     * Follows downloads again and catches up on what changed while hidden, including a login or
     * logout made on another screen.
     */
    public void onVisible() {
        downloadTracker.registerTrackerListener();
        dateAdapter.refreshDownloadBean();
        episodesAdapter.refreshAll();
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        boolean authenticated = !TextUtils.isEmpty(sessionToken);
        if (authenticated != loggedIn && loginStateListener != null) {
            loginStateListener.onLoginStateChanged(authenticated);
        }
    }

    public void onInvisible() {
        downloadTracker.unregisterTrackerListener();
    }
}
