/*
 * Hosts the login-and-register flow in a single container. The four entry extras are read from the
 * launching intent and passed to LoginOptionFragment, which is loaded into fl_container once a 50
 * ms timer fires. Clicks, data setup and window setup are left empty here. Back always closes the
 * screen and returns result code 12001 to the caller.
 */
package com.lorvorio.hbo.activity.login;

import android.view.View;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.account.LoginOptionFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class HKLoginAndRegisterActivity extends BaseActivity implements View.OnClickListener{

    private String whereToLogin;
    private String accountOperateType;
    private String sessionToken;
    private String hboAsia;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_and_register;
    }

    @Override
    protected void initViews() {
        // A missing extra becomes null, and null is passed on to the fragment unchanged.
        whereToLogin = getIntent().getStringExtra("WHERE_TO_LOGIN");
        accountOperateType = getIntent().getStringExtra("account_operate_type");
        sessionToken = getIntent().getStringExtra("session_token");
        hboAsia  = getIntent().getStringExtra("HBO_Asia");
        //短暂延迟后再replaceFragment
        subscribeWithPresenter(Observable.timer(50,TimeUnit.MILLISECONDS), new DefaultObserver<Long>(){
            @Override
            public void onSuccess(Long aLong) {
                loadRootFragment(R.id.fl_container,
                        LoginOptionFragment.newInstance(whereToLogin,accountOperateType,sessionToken,hboAsia
                        ));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initWindow() {

    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        // super is not called; the activity sets result 12001 and finishes directly.
        setResult(12001);
        finish();
    }
}
