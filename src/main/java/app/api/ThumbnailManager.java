package app.api;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DecodeFormat;
import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import app.util.NetworkUtils;
import app.util.SharedPrefs;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Thumbnail cache manager — handles background pre-fetching of
 * video seek-preview thumbnails.
 */
public class ThumbnailManager {
    /**
     * The handle of the most recently started download, which stopThumbnailDownload disposes.
     * Each download disposes only its own handle when it finishes or its fragment is gone.
     */
    private static Disposable disposable;

    /**
     * Start background thumbnail download for a content item.
     * Preloads one thumbnail per 10 seconds of video position, up to the
     * length of the video.
     *
     * @param context     context for image loading
     * @param contentId   content ID to use as path component
     * @param videoLength duration of the video in milliseconds
     * @param thumbUrl    base URL for thumbnail images
     */
    public static void startThumbnailDownload(final Context context, final String contentId, long videoLength, final String thumbUrl) {
        if (!NetworkUtils.isNetworkAvailable(context) || videoLength <= 0) return;
        // Whole seconds, rounded down to a multiple of ten. For example, 125,400 ms gives 125 s
        // and then 120, so positions 0 to 120 are requested, 13 in all.
        final long thumbLen = videoLength / 1000L / 10L * 10L;
        // The top fragment is captured once; when it is gone or its view is destroyed, the next
        // tick stops the download.
        final BaseFragment baseFragment = MyApplication.getTopFragment();
        // The 10 ms interval only paces the requests; the 10-second step is applied to pos.
        Observable.interval(10L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Long>() {
                    long pos = 0L;
                    Disposable own;

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        own = d;
                        ThumbnailManager.disposable = d;
                    }

                    @Override
                    public void onSuccess(Long t) {
                        if (baseFragment == null || baseFragment.isDestroyView) {
                            own.dispose();
                            if (ThumbnailManager.disposable == own) {
                                ThumbnailManager.disposable = null;
                            }
                            return;
                        }
                        // Any failure is swallowed. If it happens before the increment, the same
                        // position is requested again on the next tick.
                        try {
                            // For example, contentId "abc" at pos 20 gives thumbUrl +
                            // "abc/abc_20.jpg".
                            String url = thumbUrl + contentId + "/" + contentId + "_" + pos + ".jpg";
                            ThumbnailManager.buildThumbnailRequest(context, url).preload();
                            pos += 10L;
                            if (pos > thumbLen && own != null) {
                                own.dispose();
                            }
                        } catch (Exception ignored) {}
                    }
                });
    }

    /**
     * Build an image request for a thumbnail URL with consistent size.
     */
    public static RequestBuilder<Drawable> buildThumbnailRequest(Context context, String imageUrl) {
        DisplayMetrics metrics = MyApplication.getAppContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels / 8;
        // Integer division happens before the multiply: a 1080 px wide screen gives width 135 and
        // height 135 / 16 * 9 = 72.
        int height = width / 16 * 9;
        RequestOptions options = new RequestOptions()
                .disallowHardwareConfig()
                .dontAnimate()
                .format(DecodeFormat.PREFER_RGB_565)
                .override(width, height);
        return Glide.with(context).load(imageUrl)
                .override(width, height)
                .apply(options);
    }

    /** Get the saved thumbnail path from SharedPrefs. */
    public static String getThumbnailPath() {
        return (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "thumbnail path", "");
    }

    /** Save the thumbnail path to SharedPrefs. */
    private static void saveThumbnailPath(String path) {
        SharedPrefs.putPreference(MyApplication.getAppContext(), "thumbnail path", path);
    }

    /** Stop the ongoing thumbnail download, if any. */
    public static void stopThumbnailDownload() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Get the latest thumbnail path from the system config, or fall back
     * to the cached path.
     *
     * @return Observable of the thumbnail path
     */
    public Observable<String> getThumbnailPathFromConfig() {
        // When offline, the last saved path is returned without reading the config.
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
            return Observable.just(getThumbnailPath());
        }
        return SystemConfigRepository.getInstance().getSystemConfig2()
                .map(new Function<SystemConfigRsp, String>() {
                    @Override
                    public String apply(@NonNull SystemConfigRsp sysConfig) throws Exception {
                        String path = sysConfig.getThumbnailPath();
                        // An empty path in the config keeps the saved path instead of overwriting
                        // it.
                        if (!TextUtils.isEmpty(path)) {
                            saveThumbnailPath(path);
                            return path;
                        }
                        return getThumbnailPath();
                    }
                });
    }
}
