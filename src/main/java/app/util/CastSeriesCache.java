package app.util;

import android.content.Context;

import com.lorvorio.hbo.bean.response.ContentBean;

import java.util.List;

public class CastSeriesCache {

	private static com.google.gson.e_2 gson = new com.google.gson.e_2();

	/**
	 * Replaces any list stored earlier under "cast_series"; clearCastSeries removes that key.
	 */
	public static void saveCastSeries(Context context, List<ContentBean> contentList) {
		SharedPrefs.putPreference(context, "cast_series", gson.s(contentList));
	}

	public static void clearCastSeries(Context context) {
		SharedPrefs.removePreference(context,"cast_series");
	}
}
