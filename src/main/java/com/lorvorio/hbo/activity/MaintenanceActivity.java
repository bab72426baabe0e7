/*
 * Shows a maintenance screen with a single retry button. retryButton is assigned in bindViews, so
 * the base activity must call bindViews before initData attaches the listener. Retrying resets the
 * stored country flag, sets the "in_download_page" flag and restarts MainActivity, finishing this
 * screen. No presenter is used.
 */
package com.lorvorio.hbo.activity;

import android.view.View;
import android.widget.Button;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import app.util.SharedPrefs;

public class MaintenanceActivity extends BaseActivity {


    Button retryButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_maintenance;
    }

    @Override
    protected void initViews() {
    }


    @Override
    protected void initData() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 初始化为false，表示国家不支持或者未知
                SharedPrefs.putPreference(MaintenanceActivity.this, "is_valid_country", false);
                SharedPrefs.putPreference(MaintenanceActivity.this,"in_download_page",true);
                startActivityAndFinish(MainActivity.class);
                }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected void bindViews() {
        retryButton = (Button) findViewById(R.id.btn);
    }
}
