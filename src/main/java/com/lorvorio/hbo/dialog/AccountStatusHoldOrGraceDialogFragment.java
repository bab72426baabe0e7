/*
 * Shows a full-screen message with two buttons built around a ProfileResp. newInstance stores the
 * profile and a ButtonListener in fields. initViews replaces the layout's title and body only when
 * VerifyLoginOrPinUtils.isDunningGrace accepts the profile; otherwise the layout's own text stays.
 * Both buttons go through onClick, which reports the press to the listener and then dismisses.
 */
package com.lorvorio.hbo.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import app.util.VerifyLoginOrPinUtils;

public class AccountStatusHoldOrGraceDialogFragment extends com.lorvorio.hbo.common.BaseDialogFragment<BasePresenter> implements View.OnClickListener{

    private ProfileResp profile;
    private ButtonListener listener;

    /**
     * Profile and listener live only in fields, not in fragment arguments, so an instance the
     * system recreates through the no-argument constructor has both null; initViews and onClick
     * tolerate that.
     */
    public static AccountStatusHoldOrGraceDialogFragment newInstance(ProfileResp profile, ButtonListener listener) {
        final AccountStatusHoldOrGraceDialogFragment f = new AccountStatusHoldOrGraceDialogFragment();

        f.setProfile(profile);
        f.setListener(listener);
        return f;
    }

    public void setProfile(ProfileResp profile) {
        this.profile = profile;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_full_screen_message_icon;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Any click dismisses, even with no listener set; btn1 maps to onPrimaryClick and btn2 to
     * onSecondaryClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_full_screen_btn1:
                if (listener != null)
                    listener.onPrimaryClick();
                break;
            case R.id.btn_full_screen_btn2:
                if (listener != null)
                    listener.onSecondaryClick();
                break;
        }
        dismiss();
    }

    @Override
    protected void initData() {
        // Relies on the button fields already being filled by the view binding.
        mBtnFullScreenBtn1.setOnClickListener(this);
        mBtnFullScreenBtn2.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        if (profile != null && profile.getAccountDataBean() != null) {
            if (VerifyLoginOrPinUtils.isDunningGrace(profile)){
                // The title is the R.string.hey text, a space, the contact's first name and a
                // comma.
                mTvFullScreenMessageTitle.setText(getString(R.string.hey) + " " + profile.getContactMessage().getFirstName() + ",");
                mTvFullScreenMessageBody.setText(R.string.a_problem_with_your_subscription_renewal);
            }
        }
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @BindView(R.id.tv_full_screen_message_title)
    TextView mTvFullScreenMessageTitle;
    @BindView(R.id.tv_full_screen_message_body)
    TextView mTvFullScreenMessageBody;
    @BindView(R.id.btn_full_screen_btn1)
    Button mBtnFullScreenBtn1;
    @BindView(R.id.btn_full_screen_btn2)
    Button mBtnFullScreenBtn2;

    public interface ButtonListener {
        void onPrimaryClick();
        void onSecondaryClick();
    }
}
