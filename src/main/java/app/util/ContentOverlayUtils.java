/*
 * Attaches overlay beans from a caller's map to continue-watch items, collection items and
 * watch-list items, and picks the thematic rail for a collection. Each method walks its list in
 * place and skips null entries. For each id it looks up the plain id first and then "sr" plus the
 * id, so the "sr" entry wins when both exist. Items with no match are not touched, so they keep
 * any overlay they already had. The collection path also stamps every non-null item with the
 * collection's content id.
 */
package app.util;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.OverlayBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.ThematicrailResp;
import com.lorvorio.hbo.bean.response.WatchListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专门用于处理 Content-Overlay
 */
public class ContentOverlayUtils {

    /**
     * A null or empty list or map returns the list unchanged. For each item the series id is only
     * a fallback for the episode's own content id, and an "sr" hit then overrides either one.
     * Example: if the map holds only the series id and "sr" plus the series id, the item ends with
     * the "sr" series overlay.
     */
    public static ArrayList<ContinueWatchListRsp.ContinueWatchItem> setContinueWatchOverlays(
            ArrayList<ContinueWatchListRsp.ContinueWatchItem> items, Map<String, OverlayBean> map) {

            if (items != null && items.size() > 0 && map != null && !map.isEmpty()) {

                for (int i = 0; i < items.size(); i++) {
                    ContinueWatchListRsp.ContinueWatchItem item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    String contentId = item.getContentId();
                    String tvseriesId = item.getTvseriesId();
                    OverlayBean overlayBean = null;
                    OverlayBean seriesOverlayBean = null;
                    OverlayBean bpOverlayBean = null;
                    OverlayBean seriesBpOverlayBean = null;
                    // An item with no content id gets no lookup at all, even when it has a series
                    // id.
                    if (!TextUtils.isEmpty(contentId)) {
                        overlayBean = map.get(contentId);
                        if (tvseriesId != null) {
                            seriesOverlayBean = map.get(tvseriesId);
                        }
                        if (overlayBean != null) {
                            item.setOverlayBean(overlayBean);
                        } else if (seriesOverlayBean != null) {
                            item.setOverlayBean(seriesOverlayBean);
                        }

                        //带"sr"前缀的overlay优先
                        bpOverlayBean = map.get("sr" + contentId);
                        if (tvseriesId != null) {
                            seriesBpOverlayBean = map.get("sr" + tvseriesId);
                        }

                        if (bpOverlayBean != null) {
                            item.setOverlayBean(bpOverlayBean);
                        } else if (seriesBpOverlayBean != null) {
                            item.setOverlayBean(seriesBpOverlayBean);
                        }
                    }
                    items.set(i, item);
                }
        }
        return items;
    }

    /**
     * There is no null guard here, so rsp and map must be non-null whenever rsp has items. Both id
     * fields are looked up, and the contentId pass runs second, so its hits win. Example:
     * content_id "a" maps to X, "sr"+"a" maps to Z and contentId "b" maps to Y. The item goes X,
     * then Z, then ends with Y.
     */
    public static HomeCollectionResp applyCollectionOverlays(HomeCollectionResp rsp,
                                                             Map<String, OverlayBean> map,
                                                             String collection_content_id) {
        List<ContentBean> contentBeans = rsp.getItems();
        if (contentBeans != null && contentBeans.size() > 0) {
            for (int j = 0; j < contentBeans.size(); j++) {
                ContentBean item = contentBeans.get(j);
                if (item == null) {
                    continue;
                }
                String contentId = item.getContentId();
                String content_id = item.getContent_id();
                if (!TextUtils.isEmpty(content_id)) {
                    OverlayBean overlayBean = map.get(content_id);
                    if (overlayBean != null) {
                        item.setOverlayBean(overlayBean);
                    }
                    //带"sr"前缀的overlay优先
                    OverlayBean bpOverlyBean = map.get("sr" + content_id);
                    if (bpOverlyBean != null) {
                        item.setOverlayBean(bpOverlyBean);
                    }
                }

                if (!TextUtils.isEmpty(contentId)) {
                    OverlayBean overlayBean = map.get(contentId);
                    if (overlayBean != null) {
                        item.setOverlayBean(overlayBean);
                    }
                    //带"sr"前缀的overlay优先
                    OverlayBean bpOverlyBean = map.get("sr" + contentId);
                    if (bpOverlyBean != null) {
                        item.setOverlayBean(bpOverlyBean);
                    }
                }

                // Set on every non-null item whether or not any overlay matched; the value passes
                // through as given, null included.
                item.setCollection_content_id(collection_content_id);

                contentBeans.set(j, item);
            }
            rsp.setItems(contentBeans);
        }
        return rsp;
    }

    /**
     * Wraps the bare list in a new HomeCollectionResp so it can reuse the same overlay and
     * collection-id logic. It returns whatever the wrapper's getItems gives back.
     */
    public static List<ContentBean> applyCollectionItemOverlays(List<ContentBean> items,
                                                                Map<String, OverlayBean> map,
                                                                String collection_content_id) {

        HomeCollectionResp homeCollection = new HomeCollectionResp();
        homeCollection.setItems(items);
        applyCollectionOverlays(homeCollection, map, collection_content_id);
        return homeCollection.getItems();
    }

    /**
     * Strips a "mobile-" (7 characters) or "large-screen-" (13 characters) prefix and looks up the
     * rest, so "mobile-kids" looks up "kids". An empty id returns at once; otherwise
     * thematicheader_map must be non-null.
     */
    public static HomeCollectionResp setThematicRail(HomeCollectionResp collectionRsp,
                                                     Map<String, ThematicrailResp>
                                                             thematicheader_map) {
        String thematicrail_config_content_id = collectionRsp.getContent_id();

        if (TextUtils.isEmpty(thematicrail_config_content_id)) {
            return collectionRsp;
        }

        if (thematicrail_config_content_id.startsWith("mobile-")) {
            thematicrail_config_content_id = thematicrail_config_content_id.substring(7);
        } else if (thematicrail_config_content_id.startsWith("large-screen-")) {
            thematicrail_config_content_id = thematicrail_config_content_id.substring(13);
        }

        ThematicrailResp thematicrail = thematicheader_map.get(thematicrail_config_content_id);

        // On a miss the lookup yields null, and that null is still passed to the setter.
        collectionRsp.setThematicrailResp(thematicrail);

        return collectionRsp;
    }

    /**
     * Same pass as the continue-watch method, but with no series fallback: only the item's own id
     * and its "sr" form are looked up.
     */
    public static ArrayList<WatchListBean> applyWatchListOverlays(ArrayList<WatchListBean> items, Map<String, OverlayBean> map) {
        if (items != null && items.size() > 0 && map != null && !map.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                WatchListBean item = items.get(i);
                if (item == null) {
                    continue;
                }
                String contentId = item.getContentId();
                OverlayBean overlayBean = null;
                OverlayBean bpOverlayBean = null;
                //获取contentId的overlay作为卡片的overlay
                if (!TextUtils.isEmpty(contentId)) {
                    overlayBean = map.get(contentId);
                    if (overlayBean != null) {
                        item.setOverlayBean(overlayBean);
                    }
                    //带"sr"前缀的overlay优先
                    bpOverlayBean = map.get("sr" + contentId);
                    if (bpOverlayBean != null) {
                        item.setOverlayBean(bpOverlayBean);
                    }
                }
                items.set(i, item);
            }
        }
        return items;
    }
}
