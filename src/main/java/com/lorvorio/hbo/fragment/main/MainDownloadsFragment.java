/*
 * Hosts the downloads tab: when the view is first lazily initialised it puts a
 * DownloadListFragment into the R.id.root container, unless a child of that type already exists.
 * It has no presenter and no status bar.
 */
package com.lorvorio.hbo.fragment.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorvorio.hbo.common.BaseMainFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.downloads.DownloadListFragment;

import hk.hbo.hbogo.R;

public class MainDownloadsFragment extends BaseMainFragment {
    @Override
    protected void initFragment() {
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
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // A restored child list is reused here, so recreating the fragment does not stack a second
        // list on top of it.
        if (findChildFragment(DownloadListFragment.class) == null) {
            loadRootFragment(R.id.root, new DownloadListFragment());
        }
    }
}
