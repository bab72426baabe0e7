/*
 * Runnable posted to an ImageView that starts a Glide load once the view has a laid-out size, and
 * sizes the request to that width and height. It loads only if the URL is non-empty, the view's
 * Activity is not destroyed, and the view's R.id.iv_image tag still equals the URL, so a task
 * queued for a recycled view drops out. The target it creates is a DelayedLoadCallback, which is
 * kept in the view's plain tag so the next load can clear it first.
 */
package app.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import app.util.ImageLoadUtils.LoadCallback;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

class DelayedLoadTask implements Runnable {

    final ImageView view;
    final String url;
    final int placeholderId;
    final LoadCallback callback;
    final BitmapTransformation[] transformations;

    DelayedLoadTask(ImageView view, String url, int placeholderId, LoadCallback callback, BitmapTransformation[] transformations) {
        this.view = view;
        this.url = url;
        this.placeholderId = placeholderId;
        this.callback = callback;
        this.transformations = transformations;
    }

    @Override
    public void run() {
        boolean isDestroyed = false;
        if (view.getContext() instanceof Activity) {
            isDestroyed = ((Activity) view.getContext()).isDestroyed();
        }
        if (!TextUtils.isEmpty(url) && !isDestroyed) {
            // The caller must have set this tag to the URL before posting; any other value, null
            // included, ends the task here.
            Object imageTag = view.getTag(R.id.iv_image);
            //执行时，当前tag可能已经和创建任务的时候不同(可能已经被复用)
            if (!url.equals(imageTag)) {
                return;
            }
            LogUtils.debugWithTag("GlideUtils",
                    "GlideUtils loadImage 3: " + url + " Drawable = " + placeholderId);
            // A target still pending from an earlier load on this view is cleared before the new
            // request replaces it.
            if (view.getTag() != null && view.getTag() instanceof Target) {
                Glide.with(view.getContext()).clear(((Target) view
                        .getTag()));
                view.setTag(null);
            }
            RequestBuilder<Drawable> requestBuilder = Glide.with(MyApplication.getAppContext())
                    .load(url);
            // Placeholder codes: -2 keeps whatever image the view shows now, 0 or -1 use the
            // default chosen by the view's shape, and any other value is a resource id.
            if (placeholderId != -2) {
                if (placeholderId == 0 || placeholderId == -1) {
                    view.setImageResource(ImageLoadUtils.getDefaultPlaceholder(view));
                } else {
                    view.setImageResource(placeholderId);
                }
            }
            DelayedLoadCallback target = new DelayedLoadCallback(this);
            view.setTag(target);
            BaseRequestOptions<RequestOptions> options = new RequestOptions()
                    .override(view.getWidth(), view.getHeight());

            //获取系统当前时间,然后按小时算
            String salt = String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60);
            ObjectKey signature = new ObjectKey(salt);
            options.signature(signature);

            // Must be non-null; a varargs call with no transformations passes an empty array,
            // which skips this step.
            if (transformations.length != 0) {
                options.transform(transformations);
            }

            requestBuilder.apply(options).into(target);
        }
    }
}
