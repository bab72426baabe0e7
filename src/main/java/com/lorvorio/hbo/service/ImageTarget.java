package com.lorvorio.hbo.service;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ImageLoadUtils;

import target.LoadTarget;

import transition.LoadTransition;

/**
 * Either outcome shows the notification. A successful load adds the bitmap as a big picture, and a
 * failed load shows the notification as plain text.
 */
class ImageTarget extends LoadTarget<Drawable> {
    final NotificationImageTask task;

    ImageTarget(NotificationImageTask task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(@NonNull Drawable drawable, @Nullable LoadTransition<? super Drawable> transition) {
        Bitmap bitmap = ImageLoadUtils.drawableToBitmap(drawable);
        task.service.showNotification(task.bean, task.map, bitmap);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        task.service.showNotification(task.bean, task.map, null);
    }
}
