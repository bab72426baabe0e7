/*
 * Stores a content list as JSON under the "cast_series" preference key, or removes that entry.
 */
package app.util;

import android.content.Context;

import com.lorvorio.hbo.bean.response.ContentBean;

import java.util.List;

public class CastSeriesCache {

	private static com.google.gson.Gson gson = new com.google.gson.Gson();

	public static void saveCastSeries(Context context, List<ContentBean> contentList) {
		SharedPrefs.putPreference(context, "cast_series", gson.toJson(contentList));
	}

	public static void clearCastSeries(Context context) {
		SharedPrefs.removePreference(context,"cast_series");
	}
}
