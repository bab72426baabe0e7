/*
 * Shows the forgot-PIN screen from activity_forgot_pin. Both back controls close it, and reset_pin
 * opens MoreSettingActivity with the forgot_pin resource id as "setting_type", leaving this screen
 * on the back stack.
 */
package com.lorvorio.hbo.activity.login;

import android.content.Intent;
import android.view.View;

import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

public class ForgotPINActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pin;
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
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.go_back_to).setOnClickListener(this);
        findViewById(R.id.reset_pin).setOnClickListener(this);
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.go_back_to:
                finish();
                break;
            case R.id.reset_pin:
                Intent intent = new Intent(this, MoreSettingActivity.class);
                // The extra holds the int resource id, not the text, so the receiver must read it
                // as an int.
                intent.putExtra("setting_type", R.string.forgot_pin);
                startActivity(intent);
                break;
        }
    }
}
