package com.lorvorio.hbo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.DeeplinkNoEmailFragment;

import hk.hbo.hbogo.R;

/**
 * Host of the web sign-in for an operator link whose token carries no email. It takes the token
 * and operator id under the extras the splash keeps them in ("jwt token", "operator id") and runs
 * DeeplinkNoEmailFragment with them; the fragment stores the session and profile and closes this
 * activity when the web flow returns. The app's foreground checks skip this screen, so a resume
 * does not reroute the user in the middle of the web flow.
 */
public class DeeplinkActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // The argument keys are the ones DeeplinkNoEmailFragment reads.
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.sign_in));
        args.putString("jwt_token", intent.getStringExtra("jwt token"));
        args.putString("channel partner id", intent.getStringExtra("operator id"));
        DeeplinkNoEmailFragment fragment = new DeeplinkNoEmailFragment();
        fragment.setArguments(args);
        loadRootFragment(R.id.root, fragment);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
