/*
 * Callbacks showing all home rows at once or a single row with its collection id.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.HomeCollectionResp;

import java.util.List;

public interface HomeRowsView {
    void showRows(List<HomeCollectionResp> homeCollectionRespList);

    void showRow(HomeCollectionResp homeRow, String collectionId);
}
