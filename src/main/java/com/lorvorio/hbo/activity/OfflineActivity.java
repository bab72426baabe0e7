/*
 * Shown when there is no network. With a stored session token and at least one download below
 * completed status, it shows the login_offline hint and a visible button. Otherwise it shows the
 * other hint and hides the button. The button resets the country flag, sets the "in_download_page"
 * flag, starts MainActivity and finishes. OfflineActivity_ViewBinding fills in both views.
 */
package com.lorvorio.hbo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.greendao.DownloadTaskBean;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DownloadDbUtils;
import app.util.SharedPrefs;

public class OfflineActivity extends BaseActivity {

    @BindView(R.id.tv_hint)
    TextView mHintTv;
    @BindView(R.id.btn)
    Button mBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline;
    }

    @Override
    protected void initViews() {
        String sessionToken = (String) SharedPrefs.getPreference(this, "session_token", "");
        List<DownloadTaskBean> listDownloadMatching = DownloadDbUtils.listStatusBelowCompleted();
        // A null download list is treated the same as an empty one.
        if (!TextUtils.isEmpty(sessionToken) && listDownloadMatching != null && listDownloadMatching.size() > 0) {
            mHintTv.setText(R.string.login_offline);
            mBtn.setVisibility(View.VISIBLE);
        } else {
            mHintTv.setText(R.string.nolgoin_offline);
            // INVISIBLE rather than GONE, so the button's space is kept in the layout.
            mBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initData() {
        mBtn.setOnClickListener(this::onDownloadClick);
    }

    // 前往下载列表
    private  void onDownloadClick(View view) {
        // 初始化为false，表示国家不支持或者未知
        SharedPrefs.putPreference(this, "is_valid_country", false);
        SharedPrefs.putPreference(this,"in_download_page",true);
        startActivityAndFinish(MainActivity.class);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void bindViews() {

    }
}
