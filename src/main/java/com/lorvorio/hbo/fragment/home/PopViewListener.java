/*
 * Receives the pop-up callbacks for one row, keeping that row's item and adapter position. onPlay
 * forwards to playItem. onExplore opens the media's detail fragment from Home when the media is
 * present. onDetails opens a removal confirmation whose ConfirmDialogListener reads these fields
 * back.
 */
package com.lorvorio.hbo.fragment.home;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.dialog.ContinueWatchConfirmDialog;
import com.lorvorio.hbo.widget.ContinueWatchItemPopView;

import hk.hbo.hbogo.R;

class PopViewListener implements ContinueWatchItemPopView.ItemPopCallback {
    final HomeWatchHistoryItemListener itemListener;
    final ContinueWatchListRsp.ContinueWatchItem item;
    /**
     * Adapter position at tap time; ConfirmDialogListener reports it one-based.
     */
    final int position;

    PopViewListener(HomeWatchHistoryItemListener itemListener, ContinueWatchListRsp.ContinueWatchItem item, int position) {
        this.itemListener = itemListener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onPlayFromBeginning() {

    }

    @Override
    public void onPlay(boolean fromBeginning) {
        itemListener.playItem(item, fromBeginning);
    }

    @Override
    public void onExplore() {
        final ContentBean media = item.getMedia();
        if(media != null) {
            media.jumpToSonFragment(itemListener.fragment, "Home");
        }
    }

    @Override
    public void onDetails() {
        // The dialog is shown with the same remove-from-row texts the fragment uses for bulk
        // delete, but it removes only this row.
        final ContinueWatchConfirmDialog dialog = new ContinueWatchConfirmDialog(new ConfirmDialogListener(this))
                .setTexts(itemListener.fragment.getString(R.string.remove_from_row_q),
                        itemListener.fragment.getString(R.string.remove_from_row_b),
                        itemListener.fragment.getString(R.string.yes),
                        itemListener.fragment.getString(R.string.no));
        dialog.show(itemListener.fragment.getChildFragmentManager(), "ContinueWatchConfirmDialog");
    }
}
