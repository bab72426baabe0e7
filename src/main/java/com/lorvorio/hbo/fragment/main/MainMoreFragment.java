/*
 * Hosts the "more" tab: on lazy init it loads a MoreListFragment into R.id.root if none exists. It
 * can also pop pages pushed above that root list.
 */
package com.lorvorio.hbo.fragment.main;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lorvorio.hbo.common.BaseMainFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.more.MoreListFragment;

import hk.hbo.hbogo.R;

public class MainMoreFragment extends BaseMainFragment {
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
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (findChildFragment(MoreListFragment.class) == null) {
            loadRootFragment(R.id.root, new MoreListFragment());
        }
    }

    /**
     * Calls onBackPressedSupport only when the child fragment manager holds more than one
     * fragment, so with just the root list left nothing happens.
     */
    public void popChildFragment() {
        if (getChildFragmentManager().getFragments().size() > 1) {
            onBackPressedSupport();
        }
    }
}
