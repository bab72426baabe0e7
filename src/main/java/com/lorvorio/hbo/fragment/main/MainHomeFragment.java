/*
 * Hosts the home tab. On lazy init it looks for an existing HomeContentListFragment child and
 * creates and loads one into R.id.root if none is found. It keeps a reference to that child so the
 * tab can later ask it to scroll back to the top. It has no presenter and no status bar.
 */
package com.lorvorio.hbo.fragment.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorvorio.hbo.common.BaseMainFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;

import hk.hbo.hbogo.R;

public class MainHomeFragment extends BaseMainFragment {
    /**
     * Stays null until onLazyInitView runs.
     */
    private HomeContentListFragment homeContentListFragment;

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
        homeContentListFragment = findChildFragment(HomeContentListFragment.class);
        if (homeContentListFragment == null) {
            // The field holds the existing child if one was found, or the one this call creates.
            loadRootFragment(R.id.root, homeContentListFragment = HomeContentListFragment.newInstance());
        }
    }

    /**
     * Does nothing before lazy init has filled the field; after that it scrolls the hosted home
     * list to its top.
     */
    public void refreshContent() {
        if (homeContentListFragment != null) homeContentListFragment.scrollToTop();
    }
}
