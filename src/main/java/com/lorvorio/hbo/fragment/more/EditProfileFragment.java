/*
 * Shows and edits the signed-in user's profile: email, first name, an over/under-21 choice with a
 * birthday, and an email-alert opt-in. After the enter animation, the profile is fetched into the
 * shared `profile` field, the form is filled and listeners are attached; each edit reruns
 * updateSaveButtonState, which enables Save only when the fields are valid and differ from the
 * loaded values. Save builds an UpdateProfileRequest, asks for the password in a dialog, and once
 * it is verified may first lower a 21-level parental control limit before sending the update. The
 * fields isAdult and receiveNotification hold the last saved options and are compared with the
 * checkboxes to detect changes.
 */
package com.lorvorio.hbo.fragment.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.lorvorio.hbo.activity.DeleteAccountActivity;
import com.lorvorio.hbo.analytics.eventAction.BackEventAction;
import com.lorvorio.hbo.analytics.eventAction.PageEditProfileEventAction;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.request.UpdateParentalControlRequest;
import com.lorvorio.hbo.bean.request.UpdateProfileRequest;
import com.lorvorio.hbo.bean.response.ClassificationResp;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.UpdateParentalControlResp;
import com.lorvorio.hbo.bean.response.UpdateProfileResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.dialog.VerifyPwdDialog;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;
import com.lorvorio.hbo.widget.ToastUtils;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import app.api.ClassificationRepo;
import app.api.DeleteAccountRepository;
import app.api.ParentalControlRepo;

import app.util.DeviceUtils2;
import app.util.KeyboardAdjuster;
import app.util.KeyboardUtils;
import app.util.LanguageHelper;
import app.util.LinkHighlighter;
import app.util.SharedPrefs;
import app.util.StringUtils;
import app.util.TimeUtil;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import listener.PasswordVerifyListener;

/**
 * Serves as the click listener for the back button, Save button and birthday row, and as the
 * editor-action listener for the name and birthday fields.
 */
public class EditProfileFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Marked nullable because setupListeners attaches a listener only when the inflated layout
     * contains this button.
     */
    @Nullable
    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @BindView(R.id.cl_birthday)
    ConstraintLayout mClBirthday;

    @BindView(R.id.btn_save_changes)
    Button mBtnSaveChanges;

    /**
     * Holds the birthday as day/month/year text separated by slashes, typed with separators added
     * by FieldTextWatcher or set by the date picker; isOver21 relies on that three-part order.
     */
    @BindView(R.id.tv_birthday)
    EditText mTvBirthday;

    @BindView(R.id.et_name)
    EditText mEtName;

    @BindView(R.id.et_email)
    EditText mEtEmail;

    @BindView(R.id.above_age_layout)
    LinearLayout mAboveAgelayout;

    @BindView(R.id.below_age_layout)
    LinearLayout mBelowAgeLayout;

    @BindView(R.id.cb_receive)
    CheckBox mCbReceive;

    @BindView(R.id.tv_years)
    TextView mTvYears;

    @BindView(R.id.tv_below_age)
    TextView mTvBelow;

    @BindView(R.id.cb_years)
    CheckBox mCbYears;

    @BindView(R.id.cb_below)
    CheckBox mCbBelow;

    /**
     * Shows whichever hint updateSaveButtonState picks, so it can carry the invalid-email message
     * as well as the age message.
     */
    @BindView(R.id.age_must_more_than_21_years)
    TextView mAgeMustMore21View;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_delete_account)
    TextView mDeleteAccountTv;

    /**
     * Built once in initBirthdayPicker; initData runs before setupListeners, so the picker exists
     * before the birthday row can be clicked.
     */
    private TimePickerView datePicker;
    /**
     * Stays null until loadProfile succeeds; while it is null hasProfileChanges returns false, so
     * Save stays disabled and showPasswordDialog is not reached from the button.
     */
    private ProfileResp profile;
    /**
     * Read from SharedPrefs in loadProfile and reused for the parental control update request.
     */
    private String sessionToken, channelPartnerId;
    /**
     * updateBirthdayView reveals the birthday row for an adult only when this is true;
     * fillProfileFields resets it to false before filling the form.
     */
    private boolean birthdayShown;
    /**
     * Over-21 state of the saved profile, set by updateBirthdayView and onProfileUpdated; compared
     * with the checkbox in hasProfileChanges and with the new request in verifyAndUpdateProfile.
     */
    private boolean isAdult = false;
    /**
     * Saved email-alert choice, the baseline hasProfileChanges compares the checkbox against.
     */
    private boolean receiveNotification = false;

    /**
     * Computes whole years between the date and today, taking one off when this year's birthday
     * has not yet come. Example: today 10 March 2025 and "15/03/2004" gives 2025 - 2004 = 21, same
     * month but 10 < 15, so 20 and false. Input must have three numeric slash-separated parts, or
     * the split or parse throws.
     */
    private boolean isOver21(String date) {
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1 to 12 month in the text.
        int nowMonth = now.get(Calendar.MONTH) + 1;
        int nowDate = now.get(Calendar.DAY_OF_MONTH);

        String[] birthday = date.split("/");
        int birthYear = Integer.parseInt(birthday[2]);
        int birthMonth = Integer.parseInt(birthday[1]);
        int birthDate = Integer.parseInt(birthday[0]);

        int age = nowYear - birthYear;
        if (nowMonth < birthMonth) {
            age -= 1;
        } else if (nowMonth == birthMonth) {
            if (nowDate < birthDate) {
                age -= 1;
            }
        }

        return age >= 21;
    }

    /**
     * Syncs the UI after the under-21 checkbox changes: when it is checked the over-21 box is
     * cleared, the birthday row hidden and the label highlight moved to the under-21 side, and
     * unchecking it does the reverse and shows the birthday row.
     */
    private void selectBelowAgeOption() {
        boolean isSelect = mCbBelow.isChecked();
        mCbYears.setChecked(!isSelect);
        mClBirthday.setVisibility(!isSelect ? View.VISIBLE : View.GONE);
        mTvYears.setSelected(!isSelect);
        mTvBelow.setSelected(isSelect);
        if (!isSelect) {

            mTvYears.setTextColor(getResources().getColor(R.color.colorWhite));
            mAboveAgelayout.setSelected(true);

            mTvBelow.setTextColor(getResources().getColor(R.color.colorBlack8));
            mBelowAgeLayout.setSelected(false);
        } else {

            mTvYears.setTextColor(getResources().getColor(R.color.colorBlack8));
            mAboveAgelayout.setSelected(false);

            mTvBelow.setTextColor(getResources().getColor(R.color.colorWhite));
            mBelowAgeLayout.setSelected(true);
        }
        // Checkbox state feeds both isBirthValid and the options comparison in hasProfileChanges,
        // so the Save state must be recomputed here.
        updateSaveButtonState();

    }


    public static EditProfileFragment newInstance() {
        return new EditProfileFragment();
    }

    /**
     * Works out whether the request is adult from its date of birth: empty, or below adult age per
     * TimeUtil, counts as not adult, which covers the "0" that saveProfile sends for the under-21
     * option. Only a change from adult to not adult triggers the parental control fetch; in both
     * branches updateProfile is what finally sends the request.
     */
    private void verifyAndUpdateProfile(UpdateProfileRequest request) {
        setLoadingVisibility(true);
        // This local shadows the field; the condition below compares it with this.isAdult, the
        // saved state.
        boolean isAdult;
        if (TextUtils.isEmpty(request.getDateOfBirth()) || TimeUtil.isBelowAdultAge(request.getDateOfBirth())) {
            isAdult = false;
        } else {
            isAdult = true;
        }

        // updateProfile is started from the fetch's onFinish and is not chained to the nested
        // classification and parental control update, so it does not wait for that update.
        if (this.isAdult && !isAdult) {
            /**
             * The user is no longer an adult: if parental control is on and limited to 21,
             * lower the limit to the highest classification below 21.
             */
            subscribeNetworkTask(new ParentalControlRepo().getParentalControl2(sessionToken), new DefaultObserver<ParentalControlResp>() {
                @Override
                public void onSuccess(ParentalControlResp response) {
                    if ("1".equals(response.getResponseCode())) {
                        // Any value other than the exact string "false", null included, counts as
                        // parental control being on.
                        if (!"false".equals(response.getParentalControl())) {
                            if ("21".equals(response.getParentalControlLevel())) {
                                subscribeNetworkTask(new ClassificationRepo().getClassification2()
                                        .flatMap(new Function<ClassificationResp, Observable<UpdateParentalControlResp>>() {
                                            @Override
                                            public Observable<UpdateParentalControlResp> apply(ClassificationResp classificationResp) throws Exception {
                                                // Only the first results entry is read. The loop
                                                // keeps the value of the last classification, in
                                                // list order, that is under 21; for example values
                                                // 0, 15, 18, 21 give 18, and with no results or no
                                                // such entry the level stays 1.
                                                int level = 1; // default level
                                                if (classificationResp.getResults() != null && classificationResp.getResults().size() > 0) {
                                                    for (ClassificationResp.ResultsBean.ClassificationBean classification : classificationResp.getResults().get(0).getClassification()) {
                                                        final int value = classification.getValue();
                                                        if (value >= 21) {
                                                            continue;
                                                        } else {
                                                            level = value;
                                                        }

                                                    }
                                                }

                                                // Old and new PIN are both the current PIN and
                                                // control stays "true", so only the level changes.
                                                UpdateParentalControlRequest request = new UpdateParentalControlRequest();
                                                request.setMultiProfileId("0");
                                                request.setOldParentalControlPin(response.getParentalControlPIN());
                                                request.setNewParentalControlPin(response.getParentalControlPIN());
                                                request.setParentalControl("true");
                                                request.setLang(LanguageHelper.getDefaultLanguageTag());
                                                request.setSessionToken(sessionToken);
                                                request.setChannelPartnerID(channelPartnerId);
                                                request.setParentalControlLevel(String.valueOf(level));
                                                return new ParentalControlRepo().updateParentalControl2(request);
                                            }
                                        }), new DefaultObserver<UpdateParentalControlResp>() {
                                    // The update's result is not inspected; the profile update
                                    // proceeds from the outer observer regardless.
                                    @Override
                                    public void onSuccess(UpdateParentalControlResp resp) {
                                    }
                                });
                            }
                        }
                    }
                }

                // Clears the loading state and then sends the profile update.
                @Override
                public void onFinish() {
                    super.onFinish();
                    setLoadingVisibility(false);
                    updateProfile(request);
                }
            });
        } else {
            setLoadingVisibility(false);
            updateProfile(request);
        }

    }

    /**
     * Takes day/month/year text or null. An over-21 date sets the adult state, fills the birthday
     * text and highlights the over-21 option; anything else sets the under-21 state and hides the
     * birthday row, leaving the birthday text unchanged.
     */
    private void updateBirthdayView(String birthday) {
        if (!TextUtils.isEmpty(birthday) && isOver21(birthday)) {
            isAdult = true;
            mTvBirthday.setText(birthday);
            mCbYears.setVisibility(View.VISIBLE);
            mCbYears.setChecked(true);
            mCbBelow.setVisibility(View.VISIBLE);
            mCbBelow.setChecked(false);
            mTvYears.setSelected(true);
            mTvYears.setTextColor(getResources().getColor(R.color.colorWhite));
            mAboveAgelayout.setSelected(true);
            mTvBelow.setSelected(false);
            mTvBelow.setTextColor(getResources().getColor(R.color.colorBlack8));
            mBelowAgeLayout.setSelected(false);
            if (birthdayShown) {
                mClBirthday.setVisibility(View.VISIBLE);
            }
        } else {
            isAdult = false;
            mCbYears.setVisibility(View.VISIBLE);
            mCbYears.setChecked(false);
            mCbBelow.setVisibility(View.VISIBLE);
            mCbBelow.setChecked(true);
            mTvYears.setSelected(false);
            mTvYears.setTextColor(getResources().getColor(R.color.colorBlack8));
            mAboveAgelayout.setSelected(false);
            mTvBelow.setSelected(true);
            mTvBelow.setTextColor(getResources().getColor(R.color.colorWhite));
            mBelowAgeLayout.setSelected(true);
            mClBirthday.setVisibility(View.GONE);

        }
    }

    /**
     * Reads trimmed field values and builds the update request, then hands it to the password
     * dialog instead of sending it. An empty or invalid email ends the method without feedback;
     * updateSaveButtonState normally keeps Save disabled in that case.
     */
    private void saveProfile() {
        String email = mEtEmail.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String birthday = mTvBirthday.getText().toString().trim();
        boolean check_receive = mCbReceive.isChecked();
        UpdateProfileRequest request = new UpdateProfileRequest();
        request.setSessionToken(sessionToken);

        // Email
        if (TextUtils.isEmpty(email)) {
            return;
        } else if (!StringUtils.isValidEmail(email)) {
            return;
        }
        request.setEmail(email);

        // First Name
        if (TextUtils.isEmpty(name)) {
            // An empty name is sent as an empty string rather than left unset.
            request.setFirstName("");
        } else {
            request.setFirstName(name);
        }

        // Birthday
        if (mCbBelow.isChecked()) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // "0" is the value fillProfileFields treats as no birthday, so an under-21 profile
            // reloads showing the under-21 option.
            request.setDateOfBirth(0 + "");

        } else {
            if (TextUtils.isEmpty(birthday)) {
                request.setDateOfBirth("");
            } else {
                // Slashes are stripped so the digits match the form hasProfileChanges passes to
                // parseDayMonthYear; for example "15/03/2004" becomes "15032004" and the parsed
                // number is sent as a string.
                birthday = birthday.replace("/", "");
                request.setDateOfBirth(TimeUtil.parseDayMonthYear(birthday) + "");
            }

        }
        if (check_receive) {
            request.setAlertNotificationEmail("true");
        } else {
            request.setAlertNotificationEmail("false");
        }
        // The request is only sent after the password is verified in the dialog.
        showPasswordDialog(request);

    }

    /**
     * Does two separate jobs: picks the hint text for mAgeMustMore21View, and enables Save only
     * when name, email and birthday are valid and something differs from the saved profile. The
     * hint takes the email error first, shows nothing for an empty or invalid birthday, and shows
     * the age message only for a valid date under adult age.
     */
    private void updateSaveButtonState() {
        String email = mEtEmail.getText().toString();
        String name = mEtName.getText().toString();
        boolean isNameValid = TextUtils.isEmpty(name) ? false : true;
        boolean isEmailValid = !TextUtils.isEmpty(email) && StringUtils.isValidEmail(email);
        final String birthday = mTvBirthday.getText().toString();

        String errorHint;
        if (!isEmailValid) {
            errorHint = getString(R.string.enter_a_valid_email);
        } else if (mTvBirthday.getVisibility() == View.VISIBLE && TextUtils.isEmpty(birthday)) {
            errorHint = "";
        } else if (mTvBirthday.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(birthday) && TimeUtil.isInvalidDate(birthday)) {
            errorHint = "";
        } else if (mTvBirthday.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(birthday) && TimeUtil.isBelowAdultAgeFormatted(birthday)) {
            errorHint = getString(R.string.age_must_be_more_than_21_years);
        } else {
            errorHint = "";
        }
        if (TextUtils.isEmpty(errorHint)) {
            mAgeMustMore21View.setVisibility(View.GONE);
        } else {
            mAgeMustMore21View.setVisibility(View.VISIBLE);
            mAgeMustMore21View.setText(errorHint);
        }

        boolean isBirthValid;

        // The under-21 option needs no birthday; with over-21 checked the text must be non-blank,
        // at least 8 characters, a valid date and not under adult age, so "01/03" fails on length;
        // with neither box checked it is invalid.
        if (mCbBelow.isChecked()) {
            isBirthValid = true;
        } else {
            if (mCbYears.isChecked()) {
                if (StringUtils.isBlank(birthday)) {
                    isBirthValid = false;
                } else if (birthday.length() < 8) {
                    isBirthValid = false;
                } else if (TimeUtil.isInvalidDate(birthday)) {
                    isBirthValid = false;
                } else if (TimeUtil.isBelowAdultAgeFormatted(birthday)) {
                    isBirthValid = false;
                } else {
                    isBirthValid = true;
                }
            } else {
                isBirthValid = false;
            }
        }

        mBtnSaveChanges.setEnabled(isNameValid && isEmailValid && isBirthValid && hasProfileChanges());
    }

    /**
     * Reads the session token and channel partner id saved in SharedPrefs, casting each to String,
     * and requests the profile. On response code "1" it caches the profile in prefs, keeps it in
     * `profile` and fills the form; otherwise it shows the server message. Loading is cleared in
     * onFinish.
     */
    private void loadProfile() {
        Object token = SharedPrefs.getPreference(mContext, "session_token", "");
        Object partnerId = SharedPrefs.getPreference(mContext, "HBO_Asia", "");

        sessionToken = (String) token;
        channelPartnerId = (String) partnerId;
        ProfileRequest request = new ProfileRequest();
        request.setChannelPartnerID(channelPartnerId);
        request.setSessionToken(sessionToken);
        setLoadingVisibility(true);
        subscribeNetworkTask(new LoginGoAndGuestModel().getProfileWithOptions(request, false),
                new DefaultObserver<ProfileResp>() {
                    @Override
                    public void onSuccess(ProfileResp profileResp) {
                        if (profileResp.getResponseCode().equals("1")) {
                            SharedPrefs.putObject(mContext, "profile", profileResp);
                            profile = profileResp;
                            fillProfileFields();
                        } else {
                            ToastUtil.showToastMessage(profileResp.getMessage());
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
     * Copies the sent values into the cached profile and saves it to prefs, then recomputes the
     * adult state the same way verifyAndUpdateProfile does. If that state changed, the saved
     * options are updated and VerifyCurrentPinFragment opens to update the limit; otherwise the
     * request is posted on EventBus, the activity finishes on phones and a saved toast is shown.
     */
    private void onProfileUpdated(UpdateProfileRequest request) {
        setLoadingVisibility(false);
        ProfileResp.ContactMessageBean profileBean = profile.getContactMessage();
        profileBean.setFirstName(request.getFirstName());
        profileBean.setEmail(request.getEmail());
        profileBean.setDateOfBirth(request.getDateOfBirth());
        SharedPrefs.putObject(mContext, "profile", profile);
        VerifyCurrentPinFragment addFragment;
        boolean isAdult;
        if (TextUtils.isEmpty(request.getDateOfBirth()) || TimeUtil.isBelowAdultAge(request.getDateOfBirth())) {
            isAdult = false;
        } else {
            isAdult = true;
        }
        mScrollView.fullScroll(View.FOCUS_UP);
        if (this.isAdult != isAdult) {

            if (VerifyLoginOrPinUtils.isParentalControlForced(profile)) {
                addFragment = VerifyCurrentPinFragment.newInstance("type_update_limit", "jump_form_edit_profile");
            } else {
                addFragment = VerifyCurrentPinFragment.newInstance("type_update_limit", "jump_form_edit_profile");
            }
            // Updating the saved state before navigating keeps hasProfileChanges from reporting
            // this change again on return.
            this.isAdult = isAdult;
            this.receiveNotification = mCbReceive.isChecked();
            start(addFragment);
        } else {
            this.receiveNotification = mCbReceive.isChecked();
            EventBus.getDefault().post(request);
            if (!DeviceUtils2.isTablet()) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            if (DeviceUtils2.isTablet()) {
                ToastUtils.showToast(getString(R.string.changes_saved_toast));
            } else {
                ToastUtils.showToast(getString(R.string.changes_saved_toast));
            }

        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_edit_profile;
    }

    /**
     * Lets the window resize for the keyboard; on phones the keyboard also starts hidden and a
     * KeyboardAdjuster is enabled.
     */
    @Override
    protected void initFragment() {
        if (DeviceUtils2.isTablet()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        mTvTitle.setText(R.string.edit_profile);
        if (!DeviceUtils2.isTablet()) {
            KeyboardAdjuster adjuster = new KeyboardAdjuster(getActivity());
            adjuster.setEnabled(true);
        }

    }

    /**
     * No presenter is used; all requests go through subscribeNetworkTask.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * The status bar is requested on phones only.
     */
    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    /**
     * Sends the back analytics event before default back handling.
     */
    @Override
    public boolean onBackPressedSupport() {
        new BackEventAction("Edit Profile", "Edit Profile").sendEvents();
        return super.onBackPressedSupport();
    }

    /**
     * The picker is built before the profile fetch starts and before setupListeners wires the
     * birthday row.
     */
    private void initData() {
        initBirthdayPicker();
        loadProfile();
    }

    /**
     * Attaches all input listeners; each path ends in updateSaveButtonState, so Save reflects the
     * current form after any change.
     */
    private void setupListeners() {
        if (mIbBack != null) {
            mIbBack.setOnClickListener(this);
        }
        mBtnSaveChanges.setOnClickListener(this);

        mClBirthday.setOnClickListener(this);

        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Rechecks on focus loss so the hint hidden while typing can show once the user
                // leaves the field.
                if (!hasFocus) updateSaveButtonState();
            }
        });
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is hidden right after the recheck, so no email error shows while
                // typing; it returns on focus loss.
                updateSaveButtonState();
                mAgeMustMore21View.setVisibility(View.GONE);
            }
        });

        mEtName.addTextChangedListener(new FieldTextWatcher(mEtName));
        mTvBirthday.addTextChangedListener(new FieldTextWatcher(mTvBirthday));
        // Tapping a label sets both boxes explicitly before syncing, while tapping a checkbox
        // relies on the click having already toggled it.
        mTvYears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbYears.setChecked(true);
                mCbBelow.setChecked(false);
                selectAboveAgeOption();
            }
        });
        mCbYears.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAboveAgeOption();
            }
        });

        mCbReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSaveButtonState();
            }
        });
        mTvBelow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCbBelow.setChecked(true);
                mCbYears.setChecked(false);
                selectBelowAgeOption();
            }
        });
        mCbBelow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBelowAgeOption();
            }
        });

        mEtName.setOnEditorActionListener(this);
        mTvBirthday.setOnEditorActionListener(this);


        // Turns the "tap here" phrase into a link: tablets open AccountDeleteFragment inside this
        // fragment stack, phones start DeleteAccountActivity.
        LinkHighlighter.HighlightConfig config = new LinkHighlighter.HighlightConfig()
                .addLink(getString(R.string.tap_here), R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                    @Override
                    public void onSelected() {
                        if (DeviceUtils2.isTablet()) {
                            start(new AccountDeleteFragment());
                        } else {
                            startActivity(new Intent(getContext(), DeleteAccountActivity.class));
                        }
                    }
                });
        LinkHighlighter.highlight(mDeleteAccountTv, getString(R.string.to_delete_your_hbo_go_account_tap_here), config);

        // The delete-account text is only made visible on true; false leaves its layout visibility
        // unchanged.
        subscribeNetworkTask(new DeleteAccountRepository().isDeleteAccountEnabled(), new DefaultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean enabled) {
                if (enabled) {
                    mDeleteAccountTv.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Setup waits for the enter animation; data loading starts before listeners exist, and the
     * fetched values fill the form once the request returns.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        initData();
        setupListeners();


        // Fixes the container's minimum height at its measured height now, so later layout changes
        // cannot make it measure shorter than this.
        View containerView = findViewById(R.id.container_view);
        containerView.setMinimumHeight(containerView.getMeasuredHeight());

    }

    /**
     * create birthday date picker
     */
    private void initBirthdayPicker() {
        //设置时间选择控件日期范围
        Calendar startDate = Calendar.getInstance();
        // Today minus 21 years is both the picker's latest selectable date and its initial date,
        // so only over-21 birthdays can be picked.
        int startYear = startDate.get(Calendar.YEAR) - 21;
        int startMonth = startDate.get(Calendar.MONTH);
        int startDay = startDate.get(Calendar.DAY_OF_MONTH);
        startDate.set(startYear, startMonth, startDay);

        Calendar endDate = Calendar.getInstance();
        // Month 0 is January, so the earliest selectable date is 1 January 1900.
        int endYear = 1900;
        int endMonth = 0;
        int endDay = 1;
        endDate.set(endYear, endMonth, endDay);

        Calendar selectedDate = Calendar.getInstance();
        int selectYear = 2080;
        int selectedMonth = 11;
        int selectedDay = 28;
        selectedDate.set(selectYear, selectedMonth, selectedDay);


        // Forwards the confirmed date to onBirthdayPicked.
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(getActivity(), (date, v) -> {
            onBirthdayPicked(date, v);
        });
        // Shows year, month and day wheels only, with empty labels and cyclic scrolling;
        // setRangDate takes the 1900 date as start and today minus 21 years as end.
        datePicker = pickerBuilder
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCyclic(true)
                .setSubmitText(getString(R.string.sure))
                .setTitleSize(18)
                .setSubCalSize(16)
                .setSubmitColor(getResources().getColor(R.color.colorBlue2))
                .setCancelText(getString(R.string.cancel))
                .setCancelColor(getResources().getColor(R.color.colorBlue2))
                .setDividerColor(Color.DKGRAY)
                .setDate(startDate)
                .setRangDate(endDate, startDate)
                .setDecorView(null)
                .build();
    }

    /**
     * Returns false until loadProfile has stored a profile. Raw untrimmed text is compared, so
     * trailing spaces count as a change.
     */
    private boolean hasProfileChanges() {
        if (profile == null) {
            return false;
        }
        ProfileResp.ContactMessageBean contactMessageBean = profile.getContactMessage();
        String oldEmail = contactMessageBean.getEmail();
        String oldName = contactMessageBean.getFirstName();
        String oldBirthday = contactMessageBean.getDateOfBirth();
        final String newEmail = mEtEmail.getText().toString();
        final String newName = mEtName.getText().toString();
        // Strips slashes and parses the same way saveProfile does, so an unchanged date compares
        // equal to the stored number.
        final String formatDate = mTvBirthday.getText().toString().replace("/", "");
        final long newBirthday = TimeUtil.parseDayMonthYear(formatDate);
        long oldBirthdayLong;
        // An empty stored birthday counts as 0, the same value a stored "0" parses to.
        if (TextUtils.isEmpty(oldBirthday))
            oldBirthdayLong = 0;
        else
            oldBirthdayLong = Long.parseLong(oldBirthday);
        // Checkbox states count as changes against the saved adult state and alert choice, even
        // when text fields are untouched.
        boolean optionsChanged = isAdult != mCbYears.isChecked() || receiveNotification != mCbReceive.isChecked();
        return (!newEmail.equals(oldEmail)
                || !newName.equals(oldName)
                || oldBirthdayLong != newBirthday) || optionsChanged;
    }


    /**
     * Shared by the name and birthday fields; only the birthday gets separator handling, while
     * both recheck the Save state after each change.
     */
    public class FieldTextWatcher implements TextWatcher {

        private EditText field;

        public FieldTextWatcher(EditText view) {
            this.field = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Insert the date separators while the birthday is being typed
            if (field == mTvBirthday) {
                // before == 0 means characters were inserted, not deleted, so backspacing past a
                // slash does not add it back. At length 2 or 5 a slash is appended, e.g. "15"
                // becomes "15/" and "15/03" becomes "15/03/". The setText call re-enters this
                // watcher with before equal to the old length, so the same guard stops recursion.
                if (before == 0)
                    switch (s.length()) {
                        case 2:
                        case 5:
                            String result = s + "/";
                            mTvBirthday.setText(result);
                            // Moves the cursor after the appended slash so typing continues at the
                            // end.
                            mTvBirthday.setSelection(result.length());
                            break;
                        default:
                            break;
                    }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            updateSaveButtonState();
        }
    }

    /**
     * Formats the chosen date as day/month/year; setting the text fires FieldTextWatcher, which
     * rechecks the Save state.
     */
    private void onBirthdayPicked(Date date, View v) {
        String time = TimeUtil.formatDateDmy(date);
        mTvBirthday.setText(time);

    }


    /**
     * The dialog is given the stored email, not the edited one. Loading shows while verification
     * runs, and only a successful check continues to verifyAndUpdateProfile. The host activity
     * must be a BaseActivity for the cast that supplies the fragment manager.
     */
    private void showPasswordDialog(UpdateProfileRequest request) {
        VerifyPwdDialog dialog = VerifyPwdDialog.newInstance(profile.getContactMessage().getEmail());
        dialog.setListener(new PasswordVerifyListener() {
            @Override
            public void onVerifyStart() {
                setLoadingVisibility(true);

            }

            @Override
            public void onPasswordVerified(boolean success) {
                setLoadingVisibility(false);
                if (success) {
                    verifyAndUpdateProfile(request);
                }
            }
        });

        // Analytics event for the password pop-up, sent each time the dialog is shown.
        new PageEditProfileEventAction("VideoApp-Core", "PopUp", "Label=More-EditProfile-Verify Password").sendEvents();

        dialog.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "verify");
    }

    /**
     * With no loaded profile a network error toast is shown and nothing is sent. Otherwise the
     * response code "1", compared ignoring case, leads to onProfileUpdated, and any other code
     * shows the server message.
     */
    private void updateProfile(final UpdateProfileRequest request) {
        if (profile == null) {
            ToastUtil.showToast(R.string.network_error);
        } else {
            setLoadingVisibility(true);
            subscribeNetworkTask(new LoginGoAndGuestModel().updateProfile2(request),
                    new DefaultObserver<UpdateProfileResp>() {
                        @Override
                        public void onSuccess(UpdateProfileResp response) {
                            if (response.getResponseCode().equalsIgnoreCase("1")) {
                                onProfileUpdated(request);
                            } else {
                                ToastUtil.showToastMessage(response.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            setLoadingVisibility(false);
                        }
                    });
        }
    }

    /**
     * Fills the form from the loaded profile. Empty email or name leaves the field as is; the
     * stored birthday is a millisecond string, with empty or "0" giving the under-21 view; the
     * alert flag counts as on only for "true" in any case. receiveNotification is set alongside
     * the checkbox so the change check starts from the loaded values.
     */
    private void fillProfileFields() {
        ProfileResp.ContactMessageBean contactMessageBean = profile.getContactMessage();
        birthdayShown = false;
        String emailId = contactMessageBean.getEmail();
        if (!TextUtils.isEmpty(emailId)) {
            mEtEmail.setText(emailId);
        }
        String firstName = contactMessageBean.getFirstName();
        if (!TextUtils.isEmpty(firstName)) {
            mEtName.setText(firstName);
        }
        String dateOfBirth = contactMessageBean.getDateOfBirth();
        if (!TextUtils.isEmpty(dateOfBirth) && !dateOfBirth.equals("0")) {
            dateOfBirth = TimeUtil.formatMillisDmy(Long.parseLong(dateOfBirth));
            updateBirthdayView(dateOfBirth);
        } else {
            updateBirthdayView(null);
        }
        String alertnotificationemail = contactMessageBean.getAlertNotificationEmail();
        if (!TextUtils.isEmpty(alertnotificationemail) && alertnotificationemail.equalsIgnoreCase("true")) {
            mCbReceive.setChecked(true);
            receiveNotification = true;
        } else {
            mCbReceive.setChecked(false);
            receiveNotification = false;
        }
        updateSaveButtonState();
    }

    /**
     * Mirror of selectBelowAgeOption driven by the over-21 checkbox: when it is checked the
     * under-21 box is cleared, the birthday row shown and the highlight moved to the over-21 side.
     */
    private void selectAboveAgeOption() {
        boolean isSelect = mCbYears.isChecked();
        mCbBelow.setChecked(!isSelect);
        mClBirthday.setVisibility(isSelect ? View.VISIBLE : View.GONE);
        mTvYears.setSelected(isSelect);
        mTvBelow.setSelected(!isSelect);
        mTvYears.setTextColor(getResources().getColor(isSelect ? R.color.colorWhite : R.color.colorBlack8));
        mAboveAgelayout.setSelected(isSelect);

        mTvBelow.setTextColor(getResources().getColor(isSelect ? R.color.colorBlack8 : R.color.colorWhite));
        mBelowAgeLayout.setSelected(!isSelect);

        updateSaveButtonState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onClickBackButton();
                break;
            case R.id.btn_save_changes:
                saveProfile();
                break;
            case R.id.cl_birthday:
                // Opens the picker built in initBirthdayPicker.
                datePicker.show();
                break;
        }
    }

    /**
     * Go, Done or Next on the name or birthday field submits only when Save is enabled, hiding the
     * keyboard first; otherwise false lets the default editor action run.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT) {
            if (mBtnSaveChanges.isEnabled()) {
                KeyboardUtils.hideKeyboard(getActivity());
                mBtnSaveChanges.performClick();
                return true;
            }
        }

        return false;
    }
}
