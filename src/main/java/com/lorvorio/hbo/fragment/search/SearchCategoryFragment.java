/*
 * Shows search results for one category. newInstance stores the category id and display name in
 * the fragment arguments, and loadData reads them back, fetches that category through
 * SearchRepository and hands the list to the inherited onSearchResultsLoaded. The name also
 * becomes the title that getTitle returns.
 */
package com.lorvorio.hbo.fragment.search;

import android.os.Bundle;

import com.lorvorio.hbo.bean.response.SearchCategoryResp;
import com.lorvorio.hbo.fragment.BaseSearchGenreFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.SearchRepository;

public class SearchCategoryFragment extends BaseSearchGenreFragment {
    private static String ARG_ID = "id";
    private static String ARG_NAME = "name";

    public static SearchCategoryFragment newInstance(String id, String name) {
        SearchCategoryFragment searchCategoryFragment = new SearchCategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putString(ARG_NAME, name);
        searchCategoryFragment.setArguments(args);
        return searchCategoryFragment;
    }

    @Override
    protected String getTitle() {
        // Holds the name argument only after loadData has read it.
        return title;
    }

    @Override
    public void onSupportVisible() {
        // The keyboard is hidden before the base visibility handling runs.
        hideSoftInput();
        super.onSupportVisible();
    }

    @Override
    protected void loadData() {
        setLoadingVisibility(true);
        Bundle arguments = getArguments();
        // Without arguments nothing is fetched, and the loading indicator turned on above stays
        // on.
        if (arguments != null) {
            String categoryId = arguments.getString(ARG_ID);
            title = arguments.getString(ARG_NAME);
            subscribeNetworkTask(new SearchRepository().getSearchCategories(categoryId),
                    new DefaultObserver<SearchCategoryResp>() {
                        @Override
                        public void onSuccess(SearchCategoryResp resp) {
                            // A null response keeps the loading indicator on and passes no list
                            // on.
                            if (resp != null) {
                                setLoadingVisibility(false);
                                onSearchResultsLoaded(resp.getList());
                            }
                        }
                    });
        }
    }
}
