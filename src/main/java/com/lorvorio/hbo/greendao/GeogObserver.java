/*
 * Receives the result of the geography request started by PlayTipsHandler and opens the task's
 * player either way, passing true as shouldPlay on success and false on error.
 */
package com.lorvorio.hbo.greendao;

import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.http.DefaultObserver;

class GeogObserver extends DefaultObserver<GeogBean> {
    final PlayTipsHandler playTipsListener;

    GeogObserver(PlayTipsHandler listener) {
        super();
        this.playTipsListener = listener;
    }

    @Override
    public void onSuccess(GeogBean bean) {
        playTipsListener.bean.openPlayer(playTipsListener.fragment.getContext(), playTipsListener.fragment, true);
    }
    @Override
    public void onError(Throwable e) {
        playTipsListener.bean.openPlayer(playTipsListener.fragment.getContext(), playTipsListener.fragment, false);
    }
}
