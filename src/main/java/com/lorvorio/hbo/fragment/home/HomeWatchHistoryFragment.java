/*
 * Shows the continue-watching history list on top of BaseWatchHistoryFragment, using
 * WatchHistoryPresenter and HomeContinueWatchAdapter. loadData reads the arguments, wires the
 * toolbar clicks, shows the loading indicator and schedules a history load. The presenter answers
 * through showContinueWatchList, which fills the adapter and switches between the list and the
 * empty layout. The editMode flag, toggled by the edit button, puts the adapter into selection
 * mode so that selected rows can be removed in bulk after a confirmation dialog. Single-row taps
 * and selection feedback go through HomeWatchHistoryItemListener, which reads editMode and the
 * shared views directly.
 */
package com.lorvorio.hbo.fragment.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvorio.hbo.adapter.home.HomeContinueWatchAdapter;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchRemoveEventAction;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.dialog.ContinueWatchConfirmDialog;
import com.lorvorio.hbo.fragment.BaseWatchHistoryFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.view.WatchHistoryView;

import app.api.ScrollImpressionTracker;
import app.presenter.WatchHistoryPresenter;
import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;

import hk.hbo.hbogo.R;


import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;


import me.yokeyword.fragmentation.SupportFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeWatchHistoryFragment extends BaseWatchHistoryFragment<WatchHistoryPresenter, HomeContinueWatchAdapter> implements WatchHistoryView, View.OnClickListener {
    private String title;
    /**
     * Package-visible so that HomeWatchHistoryItemListener can ignore play-image taps while
     * selecting. It survives reloads and is reapplied by showContinueWatchList.
     */
    boolean editMode;


    /**
     * Stores gtmTitle and title under the keys that loadData reads back when the view is set up.
     */
    public static SupportFragment newInstance(String gtmTitle,String title,String playFrom){
        HomeWatchHistoryFragment fragment = new HomeWatchHistoryFragment();
        Bundle arg = new Bundle();
        arg.putString("gtmTitle",gtmTitle);
        arg.putString("title",title);
        fragment.setArguments(arg);
        return fragment;
    }


    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected WatchHistoryPresenter initPresenter() {
        return new WatchHistoryPresenter(mContext,this);
    }

    @Override
    protected HomeContinueWatchAdapter createAdapter() {
        final HomeContinueWatchAdapter adapter = new HomeContinueWatchAdapter();
        adapter.setListener(new HomeWatchHistoryItemListener(this));
        return adapter;
    }


    /**
     * Consumer for the delayed timer in loadData. The emitted tick value is ignored and the
     * presenter is asked to fetch the history.
     */
    private void reloadData(Long aLong) throws Exception {
        mPresenter.loadWatchHistory();
    }


    @Override
    protected void loadData() {
        Bundle arg = getArguments();
        if(arg != null){
            // newInstance stored the title with putString, so reading it through getSerializable
            // and casting it back to String returns the same value.
            title = (String) arg.getSerializable("title");
            // gtmTitle becomes the screenName used by the base class.
            screenName= arg.getString("gtmTitle");
        }
        mEditTv.setVisibility(View.VISIBLE);
        mEditTv.setOnClickListener(this);
        mSelectAllTv.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mGoFindWatchBtn.setOnClickListener(this);
        mTypeTv.setText((String) getArguments().getSerializable("title"));
        // The loading indicator stays on until showContinueWatchList hides it.
        setLoadingVisibility(true);

        // Load the history shortly after the view has been set up
        Observable.timer(500L,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::reloadData);
    }



    /**
     * Requests a fresh list, then, for each id given, finds the paused download with that content
     * id, resets its lastContinueWatchTime to 0 and saves it. Ids with no paused task are skipped,
     * and a null or empty list only triggers the reload.
     */
    @Override
    public void showWatchHistory(final ArrayList<String> ids) {
        mPresenter.loadWatchHistory();
        if(ids != null && ids.size() > 0){

            for(String id : ids){
                DownloadTaskBean pausedTask = DownloadDbUtils.findPausedByContentId(id);
                if(pausedTask != null) {
                    pausedTask.setLastContinueWatchTime(0L);
                    DownloadDbUtils.updateTask(pausedTask);
                }
            }
        }
    }

    /**
     * Called with the presenter's result. Hides the loading indicator and hands the list, even a
     * null one, to the adapter. A non-empty list shows the rows and the edit button. A null or
     * empty list shows the empty layout, hides the edit and select-all controls and forces edit
     * mode off.
     */
    @Override
    public void showContinueWatchList(ArrayList<ContinueWatchListRsp.ContinueWatchItem> continueWatchItems) {
        setLoadingVisibility(false);
        getAdapter().setItems(continueWatchItems);
        if(continueWatchItems != null && continueWatchItems.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mEditTv.setVisibility(View.VISIBLE);

            // Reapplying the current mode clears any selection and disables delete, because
            // setEditMode calls setSelectionMode(editMode, false) and setEnabled(false).
            setEditMode(editMode);
        } else{
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mEditTv.setVisibility(View.GONE);
            mSelectAllTv.setVisibility(View.GONE);
            setEditMode(false);
        }
    }
    /**
     * Keeps the toolbar in step with the flag. While editing, the edit label reads Done, the back
     * arrow is hidden, and select-all and delete are shown. The title is hidden while editing only
     * on phones; tablets keep it.
     */
    private void setEditMode(boolean value) {
        editMode = value;
        getAdapter().setSelectionMode(editMode,false);
        mEditTv.setText(editMode ? R.string.done : R.string.edit);
        mSelectAllTv.setText(R.string.select_all);
        mSelectAllTv.setVisibility(editMode ? View.VISIBLE : View.GONE);
        mBackIv.setVisibility( !editMode ? View.VISIBLE : View.GONE);
        mDeleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Delete starts disabled on every mode change.
        // HomeWatchHistoryItemListener.onSelectionChanged2 enables it once something is selected.
        mDeleteBtn.setEnabled(false);
        mTypeTv.setVisibility( (editMode && !DeviceUtils2.isTablet())? View.GONE : View.VISIBLE );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_edit:
                setEditMode( !editMode );
                break;
            case R.id.tv_select_all:
                // True unless every row is already selected. With 2 of 5 selected it selects all
                // five; with 5 of 5 selected it clears the selection.
                final boolean isSelectAll = adapter.getSelectedItems().size() != adapter.getItemCount();
                getAdapter().setSelectionMode(editMode,isSelectAll);
                break;
            case R.id.delete_btn:
                // Captured when delete is tapped, so the removal uses the selection as it stood
                // before the dialog opened.
                final List<ContinueWatchListRsp.ContinueWatchItem> selectedItems = adapter.getSelectedItems();
                new ContinueWatchConfirmDialog(new ContinueWatchConfirmDialog.ContinueWatchListener() {
                    @Override
                    public void onYesClicked() {
                        mPresenter.removeFromHistory(selectedItems);
                        // The loading indicator stays on until the presenter delivers the updated
                        // list to showContinueWatchList.
                        setLoadingVisibility(true);
                        // The map is keyed by adapter position, and TreeMap iterates in ascending
                        // key order, so one event per removed row is sent in row order with
                        // one-based positions.
                        final TreeMap<Integer, ContinueWatchListRsp.ContinueWatchItem> selectedMap = adapter.getSelectedMap();
                        if(selectedMap != null){
                            Set<Map.Entry<Integer, ContinueWatchListRsp.ContinueWatchItem>> entries = selectedMap.entrySet();
                            for(Map.Entry<Integer, ContinueWatchListRsp.ContinueWatchItem> entry : entries){
                                Integer position = entry.getKey();
                                ContinueWatchListRsp.ContinueWatchItem item = entry.getValue();
                                new ContinueWatchRemoveEventAction(item.getMedia(),position + 1,"Explore").sendEvents();
                            }
                        }
                    }

                    @Override
                    public void onNoClicked() {

                    }

                    @Override
                    public void onDismissed() {

                    }
                }).setTexts(getString(R.string.remove_from_row_q),getString(R.string.remove_from_row_b),getString(R.string.yes),getString(R.string.no))
                        .show(getChildFragmentManager(),"ContinueWatchConfirmDialog");
                break;
            case R.id.btn_go_find_watch:
                // On phones the screen first leaves via onClickBackButton; on tablets it stays. In
                // both cases a WatchListsResponse is then posted to the default EventBus.
                if(!DeviceUtils2.isTablet()) onClickBackButton("Continue Watch","Continue Watch");
                EventBus.getDefault().post(new WatchListsResponse());
                break;
        }
    }

    @Override
    public void refresh() {
        // Tracks scroll impressions on the list. The provider maps each tracked position to the
        // media of the adapter item at that position.
        ScrollImpressionTracker.trackItemsDefault(mRecyclerView, "Continue_Watching", "Continue Watching", new ScrollImpressionTracker.ContentItemProvider() {
            @Override
            public ContentBean getItem(RecyclerView.Adapter adapt, int position) {
                ContinueWatchListRsp.ContinueWatchItem item = adapter.getItems().get(position);
                return item.getMedia();
            }
        });
    }
}
