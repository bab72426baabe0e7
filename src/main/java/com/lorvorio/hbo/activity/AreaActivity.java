package com.lorvorio.hbo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

/**
 * Shown in place of the app when the current territory is not served. Splash, the foreground
 * check and the More list pass the geog result as the "GeogBean" extra; the connectivity re-route
 * passes none, and then the last fetched geog is used. The location line shows the country and IP
 * address the territory was decided from. Retry starts over from the splash, which checks the
 * territory again.
 */
public class AreaActivity extends BaseActivity {

    @BindView(R.id.tv_hint)
    TextView mHintTv;
    @BindView(R.id.tv_location)
    TextView mLocationTv;
    @BindView(R.id.btn)
    Button mRetryBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_area;
    }

    @Override
    protected void initViews() {
        mHintTv.setText(R.string.not_available_in_your_region);

        GeogBean geogBean = (GeogBean) getIntent().getSerializableExtra("GeogBean");
        if (geogBean == null) {
            geogBean = GeogModel.getInstance().getGeog2();
        }
        // Without any geog, or with neither country nor IP in it, the location line is hidden.
        if (geogBean == null || TextUtils.isEmpty(geogBean.getCountry()) && TextUtils.isEmpty(geogBean.getIp())) {
            mLocationTv.setVisibility(View.GONE);
        } else {
            mLocationTv.setText(getString(R.string.your_location_and_ip,
                    geogBean.getCountry() == null ? "" : geogBean.getCountry(),
                    geogBean.getIp() == null ? "" : geogBean.getIp()));
            mLocationTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        mRetryBtn.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        startActivityAndFinish(SplashActivity.class);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
