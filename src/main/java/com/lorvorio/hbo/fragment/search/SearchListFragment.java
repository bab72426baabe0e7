/*
 * Runs the search screen. A text field drives live searches through SearchPresenter, a vertical
 * list shows the presenter's predefined search entries, and a grid shows matching content.
 * initFragment builds both RecyclerViews, then attaches the listeners, then asks the presenter for
 * the entry list, which arrives in showSearchList. Typed queries of two or more characters go to
 * presenter.search, and the results come back in showSearchResults. Each handler that switches
 * views shows exactly one of the entry list, the result grid or the empty view and hides the other
 * two. Most user actions also send an analytics event, and refresh reports which grid items are on
 * screen.
 */
package com.lorvorio.hbo.fragment.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvorio.hbo.adapter.search.SearchResultImageAdapter;
import com.lorvorio.hbo.adapter.search.SearchTextAdapter;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.CloseEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.ExploreEventAction;
import com.lorvorio.hbo.analytics.eventAction.ScrollEventAction;
import com.lorvorio.hbo.analytics.eventAction.SearchEventAction;
import com.lorvorio.hbo.analytics.eventAction.SearchNavigationEventAction;
import com.lorvorio.hbo.analytics.eventAction.SearchNoResultEventAction;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SearchDefinedBean;
import com.lorvorio.hbo.bean.response.SearchListResponse;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.fragment.home.HomeOtherMoreFragment;
import com.lorvorio.hbo.widget.BottomDecoration;
import com.lorvorio.hbo.widget.SpaceItemDecoration;

import hk.hbo.hbogo.R;

import app.api.ScrollImpressionTracker;
import app.api.GeogModel;

import java.util.List;

import app.presenter.SearchPresenter;

import app.util.DeviceUtils2;
import app.util.KeyboardUtils;

import app.ui.callbacks.SearchView;

import tracking.ScreenViewEvent;
import events.SearchInputEventAction;

public class SearchListFragment extends BaseFragment<SearchPresenter> implements SearchTextAdapter.OnTextSelectedListener, SearchView,
        BaseQuickAdapter.OnItemClickListener, ScrollImpressionTracker.Refreshable {

    @BindView(R.id.ib_back)
    @Nullable
    ImageButton mBtnBack;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.rv_text)
    RecyclerView mTextRv;
    @BindView(R.id.search)
    ImageView mSearchIv;
    @BindView(R.id.cl_random)
    ConstraintLayout mListLayout;
    @BindView(R.id.delete)
    ImageButton mDeleteIv;
    @BindView(R.id.rv_result)
    RecyclerView mResultRv;
    @BindView(R.id.empty_container)
    ConstraintLayout mEmptyLayout;
    @BindView(R.id.cl_feel)
    ConstraintLayout mFeelLayout;
    @BindView(R.id.view_click)
    View mView;
    @BindView(R.id.result_count)
    TextView mResultCountTv;

    /**
     * Adapter for the predefined entry list; a selected entry comes back through onTextSelected.
     */
    private SearchTextAdapter mSearchTextAdapter;
    /**
     * Adapter for the result grid; onItemClick and refresh read its data by position.
     */
    private SearchResultImageAdapter mSearchResultImageAdapter;
    /**
     * Kept from initPresenter so the listeners can call it; it is null until initPresenter has
     * run.
     */
    private SearchPresenter presenter;
    /**
     * Last non-empty result list. It stays null until the first non-empty result and is never
     * reset, so showSearchResults sends the screen-view event once per fragment instance. The
     * local variables named list in showSearchList and onTextSelected shadow this field.
     */
    private List<ContentBean> list;

    @Override
    protected SearchPresenter initPresenter() {
        presenter = new SearchPresenter(mContext, this);
        return presenter;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search;
    }

    @Override
    protected void initFragment() {
        // Order matters: the adapters created first must exist before the text watcher fires or
        // the presenter's entry list reaches showSearchList.
        initRecyclerViews();
        bindListeners();
        loadInitialData();
    }

    private void loadInitialData(){
        presenter.loadSearchList();
    }

    private void bindListeners() {
        // The back button is optional in the layout, so it is wired only on tablets and only when
        // the view was found.
        if (DeviceUtils2.isTablet() && null != mBtnBack) {
            mBtnBack.setOnClickListener(this::onBackClick);
        }
        mFeelLayout.setOnClickListener(this::onFeelingRandomClick);
        mView.setOnClickListener(this::onRandomViewClick);
        mDeleteIv.setOnClickListener(this::onClearClick);
        mEt.setOnEditorActionListener(SearchListFragment::onEditorAction);
        mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text picks the branch. Empty text resets to the entry list, one
                // character does nothing here, and two or more send an input event and start a
                // search. Every keystroke past the first character therefore searches again. For
                // example, "ab" searches for "ab", while " a " trims to one character and does not
                // search.
                String keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    mDeleteIv.setVisibility(View.GONE);
                    mSearchIv.setVisibility(View.VISIBLE);
                    mListLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    mResultCountTv.setVisibility(View.GONE);
                    mResultRv.setVisibility(View.GONE);
                } else if (keyWord.length() > 1) {
                    new SearchInputEventAction("Search", keyWord).sendEvents();
                    presenter.search(keyWord);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit. At zero or one trimmed characters it
                // cancels the presenter's search and shows the entry list again, which also covers
                // the one-character case that onTextChanged skips.
                int length = s.toString().trim().length();
                if (length == 1 || length == 0) {
                    presenter.cancelSearch();
                    mListLayout.setVisibility(View.VISIBLE);
                    mResultCountTv.setVisibility(View.GONE);
                    mResultRv.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initRecyclerViews() {
        LinearLayoutManager textLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // The bottom spacing between entries is left out in the Thailand configuration.
        if (!Constants.isThailand()) {
            mTextRv.addItemDecoration(new BottomDecoration(20));
        }
        mTextRv.setLayoutManager(textLayoutManager);
        mSearchTextAdapter = new SearchTextAdapter(mContext);
        mTextRv.setAdapter(mSearchTextAdapter);
        mSearchTextAdapter.setOnTextSelectedListener(this);
        mTextRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only when scrolling comes to rest, so a fling sends one event at its end
                // rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int totalItem = textLayoutManager.getItemCount();
                    int lastItem = textLayoutManager.findLastVisibleItemPosition();
                    // totalItem is the adapter item count and lastItem an adapter position.
                    // For example, lastItem 7 with 10 items gives
                    // 80, rounded down to 75. The checks avoid division by zero and skip positions
                    // 0 and -1.
                    if(totalItem > 0 && lastItem > 0) {
                        // scroll depth rounded down to a 25% step
                        int percentNow = (lastItem + 1) * 100 / totalItem / 25 * 25;
                        // No previous value is kept, so the same step is sent again on later
                        // scrolls.
                        new ScrollEventAction(percentNow).sendEvents();
                    }
                }
            }
        });

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mResultRv.setLayoutManager(layoutManager);
        mResultRv.addItemDecoration(new SpaceItemDecoration(DeviceUtils2.dp2px(mContext, 9.0f), 1));
        // 8 columns on tablets and 3 on phones; onItemClick uses the same numbers to turn a
        // position into a row and column.
        int spanCount = DeviceUtils2.isTablet() ? 8 : 3;
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        // Item width comes from the screen width captured above rather than from the span. It is
        // 1/9 of the width on tablets and 1/3.5 on phones, so a phone 1080 pixels wide gives items
        // 308 pixels wide.
        mResultRv.setLayoutManager(new GridLayoutManager(mContext, spanCount) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
                if (DeviceUtils2.isTablet()) {
                    lp.width = (int) (metric.widthPixels / 9f);
                } else {
                    lp.width = (int) (metric.widthPixels / 3.5f);
                }
                return lp;
            }
        });
        // Special-region setups use a different item layout for the same adapter.
        int itemRes = GeogModel.isSpecialRegion() ? R.layout.item_search_image_cn : R.layout.item_search_image;
        mSearchResultImageAdapter = new SearchResultImageAdapter(itemRes);
        mSearchResultImageAdapter.setOnItemClickListener(this);
        mResultRv.setAdapter(mSearchResultImageAdapter);
        mResultRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Visible items are checked again each time the grid comes to rest.
                    ScrollImpressionTracker.scheduleRefresh();
                }
            }
        });
    }

    private void onBackClick(View view) {
        onClickBackButton("Search", "SearchResult Screen");
    }

    /**
     * Sends the navigation event with the current trimmed query, then opens the random screen;
     * onRandomViewClick does the same for the overlay view.
     */
    private void onFeelingRandomClick(View view) {
        new SearchNavigationEventAction("I'mFeelingRandom", mEt.getText().toString().trim()).sendEvents();
        start(new SearchRandomFragment());
    }

    private void onRandomViewClick(View view) {
        new SearchNavigationEventAction("I'mFeelingRandom", mEt.getText().toString().trim()).sendEvents();
        start(new SearchRandomFragment());
    }

    /**
     * The close event records the text before it is cleared. setText("") then fires the text
     * watcher, which repeats this reset and cancels the search.
     */
    private void onClearClick(View view) {
        new CloseEventAction("Search", mEt.getText().toString().trim()).sendEvents();
        mListLayout.setVisibility(View.VISIBLE);
        mResultCountTv.setVisibility(View.GONE);
        mResultRv.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        mEt.setText("");
    }

    /**
     * Go, Next and Done only hide the keyboard and are consumed, because searching already follows
     * typing. Any other action returns false and gets the default handling.
     */
    private static boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboardForView(v);
            return true;
        }
        return false;
    }

    @Override
    public void showSearchList(SearchListResponse results) {
        // A null response leaves the current entries in place.
        if (results != null) {
            List<SearchDefinedBean> list = results.getResults();
            mSearchTextAdapter.setItems(list);
        }
    }

    @Override
    public void showSearchResults(String query, List<ContentBean> results) {
        // Both branches hide the entry list and swap the search icon for the clear button.
        mSearchIv.setVisibility(View.GONE);
        mDeleteIv.setVisibility(View.VISIBLE);
        mListLayout.setVisibility(View.GONE);
        if (results != null && results.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mResultCountTv.setVisibility(View.VISIBLE);
            mResultRv.setVisibility(View.VISIBLE);
            // The screen-view event fires only for the first non-empty result, before the field is
            // assigned.
            if (list == null) {
                new ScreenViewEvent("Search Result").send();
            }
            list = results;
            // The result count is passed as the format argument of results_count.
            mResultCountTv.setText(getString(R.string.results_count, results.size()));
            mSearchResultImageAdapter.setNewData(list);
            ScrollImpressionTracker.scheduleRefresh();
            new SearchEventAction(query, results.size()).sendEvents();
        } else {
            // The no-result event uses the field's current text rather than the query parameter.
            // An empty result leaves the old list and grid data in place, hidden.
            new SearchNoResultEventAction(mEt.getText().toString().trim()).sendEvents();
            // The count text is set to zero, but the view is hidden just below.
            mResultCountTv.setText(getString(R.string.results_count, 0));
            mEmptyLayout.setVisibility(View.VISIBLE);
            mResultCountTv.setVisibility(View.GONE);
            mResultRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextSelected(SearchDefinedBean bean) {
        // The navigation event is sent even when the collection branch below ends up opening
        // nothing.
        new SearchNavigationEventAction(bean.getName(), mEt.getText().toString().trim()).sendEvents();
        // A collection opens the first id in its list, and a collection with an empty or null list
        // opens nothing. Any other type opens SearchCategoryFragment with the entry's id and
        // title.
        if ("collection".equals(bean.getType())) {
            List<String> list = bean.getList();
            if (list != null && list.size() > 0) {
                start(HomeOtherMoreFragment.newInstance(bean.getGtmTitle(), bean.getTitle(), list.get(0)));
            }
        } else {
            start(SearchCategoryFragment.newInstance(bean.get_id(), bean.getTitle()));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Turns the position into a 1-based row and column using the grid's span count. For
        // example, position 7 on a phone gives row 7/3+1 = 3 and column 7%3+1 = 2.
        int column = DeviceUtils2.isTablet() ? 8 : 3;
        int row = position / column + 1;
        int colNum = position % column + 1;
        // These static explore-tracking values are set before the click event is sent.
        ExploreEventAction.ExploreTracking.setSubSection("Search Result");
        ExploreEventAction.ExploreTracking.setCollectionName("");
        ExploreEventAction.ExploreTracking.setPosition(row, colNum);
        KeyboardUtils.hideKeyboardForView(view);
        ContentBean contentBean = (ContentBean) adapter.getData().get(position);
        new ContentClickEventAction(contentBean.getEpisodeTitle(), "Search", contentBean).sendEvents();
        // Tablets use jumpToBrotherFragment and phones use jumpToSonFragment, both tagged with
        // "Search".
        if (DeviceUtils2.isTablet()) {
            contentBean.jumpToBrotherFragment(this, "Search");
        } else {
            contentBean.jumpToSonFragment(this, "Search");
        }
        // Reports the clicked item with the current trimmed query after navigation has started.
        presenter.postSearchReport2(mEt.getText().toString().trim(), contentBean);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Logs an Appsflyer content view for the search page each time the fragment becomes
        // visible.
        Appsflyer.logContentView(mContext, Appsflyer.searchPage, "", "", "", "");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void refresh() {
        // Tracks the visible grid items under "Search" and "Results". The provider reads each item
        // from the result adapter's data and ignores the adapter it is passed.
        ScrollImpressionTracker.trackItemsDefault(mResultRv, "Search", "Results",
                new ScrollImpressionTracker.ContentItemProvider() {
                    @Override
                    public ContentBean getItem(RecyclerView.Adapter adapter, int position) {
                        return mSearchResultImageAdapter.getData().get(position);
                    }
                });
    }
}
