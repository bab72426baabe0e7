/*
 * Plain host activity that loads a new DeviceManagementFragment into the R.id.root container of
 * the shared fragment_main_home layout, with no views, data or presenter of its own.
 */
package com.lorvorio.hbo.activity.login;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.more.DeviceManagementFragment;

import hk.hbo.hbogo.R;

public class DeviceManagerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupContent() {
        loadRootFragment(R.id.root, DeviceManagementFragment.newInstance());
    }
}
