/*
 * Shows and edits a profile's parental control setting: an on/off switch, a grid of age
 * classification levels, a four-digit PIN field and one save button. Loading runs as a chain
 * started from initFragment: the profile is fetched first, then the classification list is fetched
 * and filtered by the profile's age, and only then the current parental control state is fetched,
 * because restoring the saved level needs the list and maxIndex already in place. The fetched
 * ParentalControlResp is shared state, and whether its parental control flag is already "true"
 * decides which views show, whether the PIN field appears and how a save ends. Switch toggles,
 * level taps and PIN edits all feed updateSubmitState. The save button, the keyboard action and
 * the disable dialog's confirm button all reach submitParentalControl, which sends the update and
 * then leaves the screen.
 */
package com.lorvorio.hbo.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.adapter.login.ParentalLimitAdapter;
import com.lorvorio.hbo.analytics.eventAction.BaseEventAction;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.request.UpdateParentalControlRequest;
import com.lorvorio.hbo.bean.response.ClassificationResp;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.UpdateParentalControlResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;
import com.lorvorio.hbo.fragment.more.EditSuccessFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;
import com.lorvorio.hbo.view.SpacesItemDecoration;
import com.lorvorio.hbo.widget.HboSwitchView;
import com.lorvorio.hbo.widget.ToastUtils;

import hk.hbo.hbogo.R;

import app.api.ClassificationRepo;
import app.api.GeogModel;
import app.api.ParentalControlRepo;

import java.util.List;

import app.util.SharedPrefs;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.TimeUtil;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;
import app.util.KeyboardUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the switch listener in initFragment, so onCheckedChanged below runs on
 * switch toggles.
 */
public class ManagerFragment extends BaseFragment implements HboSwitchView.OnCheckedChangeListener {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv2)
    TextView mUpdateLimitTitle;//set parental control
    @BindView(R.id.tv1)
    TextView mParentalControlTv;//parental control
    /**
     * Its checked state is read as the requested on/off value, both for enabling the save button
     * and for the parentalControl field of the update request.
     */
    @BindView(R.id.switch_wifi_only)
    HboSwitchView mSwitchView;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.btn_save_changes)
    Button mButton;
    /**
     * Set to numeric input in initFragment; the save button needs exactly four characters here
     * while the switch is on.
     */
    @BindView(R.id.manage_et_pin)
    EditText mEtPin;
    @BindView(R.id.tv_tip)
    TextView mEtTip;
    @BindView(R.id.switch_layout)
    LinearLayout mSwitchLayout;
    /**
     * False until loadProfile succeeds; when true the switch row is hidden, the switch is forced
     * on, and a save skips the activation email dialog.
     */
    private boolean isKidsProfile;
    /**
     * Created in setupRecyclerView, which initFragment calls before registering the item listener
     * on it; holds the level list and the selected position.
     */
    private ParentalLimitAdapter adapter;

    /**
     * Stays 0 until classifications load, so findLevelIndex clamps every lookup to the first level
     * before then; afterwards it is the index of the last level that is not hidden.
     */
    int maxIndex = 0; // 允许的最大年龄级别Index

    /**
     * Read from the arguments in getLayout and later compared with "jump_from_more" and
     * "jump_form_edit_profile"; those checks see null unless getLayout has run first.
     */
    private String whereToLogin;

    /**
     * Tablets get fragment_manager2 unless opened from the more screen; for example a tablet with
     * "jump_from_more" gets fragment_manager. getArguments is used without a null check, so the
     * fragment needs arguments.
     */
    @Override
    protected int getLayout() {
        whereToLogin = getArguments().getString("WHERE_TO_LOGIN");
        if (DeviceUtils2.isTablet() && !"jump_from_more".equals(whereToLogin)) {
            return R.layout.fragment_manager2;
        }
        return R.layout.fragment_manager;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initFragment() {
        // The keyboard starts hidden, and resize mode makes the window shrink instead of pan when
        // the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (DeviceUtils2.isTablet() && "jump_from_more".equals(whereToLogin)) {
            mIbBack.setVisibility(View.GONE);
        }
        // All editing views start hidden; loadClassifications and loadParentalControl reveal them
        // once data arrives.
        mUpdateLimitTitle.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.GONE);
        mButton.setVisibility(View.GONE);
        // These onboarding texts stay for kids profiles; loadClassifications replaces them with
        // the manage texts for other profiles.
        mTvTitle.setText(getString(R.string.parental_control));
        mUpdateLimitTitle.setText(R.string.set_parental_conntrol_limit);
        mButton.setText(R.string.done_notcaps);
        mSwitchLayout.setVisibility(View.GONE);
        mEtPin.setInputType(InputType.TYPE_CLASS_NUMBER);
        setupRecyclerView();

        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBackButton();
            }
        });

        mSwitchView.setOnCheckedChangeListener(this);
        adapter.setOnItemClickListener(this::onLevelClick);

        // Every PIN edit recomputes whether the save button is enabled.
        mEtPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        });
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is sent on every tap, before the save is attempted.
                new BaseEventAction("StreamApp-Onboarding", "Step", "Label=Set Parental Pin").sendEvents();
                submitParentalControl();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    KeyboardUtils.hideKeyboard(activity);
                }
            }
        });
        // The keyboard's Go, Next or Done action is routed to the save button via onEditorAction.
        mEtPin.setOnEditorActionListener(this::onEditorAction);
        // Starts the profile → classifications → parental control load chain.
        loadProfile();
    }

    @Override
    public boolean onBackPressedSupport() {

        // Control counts as active only when a response has loaded and its flag is "true" in any
        // letter case; null counts as not active.
        boolean hasUpdatePV = parentalControlResp != null && "true".equalsIgnoreCase(parentalControlResp.getParentalControl());
        // While control is not yet active and the switch is on, back returns to the switch-only
        // view and returns true to consume the event instead of leaving the screen.
        if (!hasUpdatePV && mSwitchView.isChecked()) {
            mTvTitle.setText(getString(R.string.manage));
            mSwitchView.setChecked(false);
            mParentalControlTv.setVisibility(View.VISIBLE);
            mSwitchView.setVisibility(View.VISIBLE);
            mEtPin.setVisibility(View.GONE);
            mRvContent.setVisibility(View.GONE);
            mButton.setVisibility(View.GONE);
            mUpdateLimitTitle.setVisibility(View.GONE);
            mEtTip.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // container_view must exist in the inflated layout, since its result is used without a
        // null check.
        View view = findViewById(R.id.container_view);
        // Pins the minimum height to the height measured after the enter animation, so hiding
        // views or resizing for the keyboard later cannot shrink the container below it.
        view.setMinimumHeight(view.getMeasuredHeight());
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        boolean hasUpdatePV = parentalControlResp != null && "true".equalsIgnoreCase(parentalControlResp.getParentalControl());
        // Turning off does not save at once; it opens a confirm dialog, and the views below are
        // hidden meanwhile until that dialog's cancel button restores them.
        if (!isChecked) {
            new BaseEventAction("StreamApp-Core", "PopUp", "Label=Set Parental Pin").sendEvents();
            showDisableDialog();
        } else {

            // Turning on hides the label and the switch itself, leaving only the editing views.
            mParentalControlTv.setVisibility(View.GONE);
            mSwitchView.setVisibility(View.GONE);
            // Onboarding texts are restored only while control is not yet active on the server.
            if (!hasUpdatePV) {
                mTvTitle.setText(getString(R.string.parental_control));
                mUpdateLimitTitle.setText(R.string.set_parental_conntrol_limit);
                mButton.setText(R.string.done_notcaps);
            }
        }
        mRvContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mButton.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        mUpdateLimitTitle.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // The PIN field and its tip are toggled only before activation; once control is active
        // they keep whatever visibility they had.
        if (!hasUpdatePV) {
            mEtPin.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            mEtTip.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
        updateSubmitState();
    }

    /**
     * Null until loadParentalControl succeeds with code "1"; submitParentalControl does nothing
     * while it is null.
     */
    private ParentalControlResp parentalControlResp; // pin,level, parentalControl,

    /**
     * 重新计算“Save” 按钮的状态
     */
    private void updateSubmitState() {
        // Decides whether the save button is enabled from the switch, the selected level, the
        // saved level and the PIN text.
        boolean hasUpdatedPV = false;
        if (parentalControlResp != null) {
            hasUpdatedPV = "true".equalsIgnoreCase(parentalControlResp.getParentalControl());
        }

        String curLevel = null;
        if (parentalControlResp != null) {
            curLevel = parentalControlResp.getParentalControlLevel();
        }
        boolean parentalControl = mSwitchView.isChecked();
        String level = adapter.getSelectedLabel();

        String pin = mEtPin.getText().toString();
        boolean enabled;
        if (parentalControl) {
            // With the switch on, the saved level must differ and the PIN must be four characters:
            // saved "PG", selected "PG", PIN "1234" gives disabled; selecting "M" gives enabled;
            // "M" with PIN "123" gives disabled. With the switch off the button is always enabled.
            enabled = !TextUtils.isEmpty(level) && !level.equalsIgnoreCase(curLevel) && pin.length() == 4;
        } else {
            enabled = true;
        }
        mButton.setEnabled(enabled);
    }

    /**
     * Second step of the load chain, called with the profile that loadProfile just fetched.
     */
    private void loadClassifications(final ProfileResp profile) {
        mSwitchLayout.setVisibility(View.VISIBLE);
        // For kids profiles the switch row is hidden and the switch forced on; other profiles get
        // the manage title, the update limit text and a Save label.
        if (isKidsProfile) {
            mSwitchLayout.setVisibility(View.GONE);
            mSwitchView.setChecked(true);
        } else {
            mTvTitle.setText(getString(R.string.manage));
            mUpdateLimitTitle.setText(R.string.update_age_limit);
            mButton.setText(R.string.save);
        }
        mTvTitle.setVisibility(View.VISIBLE);
        setLoadingVisibility(true);
        subscribeNetworkTask(new ClassificationRepo().getClassification2(),
                new DefaultObserver<ClassificationResp>() {
                    @Override
                    public void onSuccess(ClassificationResp rsp) {
                        // The birth date is parsed as epoch milliseconds; an empty value or "0"
                        // keeps isBelowAdultAge true, and a non-numeric value would throw from
                        // Long.parseLong.
                        String dateOfBirth = profile.getContactMessage().getDateOfBirth();
                        boolean isBelowAdultAge = true;
                        if (!TextUtils.isEmpty(dateOfBirth) && !dateOfBirth.equals("0")) {
                            long time = Long.parseLong(dateOfBirth);
                            String format = TimeUtil.formatMillisDmy(time);
                            // An unparseable formatted date also counts as below adult age, so
                            // only a valid adult birth date unlocks the higher levels.
                            isBelowAdultAge = TimeUtil.isInvalidDate(format) || TimeUtil.isBelowAdultAgeFormatted(format);
                        }
                        List<ClassificationResp.ResultsBean> results = rsp.getResults();
                        // Only the first result's classification list is used; an empty result
                        // list leaves the adapter and maxIndex unchanged.
                        if (results.size() > 0) {
                            List<ClassificationResp.ResultsBean.ClassificationBean> classification = results.get(0).getClassification();
                            for (int i = 0; i < classification.size(); i++) {
                                ClassificationResp.ResultsBean.ClassificationBean bean = classification.get(i);
                                // Levels with value 21 or more are marked hidden, but stay in the
                                // list given to the adapter. Example: values 0, 13, 18, 21 for an
                                // under-age profile hide 21 and leave maxIndex at 2.
                                if (isBelowAdultAge && bean.getValue() >= 21) {
                                    bean.setHide(true);
                                    continue;
                                }
                                maxIndex = i;
                            }
                            adapter.setNewData(classification);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoadingVisibility(false);
                        // Chained here so the parental control fetch starts only after the
                        // classification request ends, which findLevelIndex relies on.
                        loadParentalControl();
                    }
                });
    }

    private void loadParentalControl() {
        setLoadingVisibility(true);
        // The session token comes from preferences, with an empty string when none is stored.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        subscribeNetworkTask(new ParentalControlRepo().getParentalControl2(sessionToken),
                new DefaultObserver<ParentalControlResp>() {
                    @Override
                    public void onSuccess(ParentalControlResp rsp) {
                        if ("1".equals(rsp.getResponseCode())) {
                            // Caches the whole response under "parental_control" before anything
                            // else reads it.
                            SharedPrefs.putObject(getActivity(), "parental_control", rsp);
                            parentalControlResp = rsp;
                            // The switch is on for kids profiles or when the flag is exactly
                            // "true"; this check is case-sensitive, unlike the equalsIgnoreCase
                            // checks elsewhere.
                            mSwitchView.setChecked(isKidsProfile || "true".equals(parentalControlResp.getParentalControl()));
                            if (isKidsProfile) {
                                mEtPin.setText(rsp.getParentalControlPIN());
                                mEtPin.setVisibility(View.VISIBLE);
                                mUpdateLimitTitle.setVisibility(View.VISIBLE);
                                mRvContent.setVisibility(View.VISIBLE);
                                mEtTip.setVisibility(View.VISIBLE);
                                mButton.setVisibility(View.VISIBLE);
                            } else {
                                // Non-kids profile with control active: the PIN is prefilled from
                                // the server and the level grid and save button shown, while the
                                // PIN field keeps its visibility.
                                if (mSwitchView.isChecked()) {
                                    mEtPin.setText(rsp.getParentalControlPIN());
                                    mUpdateLimitTitle.setVisibility(View.VISIBLE);
                                    mRvContent.setVisibility(View.VISIBLE);
                                    mButton.setVisibility(View.VISIBLE);
                                } else {
                                    // With control off the save button is enabled, matching
                                    // updateSubmitState's rule for an unchecked switch.
                                    mButton.setEnabled(true);
                                }
                            }
                            if (parentalControlResp != null) {
                                // Restores the saved level as the selection, clamped to the levels
                                // this profile may choose.
                                adapter.setSelectedPosition(findLevelIndex(parentalControlResp.getParentalControlLevel()));
                            }
                        } else {
                            ToastUtil.showToastMessage(rsp.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoadingVisibility(false);
                    }

                });
    }

    private void loadProfile() {
        // First step of the load chain; reads the session token and channel partner ID from
        // preferences, with empty strings when missing.
        String sessionToken = (String) SharedPrefs.getPreference(mContext, "session_token", "");
        String channelID = (String) SharedPrefs.getPreference(mContext, "HBO_Asia", "");
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setChannelPartnerID(channelID);
        profileRequest.setSessionToken(sessionToken);
        setLoadingVisibility(true);
        subscribeNetworkTask(new LoginGoAndGuestModel().getProfile2(profileRequest),
                new DefaultObserver<ProfileResp>() {
                    @Override
                    public void onSuccess(ProfileResp rsp) {
                        if (rsp.getResponseCode().equals("1")) {
                            // isKidsProfile must be set before loadClassifications, which reads it
                            // at once.
                            isKidsProfile = VerifyLoginOrPinUtils.isParentalControlForced(rsp);
                            SharedPrefs.putObject(mContext, "profile", rsp);
                            loadClassifications(rsp);
                        } else {
                            ToastUtil.showToastMessage(rsp.getMessage());
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        setLoadingVisibility(false);
                    }
                });
    }

    /**
     * Ends a save for a non-kids profile whose control was already active; it shows a toast, then
     * clears the back stack and leaves.
     */
    private void finishSaving() {
        ToastUtils.showToast(getString(R.string.changes_saved_toast));
        if (DeviceUtils2.isTablet()) {
            KeyboardUtils.hideKeyboard(getActivity());
            if (getActivity() instanceof MoreSettingActivity) {
                // Calls popBackStack once per back stack entry, so every entry is queued for
                // removal.
                for (int i = getFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                    getFragmentManager().popBackStack();
                }
                UpdateParentalControlResp resp = new UpdateParentalControlResp();
                // Posts an empty UpdateParentalControlResp on the EventBus so subscribers can
                // react to the change.
                EventBus.getDefault().post(resp);
                onClickBackButton("Change Parental Limit", "Change Parental Limit");
            } else {
                for (int i = getFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                    getFragmentManager().popBackStack();
                }
                UpdateParentalControlResp resp = new UpdateParentalControlResp();
                EventBus.getDefault().post(resp);
            }
        } else {
            for (int i = getFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                getFragmentManager().popBackStack();
            }
            onClickBackButton("Change Parental Limit", "Change Parental Limit");
        }
    }


    /**
     * Ends a save in the other cases: opened from profile editing it shows the success screen, on
     * tablets outside MoreSettingActivity it does the same, and otherwise it clears the back stack
     * and goes back.
     */
    private void navigateAfterSave() {
        if ("jump_form_edit_profile".equals(whereToLogin)) {
            // The success screen gets the current title text, or an empty string when there is
            // none.
            start(EditSuccessFragment.newInstance(TextUtils.isEmpty(mTvTitle.getText()) ? "" : mTvTitle.getText().toString()));
        } else {
            if (DeviceUtils2.isTablet()) {
                KeyboardUtils.hideKeyboard(getActivity());
                if (getActivity() instanceof MoreSettingActivity) {
                    for (int i = getFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                        getFragmentManager().popBackStack();
                    }
                    UpdateParentalControlResp resp = new UpdateParentalControlResp();
                    EventBus.getDefault().post(resp);
                    onClickBackButton("Change Parental Limit", "Change Parental Limit");
                } else {
                    start(EditSuccessFragment.newInstance(TextUtils.isEmpty(mTvTitle.getText()) ? "" : mTvTitle.getText().toString()));
                }
            } else {
                for (int i = getFragmentManager().getBackStackEntryCount(); i > 0; i--) {
                    getFragmentManager().popBackStack();
                }
                onClickBackButton("Change Parental Limit", "Change Parental Limit");
            }

        }
    }

    private void setupRecyclerView() {
        // Screen metrics are read once here and captured by the layout manager below, so later
        // size changes do not update the tile size.
        final DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Three-column grid with square tiles: tablets use the longer screen edge divided by 14,
        // phones the shorter edge divided by 4.5. Example: a 1080×1920 phone gives 1080 / 4.5 =
        // 240 px; a 2560×1600 tablet gives 2560 / 14 ≈ 182 px after the int cast.
        mRvContent.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
                RecyclerView.LayoutParams params = super.generateLayoutParams(c, attrs);
                int widthPixels = metrics.widthPixels;
                int heightPixels = metrics.heightPixels;
                if (DeviceUtils2.isTablet()) {
                    int width = Math.max(widthPixels, heightPixels); // 横屏获取最长的边的长度
                    params.width = params.height = (int) (width / 14.0f); //图块的大小
                } else {
                    int height = Math.min(widthPixels, heightPixels);
                    params.width = params.height = (int) (height / 4.5f);
                }
                return params;
            }
        });
        adapter = new ParentalLimitAdapter(R.layout.item_parental_limit);
        // Adds 18 dp of spacing between tiles, converted to pixels for this context.
        mRvContent.addItemDecoration(new SpacesItemDecoration(DeviceUtils2.dpToPx(mContext, 18)));
        mRvContent.setAdapter(adapter);

    }

    /**
     * A level tap only recomputes the save button state; the choice itself is read later from
     * adapter.getSelectedLabel.
     */
    private void onLevelClick(ClassificationResp.ResultsBean.ClassificationBean islevel) {
        updateSubmitState();
    }

    private static io.reactivex.ObservableSource sendUpdateRequest(UpdateParentalControlRequest request) throws Exception {
        // Returns the update request observable, used as the flatMap step in
        // submitParentalControl.
        return new ParentalControlRepo().updateParentalControl2(request);
    }

    /**
     * Fills the given request with the emitted session token and the stored channel partner ID,
     * and returns the same object.
     */
    private UpdateParentalControlRequest buildUpdateRequest(UpdateParentalControlRequest request, String userId) throws Exception {
        request.setSessionToken(userId);
        request.setChannelPartnerID((String) SharedPrefs.getPreference(mContext, "HBO_Asia", ""));
        return request;
    }

    /**
     * Submit the parental control information to the server.
     */
    private void submitParentalControl() {
        // Does nothing until loadParentalControl has stored a response.
        if (parentalControlResp != null) {
            boolean hasUpdatedPV = parentalControlResp != null && "true".equalsIgnoreCase(parentalControlResp.getParentalControl());
            boolean parentalControl = mSwitchView.isChecked();
            // A request is sent only when control is active on the server or the switch is on;
            // with both off nothing changes, so it just navigates away.
            if (hasUpdatedPV || parentalControl) {
                String level = adapter.getSelectedLabel();
                String pin = mEtPin.getText().toString();
                // With a PIN that is not four characters the method returns silently, leaving the
                // loading indicator untouched.
                if (pin.length() == 4) {
                    // The old PIN is taken from the loaded response, so the server can check the
                    // change against it.
                    String oldParentalControlPIN = parentalControlResp.getParentalControlPIN();

                    UpdateParentalControlRequest request = new UpdateParentalControlRequest();
                    request.setMultiProfileId("0");
                    request.setOldParentalControlPin(oldParentalControlPIN);
                    request.setNewParentalControlPin(TextUtils.isEmpty(pin) ? null : pin);
                    // Sends the switch state as "true" or "false"; confirming the disable dialog
                    // reaches here with the switch off and sends "false".
                    request.setParentalControl(String.valueOf(parentalControl));
                    request.setParentalControlLevel(level);
                    request.setLang(LanguageHelper.getDefaultLanguageTag());
                    setLoadingVisibility(true);

                    // Fetches a session token first, fills the request with it, then sends the
                    // update, all inside one subscription.
                    subscribeNetworkTask(GeogModel.getInstance().getSessionToken()
                            .map(userId -> buildUpdateRequest(request, userId))
                            .flatMap(updateRequest -> sendUpdateRequest(updateRequest)), new DefaultObserver<UpdateParentalControlResp>() {

                        @Override
                        public void onSuccess(UpdateParentalControlResp rsp) {
                            String responseCode = rsp.getResponseCode();
                            String responseMessage = rsp.getMessage();

                            // A response code other than "1" only shows the server message and
                            // stays on the screen.
                            if (!"1".equalsIgnoreCase(responseCode)) {
                                ToastUtil.showToastMessage(responseMessage);
                            } else if (!isKidsProfile && !TextUtils.isEmpty(responseMessage)) {
                                boolean hasUpdatedPV = parentalControlResp != null && "true".equalsIgnoreCase(parentalControlResp.getParentalControl());

                                // A first activation shows a dialog about the activation email;
                                // its OK button then calls navigateAfterSave.
                                if (!hasUpdatedPV) {
                                    Message2VerticalBtnDialogFragment dialog = Message2VerticalBtnDialogFragment.newInstance(getString(R.string.sent_an_email_for_activation));
                                    dialog.setTitle(getString(R.string.parental_control_activation))
                                            .setButton1Text(getString(R.string.ok))
                                            .setLogoVisible(false)
                                            .setSecondButtonVisible(false)
                                            .setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                                                @Override
                                                public void onBtn1Click() {
                                                    navigateAfterSave();
                                                }

                                                @Override
                                                public void onBtn2Click() {

                                                }
                                            })
                                            .show(getFragmentManager(), "email send");
                                } else {
                                    // Control was already active, so this is a level change or a
                                    // turn-off and ends through finishSaving.
                                    finishSaving();
                                }
                            } else {
                                // Reached for kids profiles or an empty message; code "1" here
                                // means the parental limit was saved.
                                if (responseCode.equalsIgnoreCase("1")) {//修改Parental Limit成功
                                    navigateAfterSave();
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            setLoadingVisibility(false);
                        }
                    });
                }
            } else {

                navigateAfterSave();
            }
        }
    }

    private int findLevelIndex(String level) {
        // Returns the index of the saved level label, matched in any letter case, clamped to
        // maxIndex. With five levels and no match it starts from the last index 4; with maxIndex 2
        // it returns 2. An empty or null label never matches.
        List<ClassificationResp.ResultsBean.ClassificationBean> levelList = adapter.getData();
        int index = 0;
        if (levelList != null && levelList.size() > 1) {
            // With one or zero levels the default stays 0; otherwise it is the last index.
            index = levelList.size() - 1;
        }
        for (int i = 0; i < levelList.size(); i++) {
            ClassificationResp.ResultsBean.ClassificationBean profileLevel = levelList.get(i);
            String profileLabel = profileLevel.getLabel();
            if (!TextUtils.isEmpty(level) && level.equalsIgnoreCase(profileLabel)) {
                index = i;
                break;
            }
        }
        return Math.min(index, maxIndex);
    }

    private void showDisableDialog() {
        Message2VerticalBtnDialogFragment dialog = null;
        // Tablets opened from the more screen use the dialog variant that takes two extra size
        // arguments.
        if (DeviceUtils2.isTablet() && "jump_from_more".equals(whereToLogin)) {
            dialog = Message2VerticalBtnDialogFragment.newInstance(getString(R.string.disable_parental_control), 354, 14);
        } else {
            dialog = Message2VerticalBtnDialogFragment.newInstance(getString(R.string.disable_parental_control));
        }
        dialog.setLogoVisible(false)
                .setTitle(getString(R.string.turn_off))
                .setButton1Text(getString(R.string.confirm))
                .setButton2Text(getString(R.string.cancel))
                .setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onBtn1Click() {//点击"确定"
                        new BaseEventAction("StreamApp-Engagement", "Click", "Parental Pin off-Button-Confirm").sendEvents();
                        // Clears the level selection before submitting, so the turn-off request
                        // carries the adapter's label for no selection.
                        adapter.setSelectedPosition(-1);
                        updateSubmitState();
                        submitParentalControl();
                    }

                    @Override
                    public void onBtn2Click() {//点击"取消"
                        // Cancel turns the switch back on and restores the editing views hidden by
                        // onCheckedChanged; the PIN field and tip return only while control is not
                        // yet active.
                        mSwitchView.setChecked(true);
                        mRvContent.setVisibility(View.VISIBLE);
                        mButton.setVisibility(View.VISIBLE);
                        mUpdateLimitTitle.setVisibility(View.VISIBLE);

                        boolean hasUpdatePV = parentalControlResp != null && "true".equalsIgnoreCase(parentalControlResp.getParentalControl());
                        if (!hasUpdatePV) {
                            mEtTip.setVisibility(View.VISIBLE);
                            mEtPin.setVisibility(View.VISIBLE);
                        }
                        new BaseEventAction("StreamApp-Engagement", "Click", "Parental Pin off-Button-Cancel").sendEvents();
                        updateSubmitState();
                    }
                });
        dialog.show(getFragmentManager(), "turn off parental control");
    }

    /**
     * Handles Go, Next and Done the same way: hide the keyboard, run the save button's click path,
     * and return true so the keyboard's default action is not run; other actions return false.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {

            KeyboardUtils.hideKeyboard(getActivity());
            mButton.performClick();

            return true;
        }
        return false;
    }
}
