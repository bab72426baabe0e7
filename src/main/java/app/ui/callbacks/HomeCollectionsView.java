/*
 * Callbacks for home collections: contents for one row by index, a layout change given old and new
 * layouts, the full row list, and completion.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.bean.response.HomeLayoutBean;

import java.util.List;

public interface HomeCollectionsView {
    void showRowContents(int row, List<ContentBean> contents);
    void showLayoutUpdate(HomeLayoutBean layoutOld, HomeLayoutBean layoutNew);
    void showCollections(List<HomeCollectionResp> rows);
    void onFinish();
}
