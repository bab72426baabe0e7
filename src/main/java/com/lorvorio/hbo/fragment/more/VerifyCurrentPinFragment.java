/*
 * Asks for the current four-digit parental control PIN and, once it matches, opens the
 * change-limit, change-PIN or manage screen, as chosen by the control_type argument. initFragment
 * reads the arguments, creates the API repo and starts loadParentalControl, which fetches the
 * settings into parentalControl; when parental control is off, it skips the check and calls
 * navigateNext at once. Each time four characters are entered, afterTextChanged waits 500 ms and
 * verifyPin compares them with the fetched PIN on the device. Tablets load the next screen inside
 * this fragment and shift the content above the keyboard, while phones replace this fragment.
 */
package com.lorvorio.hbo.fragment.more;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.ParentalControlRepo;
import app.util.DeviceUtils2;
import app.util.KeyboardUtils;
import app.util.SharedPrefs;

import butterknife.BindView;

import com.lorvorio.hbo.activity.login.ManagerFragment;
import com.lorvorio.hbo.analytics.eventAction.BaseEventAction;
import com.lorvorio.hbo.bean.request.Email;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SendEmailResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.PasswordView;
import com.lorvorio.hbo.widget.ToastUtils;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import app.util.ToastUtil;

import java.util.concurrent.TimeUnit;

public class VerifyCurrentPinFragment extends BaseFragment implements View.OnClickListener,
        TextWatcher {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_pin)
    PasswordView mEtPin;
    @BindView(R.id.tv_pin_error)
    TextView mTvPinError;
    @BindView(R.id.tv_reset_pin)
    TextView mTvResetPin;

    @BindView(R.id.tv_tips)
    @Nullable
    TextView mTvTips;

    @BindView(R.id.cl_root)
    ConstraintLayout mClRoot;

    /**
     * Mode from the control_type argument (type_update_limit, type_change_pin or type_manage); it
     * picks the title, the next screen and the reset-PIN analytics label.
     */
    private String controlType;
    private String whereToLogin;
    private ParentalControlRepo parentalApi;

    /**
     * Settings from the last successful fetch in which parental control is on; null until then,
     * and it stays null when control is off, so navigateNext falls back to the arguments.
     */
    private ParentalControlResp parentalControl;

    private Handler handler = new Handler();

    /**
     * Registered only on tablets, in initAndLoad, and removed in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Upward shift in pixels, measured the first time the keyboard is detected and reused after
     * that; 0 means it has not been measured yet.
     */
    private int keyboardOffset;

    /**
     * Same as newInstance, but also stores parental_limit, which navigateNext passes on for a PIN
     * change when no settings were fetched; an empty limit is not stored.
     */
    public static VerifyCurrentPinFragment newInstanceWithLimit(String controlType,
                                                                String parental_limit, String whereToLogin) {
        VerifyCurrentPinFragment fragment = newInstance(controlType, whereToLogin);
        Bundle args = fragment.getArguments();
        if (args != null && !TextUtils.isEmpty(parental_limit)) {
            args.putString("parental_limit", parental_limit);
            fragment.setArguments(args);
        }
        return fragment;
    }

    public static VerifyCurrentPinFragment newInstance(String controlType, String whereToLogin) {

        VerifyCurrentPinFragment fragment = new VerifyCurrentPinFragment();
        Bundle args = new Bundle();
        args.putString("control_type", controlType);
        args.putString("WHERE_TO_LOGIN", whereToLogin);

        fragment.setArguments(args);
        return fragment;
    }

    private void loadParentalControl() {
        setLoadingVisibility(true);
        // Reads the session token from preferences, with an empty string when none is stored, and
        // requests the current settings with it.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        subscribeNetworkTask(parentalApi.getParentalControl2(sessionToken),
                new DefaultObserver<ParentalControlResp>() {
                    @Override
                    public void onSuccess(ParentalControlResp resp) {
                        // Code "1" and control not "false": show the form, cache the response
                        // under parental_control, keep it for verifyPin and, on phones, open the
                        // keyboard.
                        if ("1".equals(resp.getResponseCode()) && !"false".equals(resp.getParentalControl())) {
                            findViewById(R.id.root).setVisibility(View.VISIBLE);
                            SharedPrefs.putObject(getActivity(), "parental_control", resp);
                            parentalControl = resp;
                            if (!DeviceUtils2.isTablet()) {
                                KeyboardUtils.showKeyboard(mEtPin);
                            }
                        } else if ("1".equals(resp.getResponseCode())) {
                            if (DeviceUtils2.isTablet()) {
                                findViewById(R.id.root).setVisibility(View.VISIBLE);
                            }
                            navigateNext();
                        } else {
                            // Any other response code shows the form together with a network error
                            // toast.
                            findViewById(R.id.root).setVisibility(View.VISIBLE);
                            ToastUtil.showToastMessage(getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoadingVisibility(false);
                    }
                });
    }

    private void initAndLoad() {
        // loadParentalControl uses parentalApi, so initFragment creates the repo before calling
        // this method.
        loadParentalControl();
        if (DeviceUtils2.isTablet()) {
            // Shifts the root so the reset-PIN link stays in view when the keyboard opens.
            layoutListener = addLayoutListener(mClRoot, mTvResetPin);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        mIbBack.setOnClickListener(this);
        mEtPin.addTextChangedListener(this);
        mTvResetPin.setOnClickListener(this);
        mClRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch released on the root hides the tips text; returning false leaves the
                // event unconsumed.
                if (v.getId() != R.id.tv_reset_pin && MotionEvent.ACTION_UP == event.getAction()) {
                    if (mTvTips != null && mTvTips.getVisibility() == View.VISIBLE) {
                        mTvTips.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Four characters schedule one check 500 ms later; typing the first character of a new
        // attempt hides the error from the last miss, e.g. 1234 wrong, then clearing and typing 5
        // clears the error.
        final String pin = mEtPin.getText().toString();
        if (!TextUtils.isEmpty(pin)) {
            if (pin.length() == 4) {
                Observable<Long> onlyOne;
                // take(1) ends the interval after its first tick, which gives a single delayed
                // emission.
                onlyOne = Observable.interval(500, TimeUnit.MILLISECONDS).take(1);
                subscribeNetworkTask(onlyOne, new DefaultObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        verifyPin(pin);
                    }
                });
            } else if (pin.length() == 1) {
                mTvPinError.setVisibility(View.GONE);
            }
        }

    }

    private void navigateNext() {
        KeyboardUtils.hideKeyboard(getActivity());
        // Routes by controlType: on tablets it hides all_views and loads the next fragment into
        // R.id.root inside this one, while on phones startWithPop replaces this fragment.
        if ("type_update_limit".equalsIgnoreCase(controlType)) {
            if (DeviceUtils2.isTablet()) {
                findViewById(R.id.all_views).setVisibility(View.GONE);
                // The current PIN and level come from the fetched settings and are null when no
                // settings were kept.
                String currentPin = null;
                if (parentalControl != null) {
                    currentPin = parentalControl.getParentalControlPIN();
                }
                String currentLevel = null;
                if (parentalControl != null) {
                    currentLevel = parentalControl.getParentalControlLevel();
                }
                loadRootFragment(R.id.root, ChangeParentalLimitFragment.newInstance(currentPin, currentLevel, getArguments().getString("WHERE_TO_LOGIN")));
            } else {
                String currentPin = null;
                if (parentalControl != null) {
                    currentPin = parentalControl.getParentalControlPIN();
                }
                String currentLevel = null;
                if (parentalControl != null) {
                    currentLevel = parentalControl.getParentalControlLevel();
                }
                startWithPop(ChangeParentalLimitFragment.newInstance(currentPin, currentLevel, getArguments().getString("WHERE_TO_LOGIN")));
            }
        } else if ("type_change_pin".equalsIgnoreCase(controlType)) {
            if (DeviceUtils2.isTablet()) {
                findViewById(R.id.all_views).setVisibility(View.GONE);
                // The limit uses the fetched level when there is one and otherwise the
                // parental_limit argument, as when control was off; in that case currentPin is
                // null and is passed on as the old PIN.
                String parental_limit = null;

                if (parentalControl != null) {
                    parental_limit = parentalControl.getParentalControlLevel();
                } else {
                    if (getArguments() != null) {
                        parental_limit = getArguments().getString("parental_limit");
                    }
                }

                String currentPin = null;
                if (parentalControl != null) {
                    currentPin = parentalControl.getParentalControlPIN();
                }

                loadRootFragment(R.id.root, UpdateParentalPinFragment.newInstance(parental_limit, currentPin, getArguments().getString("WHERE_TO_LOGIN")));
            } else {
                String parental_limit = null;

                if (parentalControl != null) {
                    parental_limit = parentalControl.getParentalControlLevel();
                } else {
                    if (getArguments() != null) {
                        parental_limit = getArguments().getString("parental_limit");
                    }
                }

                String currentPin = null;
                if (parentalControl != null) {
                    currentPin = parentalControl.getParentalControlPIN();
                }

                startWithPop(UpdateParentalPinFragment.newInstance(parental_limit, currentPin, getArguments().getString("WHERE_TO_LOGIN")));
            }
        } else if ("type_manage".equalsIgnoreCase(controlType)) {
            // The manage screen receives only the caller tag.
            ManagerFragment fragment = new ManagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("WHERE_TO_LOGIN", whereToLogin);
            fragment.setArguments(bundle);
            if (DeviceUtils2.isTablet()) {
                findViewById(R.id.all_views).setVisibility(View.GONE);
                loadRootFragment(R.id.root, fragment);
            } else {
                startWithPop(fragment);
            }
        }
    }

    /**
     * Sends a reset email to the address in the cached profile; if there is no profile, no contact
     * or no email, nothing is sent and no message is shown, and any exception is only printed.
     */
    private void sendResetEmail() {
        try {
            ProfileResp profile = (ProfileResp) SharedPrefs.getObject(mContext, "profile");
            if (profile != null) {
                ProfileResp.ContactMessageBean contactMessage = profile.getContactMessage();
                if (contactMessage != null) {
                    String email = contactMessage.getEmail();
                    if (!TextUtils.isEmpty(email)) {
                        subscribeNetworkTask(parentalApi.sendResetPinEmail2(new Email(email)),
                                new DefaultObserver<SendEmailResp>() {
                                    @Override
                                    public void onSuccess(SendEmailResp sendEmailResp) {
                                        if (mTvTips != null) {
                                            handler.removeCallbacksAndMessages(null);
                                        }
                                        ToastUtils.showToast(getString(R.string.check_email));
                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs on every layout pass and compares the window's visible bottom with the root view height
     * to tell whether the keyboard is up.
     */
    public ViewTreeObserver.OnGlobalLayoutListener addLayoutListener(final View mainView,
                                                                     final View scrollToView) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mainView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mainView.getRootView().getHeight();
                int heightDiff = screenHeight - r.bottom;
                // keyboard is shown: shift the view so that scrollToView stays visible
                if (heightDiff > 100) {
                    // Measured only once, because later measurements would already include the
                    // translation applied here.
                    if (keyboardOffset == 0) {
                        final int[] location = new int[2];
                        scrollToView.getLocationInWindow(location);
                        keyboardOffset = location[1] + scrollToView.getHeight() - r.bottom;
                    }

                    // A zero or negative offset means the view is already above the keyboard, so
                    // nothing is moved.
                    if (keyboardOffset > 0) {
                        mainView.setTranslationY(-keyboardOffset);
                    }
                } else {
                    // When the keyboard is hidden, the view returns to its original position.
                    mainView.setTranslationY(0);
                }
            }
        };
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    private void removeLayoutListener(View mainView, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        // Does nothing when no listener was registered, as on phones.
        if (layoutListener != null) {
            mainView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_verify_current_pin;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initFragment() {
        // Reads the mode and caller tag, sets the title, and then creates the repo before
        // initAndLoad needs it.
        controlType = getArguments().getString("control_type");
        whereToLogin = getArguments().getString("WHERE_TO_LOGIN");
        if ("type_update_limit".equalsIgnoreCase(controlType)) {
            mTvTitle.setText(R.string.enter_pin);
        } else if ("type_change_pin".equalsIgnoreCase(controlType)) {
            if ("jump_from_vod_detail".equals(whereToLogin) ||
                    "jump_from_welcome".equals(whereToLogin)) {
                mTvTitle.setText(R.string.set_parental_control_pin);
            } else {
                mTvTitle.setText(R.string.enter_pin);
            }
        } else if ("type_manage".equals(controlType)) {
            mTvTitle.setText(R.string.manage);
        }

        mEtPin.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        parentalApi = new ParentalControlRepo();

        initAndLoad();
        initListeners();
    }

    @Override
    public boolean isNeedStatusBar() {
        if (DeviceUtils2.isTablet()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onClickBackButton("Parental Control select", "Parental Control select");
                break;
            case R.id.tv_reset_pin:
                // The reset link sends the email and then logs an analytics event labelled by
                // mode.
                sendResetEmail();
                if ("type_update_limit".equalsIgnoreCase(controlType)) {
                    new BaseEventAction("HBOGO-Engagement", "Click", "Label=Change Parental Limit-Button-Reset Pin").sendEvents();
                } else if ("type_change_pin".equalsIgnoreCase(controlType)) {
                    if ("WHERE_TO_LOGIN".equals(whereToLogin)) {
                        new BaseEventAction("HBOGO-Engagement", "Click", "Label=Update Parental Pin-Button-Reset Pin").sendEvents();
                    }
                } else if ("type_manage".equalsIgnoreCase(controlType)) {
                    new BaseEventAction("HBOGO-Engagement", "Click", "Label=Manage-Button-Reset Pin").sendEvents();
                }

                break;
            default:
                break;
        }
    }

    private void verifyPin(String pin) {
        // The check runs on the device against the PIN from the fetched settings; without those
        // settings (fetch pending or failed) it shows a network error, and a mismatch shows the
        // error text and shakes the input.
        if (parentalControl == null) {
            ToastUtil.showToastMessage(getString(R.string.network_error));
            return;
        }
        if (pin.equals(parentalControl.getParentalControlPIN())) {
            navigateNext();
        } else {
            mTvPinError.setVisibility(View.VISIBLE);
            mEtPin.shake();
        }
    }


    @Override
    public void onDestroyView() {
        // Drops pending handler messages and, on tablets, unregisters the keyboard listener added
        // in initAndLoad before the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (DeviceUtils2.isTablet()) {
            removeLayoutListener(mClRoot, layoutListener);
        }
        super.onDestroyView();
    }
}
