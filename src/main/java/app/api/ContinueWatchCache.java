/*
 * Keeps the latest continue-watch response in a static field that setContinueWatchList replaces,
 * and answers whether a series id appears in it. Lookups only find matches after a list has been
 * set and while a session token is stored.
 */
package app.api;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.common.MyApplication;

import java.util.ArrayList;

import app.util.SharedPrefs;

/**
 * In-memory cache for the continue-watch list.
 */
public class ContinueWatchCache {
    private static ContinueWatchListRsp continueWatchListRsp;

    public static void setContinueWatchList(ContinueWatchListRsp rsp) {
        continueWatchListRsp = rsp;
    }

    public static boolean isSeriesInContinueWatch(String seriesId) {
        String sessionToken = (String) SharedPrefs.getPreference(
                MyApplication.getAppContext(), "session_token", "");
        // An empty id or no stored session token returns false even if an older list is still
        // cached, so a signed-out state never reports matches.
        if (TextUtils.isEmpty(seriesId) || TextUtils.isEmpty(sessionToken)) return false;
        if (continueWatchListRsp == null || continueWatchListRsp.getContinueWatchItems() == null
                || continueWatchListRsp.getContinueWatchItems().isEmpty()) return false;
        ArrayList<ContinueWatchListRsp.ContinueWatchItem> list =
                continueWatchListRsp.getContinueWatchItems();
        // Linear scan by series id; the first equal entry returns true.
        for (int i = 0; i < list.size(); i++) {
            if (seriesId.equals(list.get(i).getTvseriesId())) return true;
        }
        return false;
    }
}
