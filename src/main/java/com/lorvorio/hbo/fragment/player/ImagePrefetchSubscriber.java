/*
 * Starts a probe load of a content's first thumbnail under a candidate base URL, and passes the
 * emitter to an ImageLoadTarget that emits true or false.
 */
package com.lorvorio.hbo.fragment.player;

import androidx.annotation.NonNull;

import app.api.ThumbnailManager;

import com.lorvorio.hbo.bean.PlayBackBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ImagePrefetchSubscriber implements ObservableOnSubscribe<Boolean> {
    final PlayerFragment fragment;
    final String baseUrl;
    final PlayBackBean bean;

    ImagePrefetchSubscriber(PlayerFragment fragment, String baseUrl, PlayBackBean bean) {
        this.fragment = fragment;
        this.baseUrl = baseUrl;
        this.bean = bean;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Boolean> e) throws Exception {
        String contentId = bean.getContentId();
        // No separator is added after baseUrl, so it must end with one; for example, base
        // "thumbs/" and content id "abc" give "thumbs/abc/abc_0.jpg".
        String thumbnailUrl = baseUrl + contentId + "/" + contentId + "_0.jpg";
        ThumbnailManager.buildThumbnailRequest(fragment.getContext(), thumbnailUrl).into(new ImageLoadTarget(this, e));
    }
}
