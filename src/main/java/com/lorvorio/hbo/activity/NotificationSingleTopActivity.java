/*
 * Opens a content detail page from a notification. It reads the ContentBean from the "content tag"
 * extra. When offline it finishes and shows a network-error toast. When the extra is missing it
 * finishes silently. Otherwise the bean's detail fragment, requested with the "Notification"
 * source, becomes the root of fl_container, and a null fragment leaves the container empty.
 */
package com.lorvorio.hbo.activity;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import app.util.NetworkUtils;
import app.util.ToastUtil;

import me.yokeyword.fragmentation.SupportFragment;

public class NotificationSingleTopActivity extends BaseActivity {



    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_single_top;
    }

    @Override
    protected void initViews() {
        ContentBean contentBean = (ContentBean) getIntent().getSerializableExtra("content tag");
        // The network check comes before the null check, so an offline launch shows the toast even
        // when no bean was passed.
        if (!NetworkUtils.isNetworkConnected(this)) {
            finish();
            ToastUtil.showToast(R.string.network_error);
            return;
        }
        if (contentBean == null) {
            finish();
            return;
        }
        SupportFragment fragment = contentBean.getDetailFragment("Notification");
        if(fragment !=null){
            loadRootFragment(R.id.fl_container,fragment);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void bindViews() {

    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }
}
