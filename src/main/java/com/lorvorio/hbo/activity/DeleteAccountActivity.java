package com.lorvorio.hbo.activity;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.more.AccountDeleteFragment;

import hk.hbo.hbogo.R;

/**
 * Phone host of the account-deletion notice. Tablets push AccountDeleteFragment into their own
 * stack instead; phones open this activity, whose only fragment is that notice, so the notice's
 * back button closes the activity.
 */
public class DeleteAccountActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initViews() {
        loadRootFragment(R.id.root, new AccountDeleteFragment());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
