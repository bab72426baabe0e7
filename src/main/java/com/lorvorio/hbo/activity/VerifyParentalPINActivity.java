/*
 * Asks for the parental control PIN before a video is watched or downloaded. The expected PIN
 * comes from the "parental_control" object cached in SharedPrefs. Entering a fourth digit starts a
 * 500 ms timer, then the entered PIN is compared: a match returns result 11003 and closes the
 * screen, a mismatch shows an error and shakes the field. Forget PIN emails a reset to the address
 * in the "profile" object stored at launch, and cancel or back closes the screen without setting a
 * result.
 */
package com.lorvorio.hbo.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvorio.hbo.analytics.eventAction.DownloadCancelPinEventAction;
import com.lorvorio.hbo.analytics.eventAction.DownloadForgetPinEventAction;
import com.lorvorio.hbo.analytics.eventAction.PinEventAction;
import com.lorvorio.hbo.bean.request.Email;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SendEmailResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.PasswordView;
import com.lorvorio.hbo.widget.ToastUtils;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import app.api.ParentalControlRepo;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;

import java.util.concurrent.TimeUnit;

import tracking.SearchVideoEvent;

public class VerifyParentalPINActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_pin)
    PasswordView mEtPin;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.btn_forget_pin)
    Button mBtnForget_pin;
    @BindView(R.id.tv_pin_error)
    TextView mTvPinError;
    /**
     * Nullable because the back button is not in every layout variant; initData binds it only when
     * it is present.
     */
    @Nullable
    @BindView(R.id.ib_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_video_title)
    TextView mTvVideoTitle;
    @BindView(R.id.tv_video_tip)
    TextView mTvVideoTip;
    /**
     * Used only to tag the analytics events sent from this screen.
     */
    private ContentBean contentBean;
    /**
     * Stays null if the cached object is missing or cannot be read, and verifyPin then shows a
     * network error instead of comparing.
     */
    private ParentalControlResp parentalControl;
    /**
     * A non-null "download" extra switches the screen to download mode, which changes the tip text
     * and adds the download cancel and forget events.
     */
    private Object downloadExtra;

    /**
     * Sends nothing when the stored profile, its contact message or its email is missing. Any
     * exception on the way, such as a failed cast, is only printed. The "check email" toast
     * appears only after the request succeeds.
     */
    private void sendPinResetEmail() {
        try {
            ProfileResp profileResp = (ProfileResp) SharedPrefs.getObject(this, "profile");
            if (profileResp != null) {
                ProfileResp.ContactMessageBean contactMessageBean = profileResp.getContactMessage();
                if (contactMessageBean != null) {
                    String email = contactMessageBean.getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        ParentalControlRepo parentalControlRepo = new ParentalControlRepo();
                        subscribeWithPresenter(parentalControlRepo.sendResetPinEmail2(new Email(email)),
                                new DefaultObserver<SendEmailResp>() {
                                    @Override
                                    public void onSuccess(SendEmailResp value) {
                                        ToastUtils.showToastWithPadding(getString(R.string.check_email), 35);
                                    }
                                });
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showMessage(String message) {
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(message);
        messageDialogFragment.setButtonText(getString(R.string.ok))
                .show(getSupportFragmentManager(), "message");
    }

    private void verifyPin(String pin) {
        if (parentalControl == null) {
            showMessage(getString(R.string.network_error));
            return;
        }
        // The comparison is an exact string match against the cached PIN, so leading zeros count.
        if (pin.equals(parentalControl.getParentalControlPIN())) {
            KeyboardUtils.hideKeyboardForView(mEtPin);
            // The caller tells a verified PIN apart by result code 11003; cancel and back finish
            // without setting any result.
            setResult(11003);
            finish();
        } else {
            // The error stays visible until a new first digit is typed.
            mTvPinError.setVisibility(View.VISIBLE);
            mEtPin.shake();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_parental_pin;
    }


    @Override
    protected void initViews() {
        // Numeric input brings up the number keypad for the four-digit PIN.
        mEtPin.setInputType(InputType.TYPE_CLASS_NUMBER);
        contentBean = (ContentBean) getIntent().getSerializableExtra("contentBean");
        // 设置视频tittle
        String title = (String) getIntent().getSerializableExtra("video_title");
        if (!TextUtils.isEmpty(title)) {
            mTvVideoTitle.setVisibility(View.VISIBLE);
            mTvVideoTitle.setText(title);
        } else {
            mTvVideoTitle.setVisibility(View.GONE);
        }
        // 设置是在下载还是观看
        downloadExtra = getIntent().getSerializableExtra("download");
        if (downloadExtra != null) {
            mTvVideoTip.setText(getResources().getString(R.string.enter_pin_to_download));
        } else {
            mTvVideoTip.setText(getResources().getString(R.string.enter_pin_to_watch));
        }
        try {
            // The keyboard is shown only if this read does not throw, because both calls share the
            // try block.
            parentalControl = (ParentalControlResp) SharedPrefs.getObject(this, "parental_control");
            KeyboardUtils.showKeyboard(mEtPin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new SearchVideoEvent("Enter Pin to Watch", contentBean).send();
    }

    @Override
    protected void initData() {
        if (null != mBtnBack) {
            mBtnBack.setOnClickListener(this);
        }
        mBtnCancel.setOnClickListener(this);
        mBtnForget_pin.setOnClickListener(this);
        mEtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each time the text reaches four digits, a single 500 ms timer starts. It
                // verifies the PIN captured at that moment, for example "1234", even if the field
                // changes during the delay.
                String pin = mEtPin.getText().toString();
                if (!TextUtils.isEmpty(pin)) {
                    // When four digits are entered, verify after a short delay.
                    if (pin.length() == 4) {
                        new PinEventAction("Enter PIn", contentBean).sendEvents();
                        subscribeWithPresenter(Observable.interval(500, TimeUnit.MILLISECONDS).take(1),
                                new DefaultObserver<Long>() {
                                    @Override
                                    public void onSuccess(Long tick) {
                                        verifyPin(pin);
                                    }
                                });
                    } else if (pin.length() == 1) {
                        // Typing a new first digit after a wrong PIN hides the earlier error.
                        mTvPinError.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViewState() {
        // Forget PIN is hidden when offline, since it only works by sending a reset email request.
        mBtnForget_pin.setVisibility(NetworkUtils.isConnected(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Download-mode screens send an extra cancel event before the usual close.
                if (downloadExtra != null) {
                    new DownloadCancelPinEventAction().sendEvents();
                }
                KeyboardUtils.hideKeyboardForView(mEtPin);
                finish();
                break;
            case R.id.btn_forget_pin:
                if (downloadExtra != null) {
                    new DownloadForgetPinEventAction().sendEvents();
                }
                // Sends the analytics events, then the reset email request.
                new PinEventAction("Forget PIn", contentBean).sendEvents();
                sendPinResetEmail();
                break;
            case R.id.ib_back:
                KeyboardUtils.hideKeyboardForView(mEtPin);
                finish();
                break;
            default:
                break;
        }
    }
}
