/*
 * Hosts the search tab: on lazy init it loads a SearchListFragment into R.id.root unless one is
 * already a child. It has no presenter and no status bar.
 */
package com.lorvorio.hbo.fragment.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorvorio.hbo.common.BaseMainFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.search.SearchListFragment;

import hk.hbo.hbogo.R;

public class MainSearchFragment extends BaseMainFragment {
    @Override
    protected void initFragment() {}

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
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The null check keeps a restored search list instead of adding another one.
        if (findChildFragment(SearchListFragment.class) == null) {
            loadRootFragment(R.id.root, new SearchListFragment());
        }
    }
}
