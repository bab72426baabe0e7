/*
 * Reports list-item impressions to analytics. The track methods find which RecyclerView positions
 * are on screen, turn each into a row and column, and pass them through sendItemEvent to
 * sendScrollEvent, which sends a ScrollItemGtmEventAction once per key. All state is static: a set
 * of keys already sent, an on/off flag kept in shared preferences and written by
 * fetchImpressionFlag, and a main-thread handler that debounces refresh requests. A refresh calls
 * refresh on visible Refreshable fragments, and on the top fragment or else the top activity.
 */
package app.api;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.analytics.eventAction.ScrollItemGtmEventAction;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.IndexAnalyticsBean;
import com.lorvorio.hbo.bean.response.KeyValueRsp;
import com.lorvorio.hbo.bean.response.LocalizationsBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.MyApplication;

import network.ApiClient;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import app.util.DeviceUtils2;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ScrollImpressionTracker {

    public interface Refreshable {
        void refresh();
    }

    /**
     * Positions are reduced modulo getItemCount in trackVisibleItems, so overriding it lets an
     * adapter repeat a shorter list.
     */
    public static abstract class ContentItemProvider {
        public abstract ContentBean getItem(RecyclerView.Adapter adapter, int i);

        public int getItemCount(RecyclerView.Adapter adapter) {
            return adapter.getItemCount();
        }
    }

    /**
     * Copy-on-write, so iteration in removeSentWithPrefix works on a snapshot even while keys are
     * being added.
     */
    private static final CopyOnWriteArraySet<String> sentKeys = new CopyOnWriteArraySet<>();
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null or empty means the preference has not been read yet.
     */
    private static String impressionFlag = null;
    private static Runnable refreshTask = () -> refreshVisibleScreen();

    /**
     * Descends only into visible fragments, refreshing each visible Refreshable one after its
     * children.
     */
    private static void refreshFragments(List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                refreshFragments(fragment.getChildFragmentManager().getFragments());
            }
            if (fragment.isVisible() && fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    public static void clearSent() {
        sentKeys.clear();
    }

    /**
     * Every key starts with its location, so passing a location lets those items be reported
     * again. Matches are gathered first and then removed in a single call.
     */
    public static void removeSentWithPrefix(String prefix) {
        HashSet<String> toRemove = new HashSet<>();
        for (String key : sentKeys) {
            if (key.startsWith(prefix)) {
                toRemove.add(key);
            }
        }
        sentKeys.removeAll(toRemove);
    }

    /**
     * In a linear list every item gets row rowIndex + 1 and column 1; grids use their own
     * positions.
     */
    public static void trackItems(RecyclerView recyclerView, String location, String collectionName, int rowIndex, ContentItemProvider itemProvider) {
        trackVisibleItems(recyclerView, location, collectionName, rowIndex, 0, false,
                itemProvider);
    }

    public static void trackItemsDefault(RecyclerView recyclerView, String location, String collectionName, ContentItemProvider itemProvider) {
        trackVisibleItems(recyclerView, location, collectionName, 0, 0, false,
                itemProvider);
    }

    /**
     * The offset is used as the row index and the column follows the position: offset 2 and
     * position 4 give row 3, column 5.
     */
    public static void trackItemsOffset(RecyclerView recyclerView, String location, String collectionName, int offset, ContentItemProvider itemProvider) {
        trackVisibleItems(recyclerView, location, collectionName, offset, -1, false,
                itemProvider);
    }

    public static void trackItemsOnce(RecyclerView recyclerView, String location, String collectionName, int rowIndex, boolean onlyCompletelyVisible, ContentItemProvider itemProvider) {
        trackVisibleItems(recyclerView, location, collectionName, rowIndex, -1, onlyCompletelyVisible,
                itemProvider);
    }

    public static void trackVisibleItems(RecyclerView recyclerView,
                                         final String location,
                                         final String collectionName,
                                         final int rowIndex,
                                         final int offset,
                                         boolean onlyCompletelyVisible,
                                         ContentItemProvider itemProvider) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // GridLayoutManager qualifies as a subclass; any other manager type throws
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = onlyCompletelyVisible ? layoutManager.findFirstCompletelyVisibleItemPosition() : layoutManager.findFirstVisibleItemPosition();
        int last = onlyCompletelyVisible ? layoutManager.findLastCompletelyVisibleItemPosition() : layoutManager.findLastVisibleItemPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Does nothing when no item is visible (first is -1) or when the adapter is missing or
        // empty.
        for (int i = first; i <= last && first >= 0 && adapter != null && adapter.getItemCount() > 0; i++) {
            ContentBean bean = itemProvider.getItem(adapter, i);
            // With an item count of 5, position 7 gives pos 2.
            final int pos = i % itemProvider.getItemCount(adapter);
            // Outside fully-visible mode, an item counts only if at least half of it shows.
            if (!onlyCompletelyVisible && !isViewVisible(layoutManager.findViewByPosition(i))) {
                continue;
            }
            // Example: span 3, position 4 and rowIndex 0 give row 2, column 2. A span count of
            // zero or less falls back to 8 on tablets and 3 otherwise.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager glm = (GridLayoutManager) layoutManager;
                int spanCount = glm.getSpanCount();
                if (spanCount <= 0) {
                    spanCount = DeviceUtils2.isTablet() ? 8 : 3;
                }
                sendItemEvent(bean, location, collectionName, 1 + i / spanCount + rowIndex, i % spanCount + 1);
            } else {
                // A negative rowIndex or offset makes that coordinate follow the position instead.
                final int row = (rowIndex >= 0) ? 1 + rowIndex : 1 + pos;
                final int col = (offset >= 0) ? 1 + offset : 1 + pos;
                sendItemEvent(bean, location, collectionName, row, col);
            }
        }
    }

    public static String getImpressionFlag() {
        return (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "IMPRESSION_ANDROID", "false");
    }

    /**
     * The preference is read only while the cached flag is empty; after that the cached value is
     * reused for the rest of the process.
     */
    private static boolean isImpressionEnabled() {
        if (TextUtils.isEmpty(impressionFlag)) {
            impressionFlag = getImpressionFlag();
        }
        return "true".equals(impressionFlag);
    }

    /**
     * The view needs a visible rectangle at least half its measured width and height, with halves
     * rounded down: a 200 by 101 view needs 100 by 50.
     */
    public static boolean isViewVisible(View item) {
        if (item == null) {
            return false;
        }
        Rect visibleRect = new Rect();
        if (item.getGlobalVisibleRect(visibleRect) && visibleRect.width() >= item.getMeasuredWidth() / 2 && visibleRect.height() >= item.getMeasuredHeight() / 2) {
            return true;
        }
        return false;
    }

    /**
     * Asks the visible fragments and the top fragment or activity to refresh.
     */
    private static void refreshVisibleScreen() {
        Fragment fragment = MyApplication.getTopFragment();
        if (fragment != null && fragment.getFragmentManager() != null) {
            refreshFragments(fragment.getFragmentManager().getFragments());
        }
        // The top activity is asked only when the top fragment is not Refreshable, including when
        // there is no top fragment.
        if (fragment instanceof Refreshable) {
            ((Refreshable) fragment).refresh();
        } else {
            BaseActivity activity = MyApplication.getTopActivity();
            if (activity instanceof Refreshable) {
                ((Refreshable) activity).refresh();
            }
        }
    }

    public static void scheduleRefresh() {
        scheduleRefreshDelayed(100);
    }

    /**
     * Removing the pending task first coalesces calls: with a 100 ms delay, calls at 0 ms and 50
     * ms run the refresh once, at 150 ms, on the main thread.
     */
    public static void scheduleRefreshDelayed(long delay) {
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, delay);
    }

    private static void saveImpressionFlag(String flag) {
        SharedPrefs.putPreference(MyApplication.getAppContext(), "IMPRESSION_ANDROID", flag);
    }

    public static void sendItemEvent(ContentBean item, String location, String collectionName, int row, int column) {
        // The first recorded position sticks: an item that already has an IndexAnalyticsBean keeps
        // it even when reported at another row or column.
        IndexAnalyticsBean indexAnalyticsBean = item.getIndexAnalyticsBean();
        if (indexAnalyticsBean == null) {
            indexAnalyticsBean = new IndexAnalyticsBean(location, collectionName, row, column);
            item.setIndexAnalyticsBean(indexAnalyticsBean);
        }
        // The title falls back from the English title to the English localization's name, then to
        // the content id.
        String seriesTitle = item.getEnglishTitle();
        if (TextUtils.isEmpty(seriesTitle)) {
            LocalizationsBean localizationsBean = item.getEnglishLocalization();
            seriesTitle = localizationsBean != null ? localizationsBean.getName() : item.getContent_id();
        }
        sendScrollEvent(seriesTitle, item.getContentId(), location, collectionName, row, column);
    }

    public static void sendScrollEvent(String seriesTitle,
                                       String seriesId,
                                       String location,
                                       String collectionName,
                                       int row,
                                       int column) {
        if (!isImpressionEnabled()) {
            return;
        }
        // Example: location "Search", collection "Top", row 1, column 2 and id "x" give
        // "SearchTop12x". For the three listed locations the position is left out of the key, so
        // an item is reported once per collection wherever it sits.
        String key = location + collectionName + row + column + seriesId;
        switch (location) {
            case "Home":
            case "My_List":
            case "Continue_Watching":
                key = location + collectionName + seriesId;
                break;
        }

        // The key is checked before sending and stored only afterwards.
        if (!sentKeys.contains(key)) {
            new ScrollItemGtmEventAction(seriesTitle, seriesId, location, collectionName, row, column).sendEvents();
            LogUtils.debugWithTag("ScrollItemGtmModel", "<send Scroll Action> loc : " + location + "  ,collectionName: " + collectionName + "   {" + row + "," + column + "} -- " + seriesTitle);
        }

        // do not save the key to make it send every time
        if ("Feeling Random".equals(collectionName)) {
            return;
        }
        sentKeys.add(key);
    }

    /**
     * When offline, resolves to "false" without touching the stored preference. When online, any
     * request error becomes "false", and the value that arrives is saved to preferences on the
     * main thread.
     */
    public static Observable<KeyValueRsp> fetchImpressionFlag() {
        if(!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
            KeyValueRsp resp = new KeyValueRsp();
            resp.setValue("false");
            return Observable.just(resp);
        }
        return ApiClient.getService().getImpressionAndroid()
                .onErrorReturn(new Function<Throwable, KeyValueRsp>() {
                    @Override
                    public KeyValueRsp apply(Throwable throwable) throws Exception {
                        KeyValueRsp rsp = new KeyValueRsp();
                        rsp.setValue("false");
                        return rsp;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, KeyValueRsp>() {
                    @Override
                    public KeyValueRsp apply(Throwable throwable) throws Exception {
                        KeyValueRsp rsp = new KeyValueRsp();
                        rsp.setValue("false");
                        return rsp;
                    }
                })
                .doOnNext(new Consumer<KeyValueRsp>() {
                    @Override
                    public void accept(KeyValueRsp keyValueRsp) throws Exception {
                        saveImpressionFlag(keyValueRsp.getValue());
                    }
                });
    }
}
