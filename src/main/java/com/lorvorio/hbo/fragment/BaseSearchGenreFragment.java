/*
 * Genre screen for search results that filters a single result set locally by chip instead of
 * reloading. onSearchResultsLoaded stores the results, works out the added-this-month, movie and
 * series lists once, and shows a chip for each non-empty list after Everything. Chip clicks then
 * switch which stored list the grid shows, and artwork clicks open the content. loadData does
 * nothing and getTitle returns null, so results arrive only through onSearchResultsLoaded.
 */
package com.lorvorio.hbo.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.bean.AvailabilityBean;
import com.lorvorio.hbo.bean.response.ContentBean;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtil;

public class BaseSearchGenreFragment extends BaseGenreFragment {

    /**
     * Final fields with constant values are compile-time constants, which lets onItemClick use
     * them as switch case labels.
     */
    protected final String everythingLabel = "Everything";

    protected final String addedThisMonthLabel = "Added This Month";

    protected final String moviesLabel = "Movies";

    protected final String seriesLabel = "Series";

    protected List<String> filterLabels = new ArrayList<>();

    protected List<ContentBean> allContents = new ArrayList<>();

    protected List<ContentBean> addedThisMonthContents = new ArrayList<>();

    protected List<ContentBean> movieContents = new ArrayList<>();

    protected List<ContentBean> seriesContents = new ArrayList<>();

    @Override
    protected void loadData() {}

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Returns a new list holding the non-null items whose content type equals the given value
     * exactly.
     */
    private List<ContentBean> filterByContentType(String contentType) {
        List<ContentBean> filteredList = new ArrayList<>();
        for (int i = 0; i < allContents.size(); i++) {
            ContentBean content = allContents.get(i);
            if (content != null && contentType.equals(content.getContentType())) {
                filteredList.add(content);
            }
        }
        return filteredList;
    }

    protected List<ContentBean> getMovies() {
        // Movies are the items whose content type is production.
        return filterByContentType("production");
    }

    protected List<ContentBean> getSeries() {
        return filterByContentType("series");
    }

    protected List<ContentBean> getAddedThisMonth() {
        List<ContentBean> result = new ArrayList<>();
        for (int i = 0; i < allContents.size(); i++) {
            ContentBean content = allContents.get(i);
            if (content != null) {
                AvailabilityBean availability = content.getAvailability();
                // Items without availability data are left out.
                if (availability != null && TimeUtil.isWithinLast30Days(availability.getAvailableFrom())) {
                    result.add(content);
                }
            }
        }
        return result;
    }

    protected void onSearchResultsLoaded(List<ContentBean> contents) {
        setLoadingVisibility(false);
        // Everything is added even when the results are empty, but the chip and grid adapters are
        // updated only when there are results.
        filterLabels.add(everythingLabel);
        if (contents != null && contents.size() > 0) {
            allContents.addAll(contents);
            addedThisMonthContents = getAddedThisMonth();
            movieContents = getMovies();
            seriesContents = getSeries();
            // Each further chip appears only if its list has items, in the fixed order added this
            // month, movies, series.
            if (addedThisMonthContents.size() > 0) {
                filterLabels.add(addedThisMonthLabel);
            }
            if (movieContents.size() > 0) {
                filterLabels.add(moviesLabel);
            }

            if (seriesContents.size() > 0) {
                filterLabels.add(seriesLabel);
            }

            textAdapter.setNewData(filterLabels);
            textAdapter.setSelected(everythingLabel);
            imageAdapter.setNewData(allContents);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object bean = adapter.getData().get(position);
        if (bean instanceof String) {
            textAdapter.setSelected((String) bean);
            // Each chip shows a list computed at load time; a label that matches no case leaves
            // the grid unchanged.
            switch ((String) bean) {
                case everythingLabel:
                    imageAdapter.setNewData(allContents);
                    break;

                case addedThisMonthLabel:
                    imageAdapter.setNewData(addedThisMonthContents);
                    break;

                case moviesLabel:
                    imageAdapter.setNewData(movieContents);
                    break;

                case seriesLabel:
                    imageAdapter.setNewData(seriesContents);
                    break;
            }
        } else if (bean instanceof ContentBean) {
            ((ContentBean) bean).jumpToBrotherFragment(BaseSearchGenreFragment.this, title);
        }
    }
}
