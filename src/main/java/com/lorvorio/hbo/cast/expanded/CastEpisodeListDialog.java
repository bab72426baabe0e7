/*
 * Hosts CastEpisodeListFragment in a dialog. newInstance stores the content id and type in the
 * arguments, and initViews passes them on to a new child fragment placed in the layout's root
 * container. The dialog has no presenter and no data loading of its own.
 */
package com.lorvorio.hbo.cast.expanded;

import android.os.Bundle;

import com.lorvorio.hbo.common.BaseDialogFragment;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

/**
 * Episode list presented to cast
 */

public class CastEpisodeListDialog extends BaseDialogFragment {
    public static CastEpisodeListDialog newInstance(String contentId, String contentType){
        CastEpisodeListDialog mInstance = new CastEpisodeListDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read in initViews.
        args.putString("content id", contentId);
        args.putString("content type", contentType);
        mInstance.setArguments(args);
        return mInstance;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        Bundle args = getArguments();
        CastEpisodeListFragment castListFragment = CastEpisodeListFragment.newInstance(args.getString("content id"), args.getString("content type"));
        // Using the child fragment manager lets the hosted fragment reach this dialog through
        // getParentFragment, which its back handling relies on.
        getChildFragmentManager().beginTransaction().replace(R.id.root, castListFragment).commit();
    }
}
