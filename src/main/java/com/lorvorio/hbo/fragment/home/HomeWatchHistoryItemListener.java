/*
 * Handles row events from the continue-watching adapter on behalf of HomeWatchHistoryFragment.
 * Tapping a row plays it directly. Tapping its play image opens a ContinueWatchItemPopView, whose
 * callbacks return through PopViewListener to playItem. Selection changes update the fragment's
 * select-all label and delete button.
 */
package com.lorvorio.hbo.fragment.home;

import android.graphics.Rect;
import android.widget.ImageView;

import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.adapter.home.HomeContinueWatchAdapter;
import com.lorvorio.hbo.analytics.eventAction.ContentClickEventAction;
import com.lorvorio.hbo.analytics.eventAction.ContinueWatchPlayEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.bean.PlayDetailsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.widget.ContinueWatchItemPopView;

import hk.hbo.hbogo.R;

import java.util.List;

class HomeWatchHistoryItemListener implements HomeContinueWatchAdapter.ContinueWatchListener {

    final HomeWatchHistoryFragment fragment;

    HomeWatchHistoryItemListener(HomeWatchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ContinueWatchListRsp.ContinueWatchItem item) {
        playItem(item, false);
    }

    @Override
    public void onSelectionChanged2(List<ContinueWatchListRsp.ContinueWatchItem> selectedItems) {
        // The label switches to Deselect all only when every row is selected, matching the toggle
        // test in the fragment's onClick. Any non-empty selection enables delete.
        fragment.mSelectAllTv.setText(selectedItems.size() == fragment.adapter.getItemCount() ? R.string.deselect_all : R.string.select_all);
        fragment.mDeleteBtn.setEnabled(!selectedItems.isEmpty());
    }

    /**
     * Starts the player, passing fromBegin through, and builds a PlayDetailsBean from the media's
     * year, rating, language and float rating. It then sends a play event tagged Watchlist, a
     * continue-watch play event and a content click event. Row taps always pass false.
     */
    public void playItem(ContinueWatchListRsp.ContinueWatchItem item, boolean fromBegin) {
        final ContentBean media = item.getMedia();
        PlayerActivity.startPlayerNoContinue(fragment, media, fromBegin);
        String year = media.getYear();
        String rating = media.getRating();
        String contentLang = media.getContentLang();
        float floatRating = media.getFloatRating();

        PlayDetailsBean playDetailsBean = new PlayDetailsBean(year, rating, contentLang, floatRating);
        new PlayEventAction(media,playDetailsBean,"Watchlist").sendEvents();
        new ContinueWatchPlayEventAction(media, playDetailsBean).sendEvents();
        new ContentClickEventAction(media).sendEvents();
    }

    @Override
    public void onPlayClick(final ImageView view, final ContinueWatchListRsp.ContinueWatchItem item, final int position) {
        // Taps are ignored during selection, so the pop-up never opens over edit mode.
        if (fragment.editMode) {
            return;
        }


        // Both the list bounds and the tapped image bounds are taken in global screen coordinates,
        // so the pop-up can be placed relative to each.
        final Rect rectView = new Rect();
        fragment.mRecyclerView.getGlobalVisibleRect(rectView);

        final Rect rectImageView = new Rect();
        view.getGlobalVisibleRect(rectImageView);

        final ContinueWatchItemPopView itemPopView = new ContinueWatchItemPopView(item, rectImageView,rectView,false,new PopViewListener(this, item, position));
        itemPopView.show(fragment.getChildFragmentManager(), "ContinueWatchItemPopView");
    }
}
