/*
 * Collects an age declaration and sends it with a profile update. The user ticks either the
 * "years" box, which shows the birthday container, or the "below" box; Next then sends the
 * passed-in profile's email, first name and alert email plus a date of birth. initViews closes the
 * screen for any other territory and reads the session token and profile from the intent, and
 * submitProfile later relies on that profile being present. The checkbox listeners,
 * DateTextWatcher and initData all call updateNextButtonState, which rebuilds the under-age tip
 * and Next's enabled state from the current checkbox and birthday text.
 */
package com.lorvorio.hbo.activity.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.analytics.eventAction.BaseEventAction;
import com.lorvorio.hbo.bean.request.UpdateProfileRequest;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.UpdateProfileResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import app.util.SharedPrefs;
import app.util.StringUtils;
import app.util.TimeUtil;

public class AgeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.cb_years)
    CheckBox mCbYears;
    @BindView(R.id.cb_below)
    CheckBox mCbBelow;
    @BindView(R.id.tv_years)
    TextView mTvYears;
    @BindView(R.id.tv_below)
    TextView mTvBelow;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.cl_birthday)
    View mClBirthday;
    public String whereToLogin;
    private String sessionToken;
    /**
     * Profile received as a Serializable extra; its contact fields are copied into the update
     * request, and this same object is saved to preferences on success.
     */
    private ProfileResp profileResp;
    private String parentalControl;
    @BindView(R.id.tv_birthday)
    EditText mTvBirthday;
    @BindView(R.id.tip_age_must_more_than_21)
    TextView mAgeMustMore21View;
    @BindView(R.id.ll_years)
    LinearLayout mLlYears;
    @BindView(R.id.ll_below)
    LinearLayout mLlBelow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_age;
    }

    @Override
    protected void initViews() {
        // The age gate is only shown for the Singapore territory
        if (!"SGP".equals(GeogModel.getInstance().getTerritory())) {
            finish();
            return;
        }
        mTvTitle.setText(R.string.parental_control);
        // Each extra key must match what the launching screen sets; a missing extra leaves its
        // field null.
        whereToLogin = getIntent().getStringExtra("WHERE_TO_LOGIN");
        sessionToken = getIntent().getStringExtra("session_token");
        parentalControl = getIntent().getStringExtra("parental_control");
        profileResp = (ProfileResp) getIntent().getSerializableExtra("profile");
    }

    @Override
    protected void initData() {
        mIbBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        // Only the checked transition does anything. Unchecking the other box from here fires that
        // box's listener with false, which is ignored, so the two listeners never call each other
        // in a loop.
        mCbYears.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbYears.setChecked(true);
                    mCbBelow.setChecked(false);
                    mTvYears.setSelected(true);
                    mTvYears.setTextColor(getResources().getColor(R.color.colorWhite));
                    mTvBelow.setSelected(false);
                    mTvBelow.setTextColor(getResources().getColor(R.color.colorWhite5));
                    // The birthday container is shown only for this option, and the "below"
                    // listener hides it again.
                    mClBirthday.setVisibility(View.VISIBLE);
                    mLlYears.setSelected(true);
                    mLlBelow.setSelected(false);
                    updateNextButtonState();
                }
            }
        });
        // Mirror of the listener above. Choosing "below" hides the birthday container, and
        // updateNextButtonState then enables Next whatever birthday was typed.
        mCbBelow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCbYears.setChecked(false);
                    mCbBelow.setChecked(true);
                    mTvYears.setSelected(false);
                    mTvYears.setTextColor(getResources().getColor(R.color.colorWhite5));
                    mTvBelow.setSelected(true);
                    mTvBelow.setTextColor(getResources().getColor(R.color.colorWhite));
                    mClBirthday.setVisibility(View.GONE);
                    mLlYears.setSelected(false);
                    mLlBelow.setSelected(true);
                    updateNextButtonState();
                }
            }
        });
        // Sets Next's first state before either box is touched; with neither box checked it stays
        // disabled.
        updateNextButtonState();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupContent() {
        // The keyboard starts hidden and the window resizes when the keyboard opens;
        // onEnterAnimationComplete pins the container's minimum height against that resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mTvBirthday.addTextChangedListener(new DateTextWatcher(mTvBirthday));
        mTvBelow.setTextColor(getResources().getColor(R.color.colorWhite));
        mLlYears.setSelected(true);
        mLlBelow.setSelected(true);
    }

    @Override
    public void onBackPressedSupport() {
        // 12001 is the result code the caller gets when the user backs out of this screen.
        setResult(12001);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The analytics event goes out on every Next tap, before the request and whatever
                // its outcome.
                new BaseEventAction("HBOGO-Onboarding", "Step", "Step=How young are you ?").sendEvents();
                submitProfile();
                break;
            case R.id.ib_back:
                onBackPressedSupport();
                break;
        }
    }

    /**
     * Builds the request from profileResp's contact message plus the chosen date of birth and
     * hands it to updateProfile, so it requires the "profile" extra to have been supplied.
     */
    private void submitProfile(){
        UpdateProfileRequest request = new UpdateProfileRequest();
        ProfileResp.ContactMessageBean contactMessage = profileResp.getContactMessage();
        String email = contactMessage.getEmail();
        String firstName = contactMessage.getFirstName();
        String alertNotificationEmail = contactMessage.getAlertNotificationEmail();
        request.setEmail(email);
        request.setFirstName(firstName);
        // "below" sends "0" (under-age) even if a birthday was typed. Otherwise slashes are stripped
        // before parsing, e.g. "01/02/1990" becomes "01021990", and the parsed value is turned into
        // a String by concatenation.
        request.setDateOfBirth(mCbBelow.isChecked() ? "0" : TimeUtil.parseDayMonthYear(mTvBirthday.getText().toString().trim().replace("/","")) + "");
        request.setAlertNotificationEmail(alertNotificationEmail);
        request.setSessionToken(sessionToken);
        updateProfile(request);
    }

    /**
     * Rebuilds the tip and Next's state from scratch on each call, so it can run after any change.
     * The tip appears only when the birthday field is VISIBLE, non-empty, valid per
     * TimeUtil.isInvalidDate, and under age per TimeUtil.isBelowAdultAgeFormatted; empty or
     * invalid text keeps the tip hidden.
     */
    private void updateNextButtonState() {
        String errorMessage = "";
        String textBirthday = mTvBirthday.getText().toString().trim();
        if (mTvBirthday.getVisibility() == View.VISIBLE && TextUtils.isEmpty(textBirthday)) {
            errorMessage = "";
        } else if (mTvBirthday.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(textBirthday) && TimeUtil.isInvalidDate(textBirthday)) {
            errorMessage = "";
        } else if (mTvBirthday.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(textBirthday) && TimeUtil.isBelowAdultAgeFormatted(textBirthday)) {
            errorMessage = getString(R.string.age_must_be_more_than_21_years);
        }
        if (TextUtils.isEmpty(errorMessage)) {
            mAgeMustMore21View.setVisibility(View.GONE);
        } else {
            mAgeMustMore21View.setText(errorMessage);
            mAgeMustMore21View.setVisibility(View.VISIBLE);
        }
        // "below" enables Next outright. For the other box the birthday must be non-blank, at
        // least 8 characters long, valid and not under age. For example, "01/02/19" has 8
        // characters and passes the length check, while "01/02/1" has 7 and keeps Next disabled.
        boolean enable = false;
        if (mCbBelow.isChecked()) {
            enable = true;
        } else {
            if (mCbYears.isChecked()) {
                if (!StringUtils.isBlank(textBirthday) && textBirthday.length() >= 8 && !TimeUtil.isInvalidDate(textBirthday)) {
                    if (!TimeUtil.isBelowAdultAgeFormatted(textBirthday))
                        enable = true;
                }
            }
        }
        if (enable)
            mBtnNext.setEnabled(true);
        else
            mBtnNext.setEnabled(false);
    }

    // Inserts the "/" separators while the birthday is typed
    public class DateTextWatcher implements TextWatcher {
        private EditText editText;

        public DateTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Appends "/" after the day and month with the cursor moved to the end: the second
            // digit turns "12" into "12/", and "12/03" becomes "12/03/". Deletions have before >
            // 0, so they never add a separator and backspacing over "/" works. The setText here
            // replaces the whole text with before equal to the old length, so this branch does not
            // fire again for its own edit.
            if (editText == mTvBirthday && before == 0 && (s.length() == 2 || s.length() == 5)) {
                String text = s + "/";
                mTvBirthday.setText(text);
                mTvBirthday.setSelection(text.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the setText above, to refresh the tip and Next.
            updateNextButtonState();
        }
    }

    private void updateProfile(UpdateProfileRequest request) {
        setLoadingVisibility(true);
        subscribeWithPresenter(new LoginGoAndGuestModel().updateProfile2(request), new DefaultObserver<UpdateProfileResp>() {
            @Override
            public void onSuccess(UpdateProfileResp data) {
                // Only response code "1" counts as success; any other code leaves the screen open.
                // The saved profile is the object as received, without the new date of birth.
                if (data.getResponseCode().equalsIgnoreCase("1")) {
                    SharedPrefs.putObject(AgeActivity.this, "profile", profileResp);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // Clears the loading indicator that updateProfile turned on once the call
                // finishes.
                super.onFinish();
                setLoadingVisibility(false);
            }
        });
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();

        View container = findViewById(R.id.container_view);
        // Fixes the container's minimum height at its measured height after the enter animation,
        // so a keyboard-triggered resize cannot shrink it below that.
        container.setMinimumHeight(container.getMeasuredHeight());
    }
}
