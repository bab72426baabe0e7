/*
 * Shows a short success screen with an optional title and message, then goes back on its own after
 * three seconds or when back is tapped. newInstance stores the title in the arguments. setMessage
 * must be called before initFragment for the message to appear. initFragment schedules the delayed
 * back action on a Handler that onBackPressedSupport and onDestroyView cancel.
 */
package com.lorvorio.hbo.fragment.more;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

import app.util.DeviceUtils2;

import org.greenrobot.eventbus.EventBus;

public class EditSuccessFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ib_back)
    ImageButton mBackButton;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.success_message)
    TextView mSuccessMessageTv;

    private Handler handler;
    private Runnable backRunnable;

    public static EditSuccessFragment newInstance(String title) {
        EditSuccessFragment fragment = new EditSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title tag", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_edit_profile_success;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initFragment() {
        // Assumes the arguments were set by newInstance; a fragment built another way has null
        // arguments and this line throws.
        String param = getArguments().getString("title tag");
        if (!TextUtils.isEmpty(param)) {
            mTitleTv.setText(param);
        }
        handler = new Handler();
        backRunnable = new Runnable() {
            @Override
            public void run() {
                onClickBackButton();
            }
        };
        // 3000 ms later the runnable calls onClickBackButton, the same action as tapping back,
        // unless the callback was removed first.
        handler.postDelayed(backRunnable, 3000);
        mBackButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(message)) {
            mSuccessMessageTv.setText(message);
        }
        // On tablets the change-password success screen hides its back button, leaving the timer
        // as the way out.
        if (getString(R.string.change_password).equals(param)) {
            if (DeviceUtils2.isTablet()) {
                mBackButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Cancel the pending auto-back so it cannot fire after this manual back handling.
        if (handler != null) {
            handler.removeCallbacks(backRunnable);
        }
        if (DeviceUtils2.isTablet()) {
            // The title on screen decides the tablet path: any title other than the
            // change-password string posts an empty ProfileResp on the default EventBus. Phones
            // instead finish the host activity, and true consumes the back press either way.
            if (!getString(R.string.change_password).equals(mTitleTv.getText().toString())) {
                EventBus.getDefault().post(new ProfileResp());
            }
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            onClickBackButton();
        }
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacks(backRunnable);
        }
        super.onDestroyView();
    }

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }
}
