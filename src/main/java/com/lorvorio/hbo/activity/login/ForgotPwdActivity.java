/*
 * Lets a user request a password-reset email: the entered address is trimmed, checked, and sent
 * through LoginGoAndGuestModel.forgetPassword, and the outcome is shown in a one-button message
 * dialog. The Send button and the keyboard's Done, Next or Go action both lead to submitEmail, so
 * validation and the request live in one place. An inline invalid-email label appears when the
 * format check fails and hides again on any edit of the field. A loading indicator is turned on
 * before the request and turned off in the observer's onFinish. Back presses send an analytics
 * event before the usual back handling.
 */
package com.lorvorio.hbo.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.analytics.eventAction.BackEventAction;
import com.lorvorio.hbo.analytics.eventAction.PageForgetPasswordEventAction;
import com.lorvorio.hbo.bean.response.ForgetPasswordResponse;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.dialog.MessageIconDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;

import app.util.ErrorMessageUtil;
import app.util.StringUtils;

import retrofit2.HttpException;

public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_invalid_email)
    TextView mTvInvalidEmail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(R.string.forgot_your_password);
    }

    @Override
    protected void initData() {
        mIbBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        // The method reference passes submitEmail's result back, so the keyboard action counts as
        // handled only when a request was actually started.
        mEtEmail.setOnEditorActionListener(this::handleEditorAction);
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the invalid-email label, so the label stays up only until the
                // user starts correcting the address.
                mTvInvalidEmail.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null means this screen has no presenter of its own.
        return null;
    }

    @Override
    protected void initWindow() {
        // ADJUST_RESIZE lets the layout shrink above the keyboard, and STATE_HIDDEN keeps the
        // keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Only Done, Next and Go submit; any other action returns false, so the EditText keeps its
     * default handling for it.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_GO) {
            return submitEmail();
        }
        return false;
    }

    private boolean submitEmail() {
        String email = mEtEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        if (!StringUtils.isValidEmail(email)) {
            mTvInvalidEmail.setVisibility(View.VISIBLE);
            return false;
        } else {
            mTvInvalidEmail.setVisibility(View.GONE);
        }

        //发送邮件
        setLoadingVisibility(true);
        LoginGoAndGuestModel goAndGuestModel = new LoginGoAndGuestModel();
        subscribeWithPresenter(
                goAndGuestModel.forgetPassword(email),
                new DefaultObserver<ForgetPasswordResponse>() {
                    @Override
                    public void onSuccess(ForgetPasswordResponse response) {
                        // The status is compared with SUCCESS ignoring case; any other status
                        // shows the server's own message instead of the sent-confirmation string.
                        if ("SUCCESS".equalsIgnoreCase(response.getStatus())) {
                            showMessageDialog(getString(R.string.mail_sent_success));
                        } else {
                            showMessageDialog(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = ErrorMessageUtil.getErrorMessage(e);
                        // Only HTTP errors that yield a non-empty message get the dialog, and
                        // onFinish is called here so the loading indicator is cleared on this
                        // branch too. Every other error falls back to the default observer
                        // handling.
                        if (e instanceof HttpException && !TextUtils.isEmpty(errorMsg)) {
                            //弹出确认框
                            showMessageDialog(errorMsg);
                            onFinish();
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        setLoadingVisibility(false);
                    }
                });
        return true;
    }

    /**
     * The parameter carries any dialog message, not only an address: the success text, server
     * messages and error text all pass through it.
     */
    public void showMessageDialog(String emailAddress) {
        final MessageIconDialogFragment fragment = new MessageIconDialogFragment();
        fragment.setMessage(emailAddress);
        fragment.setConfirmText(getString(R.string.okay));
        fragment.show(getSupportFragmentManager(), "MessageIconDialogFragment");
    }

    @Override
    public void onBackPressedSupport() {
        // The analytics event is sent before the superclass handles the back press.
        new BackEventAction("Forgot Password", "Forgot Password").sendEvents();
        super.onBackPressedSupport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // The toolbar back button finishes directly, so unlike the system back key it
                // sends no BackEventAction.
                finish();
                break;
            case R.id.btn_send:
                new PageForgetPasswordEventAction("Send").sendEvents();
                submitEmail();
                break;
        }
    }
}
