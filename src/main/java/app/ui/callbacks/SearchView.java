/*
 * Callbacks showing results together with the search text that produced them, or a search list
 * response.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SearchListResponse;

import java.util.List;

public interface SearchView {

    void showSearchResults(String searchText, List<ContentBean> content);

    void showSearchList(SearchListResponse searchListResponse);
}
