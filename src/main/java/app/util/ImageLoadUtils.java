/*
 * Glide helpers that put images into ImageViews: from a local resource, from a URL with optional
 * hourly cache busting, from a URL after layout, or from a URL with success and failure callbacks.
 * They also preload URLs with retries and turn a drawable into a bitmap. The loaders share two
 * conventions. A target still pending from an earlier call is kept in the view's plain tag and
 * cleared before a new request. A placeholder of 0 or -1 means the default image chosen by the
 * view's shape. loadImageOnLayout hands off to DelayedLoadTask, whose result arrives in
 * DelayedLoadCallback.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoadUtils {

    /**
     * Draws the drawable onto a new bitmap at its intrinsic size. It uses ARGB_8888 unless the
     * drawable reports OPAQUE, in which case it uses RGB_565, which has no alpha. A drawable with
     * no intrinsic size reports -1, which createBitmap rejects. The drawable's bounds are left set
     * to that size afterwards.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Landscape only when the width is strictly greater than the height; square views and views
     * not yet laid out (0x0) get the vertical image.
     */
    public static int getDefaultPlaceholder(ImageView view) {
        if (view.getWidth() > view.getHeight()) {
            return R.mipmap.glide_default_bg_landscape;
        } else {
            return R.mipmap.glide_default_bg_vertical;
        }
    }

    /**
     * 直接使用本地图片，比如background
     */
    public static void loadImageById(final ImageView view, int glideOp, int localResId, BitmapTransformation ... bts) {

        // With no view or context there is nothing to load into, so the call does nothing.
        if (view == null || view.getContext() == null) {
            return;
        }

        // A resource id of 0 means nothing to load; the view keeps its current image.
        if (localResId == 0) {
            return;
        }

        // A pending Target from an earlier call on this view is kept in the plain tag. It is
        // handed to clear() and dropped before the new request starts.
        if (view.getTag() != null && view.getTag() instanceof Target) {
            Glide.with(view.getContext()).clear(((Target) view.getTag()));
            view.setTag(null);
        }
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(view.getContext())
                .load(localResId);

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        if (bts.length != 0) {
            options.transform(bts);
        }

        // 0 or -1 pick the shape-based default placeholder; any other value is used as the
        // placeholder resource id.
        if (glideOp == 0 || glideOp == -1) {
            options.placeholder(getDefaultPlaceholder(view));
        } else {
            options.placeholder(glideOp);
        }
        drawableRequestBuilder.apply(options);
        drawableRequestBuilder.into(view);
    }

    /**
     * 延时加载图片
     */
    public static void loadImageOnLayout(final ImageView view, int placeholder, String url,
                                         LoadCallback callback,
                                         BitmapTransformation... bts) {
        if (view == null || view.getContext() == null) {
            return;
        }
        // Posting queues the task on the view's message queue, so it runs after the current pass
        // and can read a laid-out size. The task re-checks the URL tag and the Activity when it
        // runs.
        view.post(new DelayedLoadTask(view, url, placeholder, callback, bts));
    }

    public static void loadImageCacheable(final ImageView view, int glideOp, String url,
                                          boolean cacheable,
                                          BitmapTransformation... bt) {
        // A destroyed Activity ends the call before any Glide request or image change.
        if (view != null && view.getContext() != null) {
            if (view.getContext() instanceof Activity && ((Activity) view.getContext())
                    .isDestroyed()) {
                return;
            }

            LogUtils.debugWithTag("GlideUtils",
                    "GlideUtils loadImage 1:  " + url + "  resId " + glideOp);

            if (!TextUtils.isEmpty(url)) {

                if (view.getTag() != null && view.getTag() instanceof Target) {
                    Glide.with(view.getContext()).clear(((Target) view.getTag()));
                    view.setTag(null);
                }

                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(view.getContext())
                        .load(url);
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                // Only non-cacheable loads get the hour signature; cacheable ones keep Glide's
                // normal cache key.
                if (!cacheable) {
                    // Whole hours since the epoch, e.g. 7,200,000 ms gives "2". The value passed
                    // to signature() stays the same for a full hour and then changes.
                    String salt = String.valueOf(
                            System.currentTimeMillis() / 1000 / 60 / 60);
                    ObjectKey signature =
                            new ObjectKey(salt);
                    options.signature(signature);
                }

                if (bt.length != 0) {
                    options.transform(bt);
                }

                // Placeholder codes: 1 means no placeholder, 0 or -1 the shape-based default, and
                // anything else a resource id.
                if (glideOp == 0 || glideOp == -1 || glideOp == 1) {
                    if (glideOp != 1) {
                        options.placeholder(getDefaultPlaceholder(view));
                    }
                } else {
                    options.placeholder(glideOp);
                }
                drawableRequestBuilder.apply(options);
                drawableRequestBuilder.into(view);
            } else {
                // With no URL no request starts; the image is set straight away, using the same
                // placeholder rules.
                if (glideOp == 0 || glideOp == -1) {
                    view.setImageResource(getDefaultPlaceholder(view));
                } else {
                    view.setImageResource(glideOp);
                }
            }
        }
    }

    /**
     * 加载图片。如果设置的 Placeholder为 0 或者 -1 ，则使用默认的
     */
    public static void loadImage(final ImageView view, int glideOp, String url,
                                 BitmapTransformation... bt) {
        // Always passes cacheable as false, so each load carries the hourly signature.
        loadImageCacheable(view, glideOp, url, false, bt);
    }


    /**
     * 预加载图片，失败时按次数重试
     */
    public static void preloadImage(final String url, final int retries) {
        // Each failure starts a new request with one fewer retry, so 3 allows up to three
        // attempts, and zero or a negative count does nothing. The drawable that loads is not
        // shown anywhere.
        if (retries > 0) {
            Glide.with(MyApplication.getAppContext()).load(url)
                    .apply(new RequestOptions())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            preloadImage(url, retries - 1);
                        }
                    });
        }
    }

    /**
     * 加载图片，支持回调
     */
    public static void loadImageWithCallback(final ImageView imageView,
                                             final int localResId,
                                             final String url,
                                             final LoadCallback callback) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        //需要设置容器尺寸，而布局大小有可能 doOnLayout 已经回调了，也有可能没有，需要放在一个Runnable
        imageView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debugWithTag("GlideUtils",
                        "GlideUtils loadImageFirst:  " + url);
                // A target left in the tag by an earlier load on this view is cleared before the
                // new one starts.
                if (imageView.getTag() != null && imageView.getTag() instanceof Target) {
                    Glide.with(imageView.getContext()).clear(((Target) imageView.getTag()));
                    imageView.setTag(null);
                }
                boolean isActivityDestroyed = false;
                if (imageView.getContext() instanceof Activity) {
                    isActivityDestroyed = ((Activity) imageView.getContext()).isDestroyed();
                }
                if (!TextUtils.isEmpty(url) && !isActivityDestroyed) {
                    final RequestManager requestManager = Glide.with(imageView.getContext());
                    // A paused manager (a stopped screen) is started for this load, and each way the
                    // request can end (ready, failed, cleared) pauses it again; a running one stays
                    // running, or every later load of the screen would wait.
                    final boolean paused = requestManager.isPaused();
                    requestManager.onStart();
                    // The request comes from the manager Glide picks for the view itself, while
                    // the start and stop bookkeeping uses the manager from the context.
                    RequestBuilder<Drawable> drawableRequestBuilder = Glide.get(imageView.getContext())
                            .getRequestManagerRetriever()
                            .get(imageView)
                            .load(url);
                    BaseRequestOptions<RequestOptions> options = new RequestOptions();
                    // A positive id is shown at once as a placeholder, and 0 or -1 show the
                    // default by shape. Other negative values leave the current image as it is.
                    if (localResId > 0) {
                        imageView.setImageResource(localResId);
                    } else if (localResId == 0 || localResId == -1) {
                        imageView.setImageResource(getDefaultPlaceholder(imageView));
                    }
                    // Sized to the view's current width and height, which the posted Runnable
                    // reads after layout.
                    drawableRequestBuilder.apply(options.override(imageView.getWidth(), imageView.getHeight()));
                    SimpleTarget target = new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                            imageView.setTag(null);
                            // The callback must be non-null, because it is called without a check.
                            callback.onSuccess();
                            if (paused) {
                                requestManager.onStop();
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            if (paused) {
                                requestManager.onStop();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The error drawable may be null, which leaves the view blank.
                            imageView.setImageDrawable(errorDrawable);
                            imageView.setTag(null);
                            callback.onFailure();
                            if (paused) {
                                requestManager.onStop();
                            }
                        }
                    };
                    // Stored in the plain tag so a later load on this view can find it and pass it
                    // to clear() first. The callbacks set the tag back to null when they finish.
                    imageView.setTag(target);
                    drawableRequestBuilder.into(target);
                }
            }
        });
    }

    /**
     * The callback-taking loaders make at most one call per load, either onSuccess or onFailure. A
     * cleared request calls neither.
     */
    public interface LoadCallback {

        void onSuccess();

        void onFailure();
    }
}
