/*
 * Declares the callbacks a view implements to be handed home-screen data: a content item, a
 * layout, continue-watching items, collections, menu items and watch-list items, plus a finish
 * signal. Because it extends LifecycleOwner, every implementer must also expose a Lifecycle that
 * callers can observe.
 */
package com.lorvorio.hbo.view;

import androidx.lifecycle.LifecycleOwner;

import com.lorvorio.hbo.bean.response.AppMenuResp;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;
import com.lorvorio.hbo.bean.response.WatchListBean;

import java.util.ArrayList;
import java.util.List;

public interface MainHomeView extends LifecycleOwner {
    void showContent(ContentBean contentBean);

    void showHomeLayout(HomeLayoutBean layoutBean);

    void showContinueWatchList(ArrayList<ContinueWatchListRsp.ContinueWatchItem> data);

    void showHomeCollections(List<HomeCollectionResp> data);

    void showAppMenu(List<AppMenuResp.AppMenuItemBean> data);

    void showWatchList(ArrayList<WatchListBean> data);

    void onFinish();
}
