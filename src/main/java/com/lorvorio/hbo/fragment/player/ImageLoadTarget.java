/*
 * Glide target that reports whether a thumbnail loaded, as one boolean on an Rx emitter followed
 * by completion. On success it also stores the subscriber's base URL on the player fragment, where
 * later thumbnail downloads read it.
 */
package com.lorvorio.hbo.fragment.player;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.ObservableEmitter;

class ImageLoadTarget extends SimpleTarget<Drawable> {
    final ImagePrefetchSubscriber subscriber;
    final ObservableEmitter<Boolean> emitter;

    ImageLoadTarget(ImagePrefetchSubscriber subscriber, ObservableEmitter<Boolean> e) {
        this.subscriber = subscriber;
        emitter = e;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // save base url
        subscriber.fragment.thumbnailBaseUrl = subscriber.baseUrl;
        emitter.onNext(true);
        emitter.onComplete();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failed load emits false and completes instead of signalling an error, so either
        // outcome gives the stream one value.
        emitter.onNext(false);
        emitter.onComplete();
    }
}
