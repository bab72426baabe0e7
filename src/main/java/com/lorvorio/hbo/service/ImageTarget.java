/*
 * Receives the result of the Glide load started by NotificationImageTask and posts the
 * notification through the task's service. On success the image is converted to a bitmap and
 * shown; on failure the notification is posted without an image, so a failed load still shows it.
 */
package com.lorvorio.hbo.service;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ImageLoadUtils;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

class ImageTarget extends SimpleTarget<Drawable> {
    final NotificationImageTask task;

    ImageTarget(NotificationImageTask task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
        Bitmap bitmap = ImageLoadUtils.drawableToBitmap(drawable);
        task.service.showNotification(task.bean, task.map, bitmap);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        task.service.showNotification(task.bean, task.map, null);
    }
}
