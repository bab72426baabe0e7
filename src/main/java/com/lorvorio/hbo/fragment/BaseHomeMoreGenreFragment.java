/*
 * Genre screen that loads its sub-categories and content through HomePresenter, with itself
 * registered as the listener for the results. loadData reads the id, title and analytics title
 * from the arguments and requests the headers; onIdListsLoaded stores the sub-category ids, fills
 * the chip row and loads the first collection; onCollectionLoaded fills the artwork grid. A chip
 * click reloads the grid for that sub-category, and an artwork click opens the content and records
 * click and explore analytics with its row and column.
 */
package com.lorvorio.hbo.fragment;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.RecommendationClickPlayEventAction;
import com.lorvorio.hbo.analytics.eventAction.SubCategoryEventAction;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.HomeCollectionResp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;
import com.lorvorio.hbo.fragment.main.MainHomeFragment;

import java.util.ArrayList;
import java.util.List;

import app.presenter.HomePresenter;
import app.ui.callbacks.HomeCollectionListener;

import app.util.DeviceUtils2;

import tracking.ScreenViewEvent;

public abstract class BaseHomeMoreGenreFragment extends BaseGenreFragment<HomePresenter>
        implements HomeCollectionListener {

    /**
     * Bundle keys that loadData reads for the genre id, the display title and the analytics title.
     */
    protected static String gtmTitleKey = "gtm_title";

    protected static String titleKey = "title";

    protected static String idKey = "id";

    /**
     * Sub-category ids in chip order; a chip's position indexes this list, so ids and titles must
     * line up one to one.
     */
    private List<String> subCategories = new ArrayList<>();

    /**
     * Set only by a chip click, so it stays null while the first sub-category is shown by default.
     */
    private String selectedSubCategory;

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected HomePresenter initPresenter() {
        return new HomePresenter(mContext, this);
    }

    @Override
    protected void loadData() {
        BaseBundle args = getArguments();
        // Without arguments nothing is requested, and the loading view stays shown.
        if (args != null) {
            genreId = args.getString(idKey);
            title = args.getString(titleKey);
            gtmTitle = args.getString(gtmTitleKey);
            new ScreenViewEvent(gtmTitle).send();
            if (!TextUtils.isEmpty(genreId)) {
                mPresenter.loadHeaders(genreId);
            }
        }
    }

    @Override
    public void onCollectionLoaded(HomeCollectionResp response) {
        // Title and gtmTitle from the response fill in only the values the arguments left null.
        if (title == null && mTypeTv != null && response != null) {
            title = response.getTitle();
            mTypeTv.setText(getTitle());
        }
        if (gtmTitle == null && response != null) {
            gtmTitle = response.getGtmTitle();
        }
        setLoadingVisibility(false);
        if (response != null) {
            List<ContentBean> beans = response.getItems();
            if (beans != null) {
                // The grid, which a chip click hides, becomes visible again only when items
                // arrive.
                mImageRv.setVisibility(View.VISIBLE);
                imageAdapter.setNewData(beans);
            }
        }
    }

    @Override
    public void onIdListsLoaded(List<String> ids, List<String> titles) {
        // With no ids, the single default id Featured is used, so ids.get(0) below is always
        // valid.
        if (ids == null || ids.size() == 0) {
            ids = new ArrayList<>();
            ids.add("Featured");
        }
        subCategories.clear();
        subCategories.addAll(ids);
        mPresenter.loadCollection(genreId, ids.get(0));
        // Without titles the chip row is hidden; the first title is marked selected to match the
        // first collection loaded above.
        if (titles != null && titles.size() > 0) {
            textAdapter.setNewData(titles);
            textAdapter.setSelected(titles.get(0));
            mTextRv.setVisibility(View.VISIBLE);
        } else {
            mTextRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object bean = adapter.getData().get(position);
        if (bean instanceof String) {
            String prevSubCategory = textAdapter.getSelected();
            // The sub-category change event needs a previous selection, so it is skipped when none
            // is set.
            if (!TextUtils.isEmpty(prevSubCategory)) {
                new SubCategoryEventAction(gtmTitle, prevSubCategory, ((String) bean)).sendEvents();
            }

            selectedSubCategory = ((String) bean);
            textAdapter.setSelected(selectedSubCategory);

            mImageRv.setVisibility(View.INVISIBLE);
            setLoadingVisibility(true);
            mPresenter.loadCollection(genreId, subCategories.get(position));

            // The download listing reports its screen as Downloads plus the chip; other screens
            // use gtmTitle plus the chip.
            if ("Available For Download".equals(gtmTitle)) {
                new ScreenViewEvent("Downloads " + bean).send();
            } else {
                new ScreenViewEvent(gtmTitle + " " + bean).send();
            }
        } else if (bean instanceof ContentBean) {
            ((ContentBean) bean).jumpToBrotherFragment(BaseHomeMoreGenreFragment.this, title);
            int columnCount = DeviceUtils2.isTablet() ? 8 : 3;

            // Converts the position to a one-based grid cell, using the same 8 or 3 columns as the
            // grid: on a phone, position 7 gives row 1 + 7 / 3 = 3 and column 1 + 7 % 3 = 2.
            int rowNo = 1 + position / columnCount;
            int columnNo = 1 + position % columnCount;

            boolean isReloadingCollection = false;
            // Click analytics run only for items that have a content type. For the genre id
            // exactly equal to recommendation, the event is also attached to the bean; other
            // genres clear any earlier event and send a content click instead.
            if (!TextUtils.isEmpty(((ContentBean) bean).getContentType())) {
                if ("recommendation".equals(genreId)) {
                    RecommendationClickPlayEventAction recommendationClickPlayEventAction =
                            new RecommendationClickPlayEventAction(
                                    ((ContentBean) bean),
                                    gtmTitle,
                                    rowNo,
                                    columnNo,
                                    isReloadingCollection,
                                    true);
                    recommendationClickPlayEventAction.sendEvents();
                    ((ContentBean) bean)
                            .setRecommendationClickPlayEventAction(
                                    recommendationClickPlayEventAction);
                } else {
                    ((ContentBean) bean).setRecommendationClickPlayEventAction(null);
                    ContentClickEventAction contentClickEventAction =
                            new ContentClickEventAction(
                                    ((ContentBean) bean).getEnglishTitle(), title, ((ContentBean) bean));
                    contentClickEventAction.sendEvents();
                }
            }

            Fragment topFragment = MyApplication.getTopFragment();
            boolean fromCollection =
                    topFragment != null
                                    && topFragment.getParentFragment() instanceof MainHomeFragment
                            && !HomeContentListFragment.skipRefresh;

            // Collection screens record the subsection More with the title as collection name;
            // other screens record the title as subsection, and the chosen sub-category as
            // collection name, or the title if no chip was chosen.
            ExploreEventAction.ExploreTracking.setSubSection(fromCollection ? "More" : title);
            ExploreEventAction.ExploreTracking.setCollectionName(
                    fromCollection ? title : selectedSubCategory != null ? selectedSubCategory : title);
            ExploreEventAction.ExploreTracking.setPosition(rowNo, columnNo);
        }
    }
}
