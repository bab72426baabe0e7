/*
 * Lets the user type a new four-digit parental control PIN and submits it to the parental control
 * API, together with the old PIN and the current parental limit. getLayout picks the first-time or
 * regular layout from the cached profile and sets isFirstTime, which initFragment and
 * readArguments both read. Arguments are read and listeners attached only after the enter
 * animation ends. The save button, or a go, next or done key from the keyboard, calls
 * submitNewPin, which gets a session token, fills the request and sends it. What happens after a
 * successful save depends on the WHERE_TO_LOGIN argument and on whether the device is a tablet.
 */
package com.lorvorio.hbo.fragment.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.api.GeogModel;
import app.api.ParentalControlRepo;
import app.util.DeviceUtils2;
import app.util.KeyboardUtils;
import app.util.LanguageHelper;
import app.util.SharedPrefs;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import butterknife.BindView;

import com.lorvorio.hbo.bean.request.UpdateParentalControlRequest;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.UpdateParentalControlResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.ToastUtils;

import hk.hbo.hbogo.R;

import org.greenrobot.eventbus.EventBus;

public class UpdateParentalPinFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.et_pin)
    EditText mEtPin;

    @Nullable
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    @Nullable
    @BindView(R.id.btn_limit)
    Button mLimitBtn;

    @BindView(R.id.btn_save_new_pin)
    Button mBtnSaveNewPin;

    @BindView(R.id.tv_tip)
    @Nullable
    TextView mtvTip;

    @BindView(R.id.btn_change)
    @Nullable
    Button mChangeBtn;

    /**
     * Current PIN from the arguments, sent as the old PIN in every update request; it is null
     * until readArguments runs.
     */
    private String oldPin;
    /**
     * Parental limit level from the arguments; when it is empty, the request turns parental
     * control off instead of sending a level.
     */
    private String parentalLimit;
    /**
     * Caller tag from the arguments; it selects the navigation after a successful save and, on
     * phones, whether back, tip and cancel are shown.
     */
    private String whereToLogin;

    private ParentalControlRepo parentalApi;
    /**
     * Set in getLayout from the cached profile; true selects the first-time layout, in which
     * mLimitBtn shows the limit and the title reads edit profile.
     */
    protected boolean isFirstTime;

    /**
     * Cancel and change are bound as optional views, so they may be absent from the inflated
     * layout, hence the null checks.
     */
    private void initListeners() {
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(this);
        }
        if (mChangeBtn != null) {
            mChangeBtn.setOnClickListener(this);
        }
        mIbBack.setOnClickListener(this);
        mBtnSaveNewPin.setOnClickListener(this);
        mEtPin.setOnEditorActionListener(this::onEditorAction);
        // Save starts disabled, and the watcher below enables it only at exactly four characters:
        // 3 digits leave it disabled, 4 enable it, and 5 disable it again.
        mBtnSaveNewPin.setEnabled(false);
        mEtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pin = mEtPin.getText().toString();
                mBtnSaveNewPin.setEnabled(pin.length() == 4);
            }
        });
    }

    /**
     * Treats go, next and done from the keyboard as pressing save; returns true to consume those
     * actions and false for any other action.
     */
    private boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
                KeyboardUtils.hideKeyboard(getActivity());
                // Goes through the save button's click handler, so the keyboard path gets the same
                // length check as a tap.
                mBtnSaveNewPin.performClick();
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Runs in the Rx map step once the session token arrives; it fills in the token and the stored
     * channel partner ID (an empty string when none is stored), then returns the same request
     * object it changed.
     */
    private UpdateParentalControlRequest attachSessionToken(UpdateParentalControlRequest request, String sessionToken) throws Exception {
        request.setSessionToken(sessionToken);
        String channelPartnerId = (String) SharedPrefs.getPreference(mContext, "HBO_Asia", "");
        request.setChannelPartnerID(channelPartnerId);
        return request;
    }

    /**
     * flatMap target that turns the filled request into the network call; parentalApi is created
     * in readArguments, so this needs readArguments to have run.
     */
    private io.reactivex.ObservableSource<UpdateParentalControlResp> updateRequest(final UpdateParentalControlRequest request) throws Exception {
        return parentalApi.updateParentalControl2(request);
    }

    private void submitNewPin(String newPin) {
        UpdateParentalControlRequest request = new UpdateParentalControlRequest();
        // Builds the update request from the fields set by readArguments; the loading indicator
        // shown below is hidden again in the observer's onFinish.
        request.setMultiProfileId("0");
        request.setOldParentalControlPin(oldPin);
        request.setNewParentalControlPin(newPin);
        // Parental control is sent as the string true or false: a non-empty limit gives "true"
        // plus that level, while a null or empty limit gives "false" and no level.
        if (!TextUtils.isEmpty(parentalLimit)) {
            request.setParentalControl("true");
            request.setParentalControlLevel(parentalLimit);
        } else {
            request.setParentalControl("false");
        }
        request.setLang(LanguageHelper.getDefaultLanguageTag());

        setLoadingVisibility(true);
        // The chain runs token, then attachSessionToken, then updateRequest, so the request is
        // sent only after the token is known.
        subscribeNetworkTask(GeogModel.getInstance().getSessionToken()
                .map(sessionToken -> attachSessionToken(request, sessionToken))
                .flatMap(this::updateRequest), new DefaultObserver<UpdateParentalControlResp>() {
            @Override
            public void onSuccess(UpdateParentalControlResp resp) {
                // Response code "1", compared ignoring case, means the PIN was saved; any other
                // code shows the server message and stays on this screen.
                if (resp.getResponseCode().equalsIgnoreCase("1")) {
                    // When opened from edit profile, opens the success screen and passes it the
                    // current title, or an empty string when the title is empty.
                    if ("jump_form_edit_profile".equals(whereToLogin)) {
                        start(EditSuccessFragment.newInstance(!TextUtils.isEmpty(mTvTitle.getText()) ? mTvTitle.getText().toString() : ""));
                    } else if ("jump_from_more".equals(whereToLogin)) {
                        ToastUtils.showToast(getString(R.string.changes_saved_toast));
                        if (DeviceUtils2.isTablet()) {
                            EventBus.getDefault().post(new UpdateParentalControlResp());
                        } else{
                            onClickBackButton();
                        }
                    } else {
                        // For any other caller, tablets hide the keyboard and post the real
                        // response on EventBus, then either go back (vod detail, main, welcome) or
                        // show a success dialog; phones always go back.
                        if (DeviceUtils2.isTablet()) {
                            KeyboardUtils.hideKeyboard(getActivity());
                            EventBus.getDefault().post(resp);
                            if ("jump_from_vod_detail".equals(whereToLogin) || "jump_form_main".equals(whereToLogin)
                                    || "jump_from_welcome".equals(whereToLogin)) {
                                onClickBackButton("Parental Control Set Pin", "Parental Control Set Pin");
                            } else {
                                showSaveSuccessDialog();
                            }
                        } else {
                            onClickBackButton("Parental Control Set Pin", "Parental Control Set Pin");
                        }
                    }
                } else {
                    ToastUtil.showToastMessage(resp.getMessage());
                }
            }

            // Hides the loading indicator that was shown before the request started.
            @Override
            public void onFinish() {
                super.onFinish();
                setLoadingVisibility(false);
            }
        });
    }

    private void showSaveSuccessDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(getString(R.string.save_changes_successfully));
        dialogFragment.show(fm, "message");
    }

    /**
     * Packs the limit, the current PIN and the caller tag into the arguments, which readArguments
     * reads back under the same keys.
     */
    public static UpdateParentalPinFragment newInstance(String parentalLimit, String parentalPin, String whereToLogin) {

        UpdateParentalPinFragment fragment = new UpdateParentalPinFragment();
        Bundle args = new Bundle();
        args.putString("parental_pin", parentalPin);
        args.putString("parental_limit", parentalLimit);
        args.putString("WHERE_TO_LOGIN", whereToLogin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onEnterAnimationEnd; it forces numeric input, opens the keyboard, copies the
     * arguments into fields and creates the API repo that submitNewPin uses.
     */
    private void readArguments() {
        //Start keyboard
        mEtPin.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        KeyboardUtils.showKeyboard(mEtPin);

        Bundle args = getArguments();
        oldPin = args.getString("parental_pin");
        parentalLimit = args.getString("parental_limit");
        whereToLogin = args.getString("WHERE_TO_LOGIN");

        parentalApi = new ParentalControlRepo();

        // mLimitBtn is set only when isFirstTime is true, because isFirstTime decided which layout
        // was inflated.
        if (isFirstTime) {
            mLimitBtn.setText(parentalLimit);
        }

        // On phones, when opened from edit profile or the more menu, the back button is shown and
        // the tip and cancel button are hidden, overriding initFragment.
        if (!DeviceUtils2.isTablet() && ("jump_form_edit_profile".equals(whereToLogin)
                || "jump_from_more".equals(whereToLogin))) {
            mIbBack.setVisibility(View.VISIBLE);
            if (mtvTip != null) {
                mtvTip.setVisibility(View.INVISIBLE);
            }
            if (mBtnCancel != null) {
                mBtnCancel.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected int getLayout() {
        // isFirstTime is set here and read by initFragment and readArguments, so this has to run
        // first; if reading the profile throws, the error is printed and isFirstTime keeps its
        // current value, false on a new fragment, which gives the regular layout.
        try {
            ProfileResp profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
            isFirstTime = VerifyLoginOrPinUtils.isParentalControlForced(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFirstTime
                ? R.layout.fragment_update_parental_pin_firsttime_setting
                : R.layout.fragment_update_parental_pin;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean isNeedStatusBar() {
        // Tablets draw no status bar area; phones do.
        if (DeviceUtils2.isTablet()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initFragment() {
        // The first-time layout is titled edit profile; otherwise the back button and tip are
        // hidden and the title asks for a new PIN.
        if (isFirstTime) {
            mTvTitle.setText(getString(R.string.edit_profile));
        } else {
            mIbBack.setVisibility(View.INVISIBLE);
            mTvTitle.setText(R.string.set_new_pin);
            if (mtvTip != null) {
                mtvTip.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Setting up arguments and listeners only here means save cannot be pressed before
        // parentalApi and oldPin are set.
        super.onEnterAnimationEnd(savedInstanceState);
        readArguments();
        initListeners();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back, cancel and change all go back without saving.
            case R.id.ib_back:
            case R.id.btn_cancel:
            case R.id.btn_change:
                onClickBackButton();
                break;

            case R.id.btn_save_new_pin: {
                String pin = mEtPin.getText().toString().trim();
                // A second length guard for the save path: the trimmed text must have at least
                // four characters, otherwise a toast asks for a correct PIN.
                if (!TextUtils.isEmpty(pin) && pin.length() >= 4) {
                    submitNewPin(pin);
                } else {

                    ToastUtil.showToastMessage(getString(R.string.need_correct_pin));
                }
            }
            break;
            default:
                break;
        }
    }
}
