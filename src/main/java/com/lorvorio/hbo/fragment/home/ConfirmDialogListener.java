/*
 * Confirms removal of one continue-watching entry picked from the item pop-up. On yes, it wraps
 * the pop-up's item in a one-element list, hands it to the fragment presenter's removeFromHistory,
 * then sends a remove event. No and dismiss do nothing.
 */
package com.lorvorio.hbo.fragment.home;

import com.lorvorio.hbo.analytics.eventAction.ContinueWatchRemoveEventAction;
import com.lorvorio.hbo.bean.response.ContinueWatchListRsp;
import com.lorvorio.hbo.dialog.ContinueWatchConfirmDialog;

import java.util.ArrayList;

class ConfirmDialogListener implements ContinueWatchConfirmDialog.ContinueWatchListener{
    final PopViewListener popViewListener;

    ConfirmDialogListener(PopViewListener popViewListener) {
        this.popViewListener = popViewListener;
    }

    @Override
    public void onYesClicked() {
        final ArrayList<ContinueWatchListRsp.ContinueWatchItem> items = new ArrayList<>();
        items.add(popViewListener.item);
        popViewListener.itemListener.fragment.mPresenter.removeFromHistory(items);
        // The position is sent one-based, so the first adapter row (0) is reported as 1.
        new ContinueWatchRemoveEventAction(popViewListener.item.getMedia(), popViewListener.position + 1, "Explore").sendEvents();
    }
    @Override
    public void onNoClicked() {

    }
    @Override
    public void onDismissed() {

    }
}
