/*
 * Shows a subscribers-only message page with a subscribe button and a browse button; initFragment
 * sets the texts and then attaches the click handlers. Subscribe opens a registration screen
 * chosen by GeogModel.isFeatureDisabled and then goes back, while browse just goes back.
 */
package com.lorvorio.hbo.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.api.GeogModel;

import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.RegisterActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

public class MessageFragment extends BaseFragment {

    @BindView(R.id.dialog_message_icon_content)TextView mDialogMessageIconContent;
    @BindView(R.id.btn_confirm)TextView mSubscribeTv;
    @BindView(R.id.btn_cancel)TextView mBrowseTv;


    private void setupListeners() {
        mSubscribeTv.setOnClickListener(this::onSubscribeClick);
        mBrowseTv.setOnClickListener(this::onBrowseClick);
    }

    private void setupViews() {
        mDialogMessageIconContent.setText(R.string.available_for_subscribers);
        mSubscribeTv.setText(R.string.subscribe);
        mBrowseTv.setText(R.string.browse_hbo_go);
        mBrowseTv.setAllCaps(true);
        mBrowseTv.setVisibility(View.VISIBLE);
    }

    private void onSubscribeClick(View view) {
        // The label is compared with the same subscribe string that setupViews put on the button,
        // and the result decides whether an intent is built.
        String btnName = mSubscribeTv.getText().toString().trim();
        Intent intent = null;
        if(getString(R.string.subscribe).equals(btnName)){
            // A disabled feature sends the user to RegisterActivity and otherwise to
            // HKLoginAndRegisterActivity; both get the same two extras, which mark a register
            // request coming from a VOD detail page.
            if (GeogModel.isFeatureDisabled()){
                intent = new Intent(mContext, RegisterActivity.class);
            }else{
                intent = new Intent(mContext, HKLoginAndRegisterActivity.class);
            }
            intent.putExtra("WHERE_TO_LOGIN", "jump_from_vod_detail");
            intent.putExtra("account_operate_type", "type_register");
        }
        startActivity(intent);
        // Leaves this page after starting the new screen.
        onClickBackButton();

    }

    private void onBrowseClick(View view) {
        onClickBackButton("","");
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initFragment() {
        setupViews();
        setupListeners();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
