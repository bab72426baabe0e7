/*
 * Intro screen that turns taps on four views into calls on the hosting activity through the
 * AccountWebListener callbacks. The host must implement that interface: onAttach fails at once if
 * it does not, and onDetach drops the reference. initFragment makes this fragment the one click
 * listener for all four views, and onClick dispatches on the view id.
 */
package com.lorvorio.hbo.fragment.account;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;

import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;

import hk.hbo.hbogo.R;

public class AccountIntroFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iv_close)
    ImageButton mIvClose;
    @BindView(R.id.btn_sign_in)
    Button mBtnSignIn;
    @BindView(R.id.btn_browse)
    Button mBtnBrowse;
    @BindView(R.id.btn_sign_up)
    Button mBtnSignUp;

    /**
     * Holds the host activity; non-null only between onAttach and onDetach, which is why every
     * branch of onClick checks it first.
     */
    private AccountWebListener listener;

    @Override
    protected int getLayout() {
        return R.layout.fragment_account_intro;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initFragment() {
        mIvClose.setOnClickListener(this);
        mBtnSignIn.setOnClickListener(this);
        mBtnBrowse.setOnClickListener(this);
        mBtnSignUp.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails here, at attach time, not later on the first tap.
        if (context instanceof AccountWebListener) {
            listener = (AccountWebListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement AccountWebListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The close icon calls browse(), the same callback as the browse button, so dismissing
            // the intro behaves like choosing to browse.
            case R.id.iv_close:
                if (listener != null) {
                    listener.browse();
                }
                break;
            case R.id.btn_sign_in:
                if (listener != null) {
                    listener.signIn();
                }
                break;
            case R.id.btn_browse:
                if (listener != null) {
                    listener.browse();
                }
                break;
            case R.id.btn_sign_up:
                if (listener != null) {
                    listener.signUp();
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference once detached; a click that still arrives is then
        // ignored by the null checks in onClick.
        listener = null;
    }

    /**
     * Callbacks the host activity must implement; one is invoked per tap, and close and browse
     * share browse().
     */
    public interface AccountWebListener {
        void signIn();
        void browse();
        void signUp();
    }
}
