/*
 * Glide target for a DelayedLoadTask. On success it shows the loaded drawable; on failure it shows
 * a fallback image. Either way it sets the view's plain tag back to null (the task had stored this
 * target there) and calls the task's callback. If the view's context is null it does nothing, and
 * the callback is not called.
 */
package app.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class DelayedLoadCallback extends SimpleTarget<Drawable> {

    final DelayedLoadTask task;

    DelayedLoadCallback(DelayedLoadTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource,
                                @Nullable Transition<? super Drawable> transition) {
        if (task.view.getContext() == null) {
            return;
        }

        task.view.setImageDrawable(resource);
        task.view.setTag(null);
        task.callback.onSuccess();
        LogUtils.debugWithTag("GlideUtils", "GlideUtils loadImage success!: " + task.url);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (task.view.getContext() == null) {
            return;
        }
        // Only a placeholder id of -1 brings back the shape-based default image. Any other id,
        // including 0 and -2, shows Glide's error drawable, which may be null.
        if (task.placeholderId != -1) {
            task.view.setImageDrawable(errorDrawable);
        } else {
            task.view.setImageResource(ImageLoadUtils.getDefaultPlaceholder(task.view));
        }

        task.view.setTag(null);
        task.callback.onFailure();
        LogUtils.debugWithTag("GlideUtils", "GlideUtils loadImage error!" + task.url);
    }
}
