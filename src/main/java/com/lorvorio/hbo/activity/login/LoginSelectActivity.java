/*
 * Presents a login-choice screen and sends each tap to the next screen or back to the caller.
 * whereToLogin comes from the launching intent and is forwarded to the login screen. onClick picks
 * between two screens according to GeogModel.isFeatureDisabled(). The browse button and the back
 * action both finish this activity with result code 12001.
 */
package com.lorvorio.hbo.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.Map;
import java.util.TreeMap;

public class LoginSelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.btn_browse)
    Button mBtnBrowse;

    /**
     * Null if the caller set no WHERE_TO_LOGIN extra; it is forwarded unchanged when login is
     * chosen.
     */
    public String whereToLogin;
    /**
     * Bound as optional, so the layout may omit this view and the field then stays null.
     */
    @BindView(R.id.dont_have_an_account)
    @Nullable
    TextView dontHaveAccountTv;
    @Override
    protected BasePresenter createPresenter() {
        // No presenter is returned; this screen only starts other activities or finishes.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_select;
    }

    @Override
    protected void initViews() {
        whereToLogin = getIntent().getStringExtra("WHERE_TO_LOGIN");
    }

    @Override
    protected void initData() {
        mBtnLogin.setOnClickListener(this);
        mBtnBrowse.setOnClickListener(this);
        // Guarded because the optional binding leaves the field null when the layout has no such
        // view.
        if (dontHaveAccountTv != null)
            dontHaveAccountTv.setOnClickListener(this);
    }


    @Override
    protected void initListeners() {
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public void onBackPressedSupport() {
        // Back and the browse button both end here, handing result code 12001 to the caller before
        // closing.
        setResult(12001);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_login:
                Intent intent;
                // When the check returns true the guest login screen opens; otherwise
                // HKLoginAndRegisterActivity opens, with account_operate_type telling it to start
                // in login mode.
                if (GeogModel.isFeatureDisabled()) {
                    intent = new Intent(this, LoginGuestActivity.class);
                } else {
                    intent = new Intent(this, HKLoginAndRegisterActivity.class);
                }
                intent.putExtra("WHERE_TO_LOGIN", this.whereToLogin);
                intent.putExtra("account_operate_type", "type_login");
                startActivity(intent);
                break;
            case R.id.dont_have_an_account:
                // Unlike login, registration ignores whereToLogin and always sends
                // jump_from_welcome, with type_register_phl as the operation type.
                Map<String, Object> params = new TreeMap<>();
                params.put("WHERE_TO_LOGIN", "jump_from_welcome");
                params.put("account_operate_type", "type_register_phl");
                if (GeogModel.isFeatureDisabled()) {
                    startActivityWithExtras(params, RegisterActivity.class);
                } else {
                    startActivityWithExtras(params, HKLoginAndRegisterActivity.class);
                }
                break;
            case R.id.btn_browse:
                onBackPressedSupport();
                break;
        }

    }
}
