/*
 * Drives sign-up: validates name, email, password and the terms checkbox as the user types, then
 * runs a reCAPTCHA check and sends the registration request. The Next click goes through
 * checkConnection, then sendSignUp, which stores the returned session token and channel partner
 * ID. It then goes through linkOperatorSubscription, which either links an operator account passed
 * in the launching intent or calls fetchProfileAndBilling. That method loads the profile, then the
 * purchasable products, and opens BillingActivity. The inherited fields sessionToken and hboAsia
 * carry the sign-up result between these calls and into onActivityResult, so they must be set
 * before the later steps run.
 */
package com.lorvorio.hbo.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.recaptcha.RecaptchaAction;
import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.analytics.eventAction.BackEventAction;
import com.lorvorio.hbo.analytics.eventAction.PageRegisterEventAction;
import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.bean.request.LinkSubscriptionWithCurrentRequest;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.request.RecaptchaAssessmentReq;
import com.lorvorio.hbo.bean.request.SignUpRequest;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SignUpResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.api.GeogModel;
import app.api.IapProductRepository;
import app.api.OperatorAccountRepository;

import java.util.TreeMap;

import io.reactivex.functions.Function;

import app.util.AppUtils;
import app.util.ErrorMessageUtil;
import app.util.KeyboardUtils;
import app.util.LanguageHelper;
import app.util.LinkHighlighter;
import app.util.SharedPrefs;
import app.util.StringUtils;
import app.util.ToastUtil;

/**
 * @ClassName RegisterActivity
 */
public class RegisterActivity extends BaseLoginAndRegisterActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @BindView(R.id.et_name)
    EditText mEtName;

    @BindView(R.id.et_email)
    EditText mEtEmail;

    /**
     * Shows server-side sign-up errors, not local name validation; it is hidden again when the
     * email field gains focus and on every resume.
     */
    @BindView(R.id.tv_invalid_name)
    TextView mTvHitName;

    @BindView(R.id.tv_invalid_email)
    TextView mTvHintEmail;

    @BindView(R.id.et_pwd)
    EditText mEtPwd;

    @BindView(R.id.tv_show_pwd)
    TextView mTvShowPwd;

    /**
     * Password rule text: visible while the password field has focus, and swapped for mTvHintPwd
     * when focus leaves with a password shorter than 6 characters.
     */
    @BindView(R.id.tv_password_msg)
    TextView mTvPwdMsg;

    @BindView(R.id.tv_hint_pwd)
    TextView mTvHintPwd;//密码不合法的错误提示

    @BindView(R.id.tv_agree)
    TextView mTvAgree;

    @BindView(R.id.cb_terms_policy)
    CheckBox mCbTerms;

    /**
     * Only its checked state is read, as the last SignUpRequest argument; unlike mCbTerms it never
     * affects whether Next is enabled.
     */
    @BindView(R.id.cb_send)
    CheckBox mCbSend;

    @BindView(R.id.btn_next)
    Button mNextBtn;

    /**
     * Clicks on this view are handled by the span that initView attaches, which opens
     * LoginGuestActivity.
     */
    @BindView(R.id.tv_jump_login)
    TextView jumptLoginTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        mNextBtn.setOnClickListener(this::onNextClicked);

        // One watcher serves all three fields, since any change must re-check all of them together
        // through updateNextButtonState.
        ValidationTextWatcher textWatcher = new ValidationTextWatcher();
        mEtName.addTextChangedListener(textWatcher);
        mEtEmail.addTextChangedListener(textWatcher);
        mEtPwd.addTextChangedListener(textWatcher);
        mTvShowPwd.setOnClickListener(this);
        mIbBack.setOnClickListener(this);

        mEtEmail.setOnFocusChangeListener(this::onEmailFocusChange);
        mEtPwd.setOnFocusChangeListener(this::onPasswordFocusChange);
        mCbTerms.setOnCheckedChangeListener(this::onTermsCheckedChange);
        mEtPwd.setOnEditorActionListener(this::onPasswordEditorAction);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // ADJUST_RESIZE lets the window shrink when the keyboard opens, and STATE_HIDDEN keeps it
        // closed on entry; onEnterAnimationComplete pins a minimum height against that shrinking.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mTvTitle.setText(R.string.create_your_hbo_go_account);

        setupAgreementText();
        String text = getString(R.string.sign_in_to_your_hbo_go_account);
        String clickText = text;
        String string = getString(R.string.sign_in);
        // If the localized sentence does not contain the separate sign-in string, clickText stays
        // the full sentence, so the whole line becomes the link instead of one word.
        if (text.contains(string)) {
            clickText = string;
        }
        LinkHighlighter.highlight(jumptLoginTv, text, new LinkHighlighter.HighlightConfig().addLink(clickText, R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
            @Override
            public void onSelected() {
                Intent intent = new Intent(RegisterActivity.this, LoginGuestActivity.class);
                // whereToLogin is forwarded unchanged so the login screen knows the same entry
                // point this screen was opened from.
                intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
                intent.putExtra("account_operate_type", "type_login");
                startActivity(intent);
            }
        }));
    }

    private void setupAgreementText() {
        SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.i_agree_to_all));
        sb.append(" ");
        sb.append(getString(R.string.terms_of_use));
        // Each span is set right after its text is appended, so sb.length() minus that text's
        // length is exactly its start. For example, with 20 characters in the builder and a
        // 12-character terms string, the span covers 8 to 20. Appending the " and " text first
        // would shift the range off the link.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                TreeMap<String, Object> map = new TreeMap<>();
                // The string resource id itself, not its text, goes under "setting_type"; the
                // privacy link below uses the same key with its own id.
                map.put("setting_type", R.string.terms_of_use);
                startActivityWithExtras(map, MoreSettingActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, sb.length() - getString(R.string.terms_of_use).length(), sb.length(), 0);
        sb.append(" " + getString(R.string.item_and) + " ");
        sb.append(getString(R.string.privacy_policy));
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                TreeMap<String, Object> map = new TreeMap<>();
                map.put("setting_type", R.string.privacy_policy);
                startActivityWithExtras(map, MoreSettingActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue2));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, sb.length() - getString(R.string.privacy_policy).length(), sb.length(), 0);
        // A transparent highlight stops a tapped link from leaving a colored background behind.
        mTvAgree.setHighlightColor(getResources().getColor(android.R.color.transparent));
        mTvAgree.setText(sb);
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
    }

    /**
     * 输入框 验证
     */
    public class ValidationTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Only afterTextChanged acts, so validation runs once per edit with the final text.
         */
        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    }

    /**
     * Next is enabled only when the trimmed name is non-empty, the trimmed email passes
     * StringUtils.isValidEmail, the trimmed password has at least 6 characters and terms are
     * checked. For example, " abcde " trims to 5 characters and keeps the button disabled.
     */
    private void updateNextButtonState() {
        String name = mEtName.getText().toString().trim();
        String email = mEtEmail.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();

        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(email)
                || !StringUtils.isValidEmail(email)
                || TextUtils.isEmpty(pwd)
                || pwd.length() < 6
                || !mCbTerms.isChecked()) {
            mNextBtn.setEnabled(false);
        } else {
            mNextBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_pwd: {
                // The label doubles as the toggle state: showing "show" means the password is
                // currently masked, so the click unmasks it and relabels to "hide".
                if (((String) mTvShowPwd.getText()).equals(getString(R.string.show))) {// 显示密码
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mTvShowPwd.setText(R.string.hide);
                } else {// 隐藏密码
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mTvShowPwd.setText(R.string.show);
                }
                mEtPwd.setSelection(mEtPwd.getText().length());//设置EditText光标位置为最后
                break;
            }
            // Launches the login screen with the same two extras as the sign-in link built in
            // initView.
            case R.id.tv_jump_login: {//======跳转登录==========================
                Intent intent = new Intent(RegisterActivity.this, LoginGuestActivity.class);
                intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
                intent.putExtra("account_operate_type", "type_login");
                startActivity(intent);
                break;
            }
            case R.id.ib_back: {     //======返回==========================
                onBackPressed();
                break;
            }
        }
    }

    /**
     * 注册前先获取 reCAPTCHA 令牌.
     */
    private void checkConnection() {
        // A token is obtained for the SIGNUP action first; only on success is the sign-up request
        // built and sent. On failure the loading indicator is hidden and the error is toasted.
        executeRecaptcha(RecaptchaAction.SIGNUP, new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                sendSignUp(s);
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                setLoadingVisibility(false);
                ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(e));
            }
        });
    }

    /**
     * 进行注册.
     */
    private void sendSignUp(String recaptchaToken) {
        // The analytics event fires before the request is sent, so it is recorded for every
        // attempt, including ones the server rejects.
        new PageRegisterEventAction("Next").sendEvents();

        DeviceDetailsBean deviceDetailBean = AppUtils.buildDeviceDetails();
        String username = mEtName.getText().toString().trim();// 用户名
        String email = mEtEmail.getText().toString().trim();
        String password = mEtPwd.getText().toString().trim();
        // The territory is converted before sending, e.g. "HKG" becomes "HK"; see toIsoCountryCode
        // for the fallback.
        String country = GeogModel.getInstance().getTerritory();
        String iso3Country = toIsoCountryCode(country);
        String language = LanguageHelper.getDefaultLanguageTag();
        SignUpRequest signUpRequest = new SignUpRequest(password, email, username, email, iso3Country, language, deviceDetailBean, mCbSend.isChecked());

        // Loading stays visible through the success path into linking and the profile fetch; the
        // error branches shown here hide it.
        setLoadingVisibility(true);

        // With an empty token the request is still sent, just without a reCAPTCHA assessment.
        if (!TextUtils.isEmpty(recaptchaToken)) {
            signUpRequest.setRecaptcha(RecaptchaAssessmentReq.build(recaptchaToken,
                    "YOUR_RECAPTCHA_SITE_KEY",
                    RecaptchaAction.SIGNUP.getAction()));
        }

        subscribeWithPresenter(new LoginGoAndGuestModel().registerCustomer2(signUpRequest), new DefaultObserver<SignUpResp>() {
            @Override
            public void onSuccess(SignUpResp signUpResp) {
                // The token and partner ID go both to preferences and to the inherited fields;
                // fetchProfileAndBilling and onActivityResult read the fields, not the
                // preferences.
                SharedPrefs.putPreference(RegisterActivity.this, "session_token", signUpResp.getSessionToken());
                SharedPrefs.putPreference(RegisterActivity.this, "HBO_Asia", signUpResp.getChannelPartnerID());
                sessionToken = signUpResp.getSessionToken();
                hboAsia = signUpResp.getChannelPartnerID();
                linkOperatorSubscription(signUpResp.getSessionToken());
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
                String errorMessage = ErrorMessageUtil.getErrorMessage(e);
                // Any of the three duplicate-account phrases is replaced by the localized
                // account_already_exists text; any other message is shown as received.
                if (errorMessage != null && (errorMessage.contains("Account already exists")
                        || errorMessage.contains("User Name already exists")
                        || errorMessage.contains("This email is already registered"))) {
                    mTvHitName.setText(R.string.account_already_exists);
                    mTvHitName.setVisibility(View.VISIBLE);
                } else {
                    mTvHitName.setText(errorMessage);
                    mTvHitName.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Runs after a successful sign-up with the new session token, and picks the next step from the
     * extras of the intent that opened this screen.
     */
    private void linkOperatorSubscription(String sessionToken) {
        Intent intent = getIntent();
        String operatorJwt = intent.getStringExtra("jwt token");
        String channelPartnerID = intent.getStringExtra("operator id");
        // A non-empty operator JWT triggers the link call, and verifySession follows whether that
        // call succeeds or fails; after a failure the error is toasted first. Without a JWT the
        // flow moves on to the profile and billing step.
        if (!TextUtils.isEmpty(operatorJwt)) {
            LinkSubscriptionWithCurrentRequest request = new LinkSubscriptionWithCurrentRequest();
            request.setChannelPartnerID(channelPartnerID);
            request.setOperatorJWT(operatorJwt);
            request.setToken(sessionToken);
            request.setLang(LanguageHelper.getDefaultLanguageTag());
            subscribeWithPresenter(new OperatorAccountRepository().linkOperatorAccount2(request), new DefaultObserver<NormalResponse>() {
                @Override
                public void onError(Throwable e) {
                    ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(e));
                    verifySession();
                }

                @Override
                public void onSuccess(NormalResponse normalResponse) {
                    verifySession();
                }
            });
        } else {
            fetchProfileAndBilling();
        }
    }

    /**
     * 进入下一步
     */
    private void onNextClicked(View view) {
        // No validation here: the button can only be clicked once updateNextButtonState has
        // enabled it.
        checkConnection();
    }

    /**
     * 邮箱焦点变化
     */
    private void onEmailFocusChange(View v, boolean hasFocus) {
        if (mEtEmail == null) return;
        if (hasFocus) {
            mTvHitName.setVisibility(View.GONE);
            mTvHintEmail.setVisibility(View.GONE);
        } else {
            String email = mEtEmail.getText().toString().trim();
            // An empty email shows no error on blur; only a non-empty, invalid one does.
            if (!TextUtils.isEmpty(email) && !StringUtils.isValidEmail(email)) {
                mTvHintEmail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 密码焦点变化
     */
    private void onPasswordFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mTvHintPwd.setVisibility(View.GONE);
            mTvPwdMsg.setVisibility(View.VISIBLE);
        } else {
            String pwd = mEtPwd.getText().toString().trim();
            // A valid password leaves the rule message visible after blur; only an empty or short
            // one swaps it for the error hint.
            if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                mTvHintPwd.setVisibility(View.VISIBLE);
                mTvPwdMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 协议选择的状态变化
     */
    private void onTermsCheckedChange(CompoundButton buttonView, boolean isChecked) {
        updateNextButtonState();
    }


    /**
     * 键盘输入完 隐藏键盘，按钮可用时触发下一步
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true for NEXT, DONE or GO consumes the action, so the keyboard does not move
        // focus on its own; other actions return false and get default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO) {
            KeyboardUtils.hideKeyboard(this);

            // performClick is guarded by isEnabled, so submitting from the keyboard still respects
            // the same validation as tapping Next.
            if (mNextBtn.isEnabled()) {
                mNextBtn.performClick();
            }
            return true;
        }
        return false;
    }

    /**
     * 将region 转换成 iso 3166 ALPHA-2
     */
    public String toIsoCountryCode(String country) {
        // A null or empty territory yields an empty string rather than the default.
        if (TextUtils.isEmpty(country))
            return "";

        String isoCountry;
        switch (country) {
            case "TWN":
                isoCountry = "TW";
                break;
            case "HKG":
                isoCountry = "HK";
                break;
            case "IDN":
                isoCountry = "ID";
                break;
            case "MYS":
                isoCountry = "MY";
                break;
            case "THA":
                isoCountry = "TH";
                break;
            case "PHL":
                isoCountry = "PH";
                break;
            // Any unlisted code falls through to "SG", e.g. "JPN" maps to "SG", as does "SGP".
            case "SGP":
            default:
                isoCountry = "SG";
                break;
        }
        return isoCountry;
    }

    @Override
    public void onBackPressedSupport() {
        // The back event is logged before delegating, so it is sent even if the superclass then
        // finishes the screen.
        new BackEventAction("Register", "Register").sendEvents();
        super.onBackPressedSupport();
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // The height measured after the enter animation becomes the minimum, so a later
        // keyboard-driven resize cannot shrink the container below it.
        View view = findViewById(R.id.container_view);
        view.setMinimumHeight(view.getMeasuredHeight());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the fields fires the text watcher, which disables Next again; neither checkbox
        // is reset.
        mEtName.setText("");
        mEtEmail.setText("");
        mEtPwd.setText("");
        mTvHitName.setVisibility(View.GONE);
        mTvHintEmail.setVisibility(View.GONE);
        mTvHintPwd.setVisibility(View.GONE);
    }

    /**
     * Chains the profile request and the product request: products are requested only after the
     * profile call succeeds, and a failure in either lands in the single onError.
     */
    public void fetchProfileAndBilling() {
        ProfileRequest request = new ProfileRequest();
        request.setSessionToken(sessionToken);
        request.setChannelPartnerID(hboAsia);
        subscribeWithPresenter(loginGoAndGuestModel.getProfile2(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ProfileResp, io.reactivex.ObservableSource<IAPProductBean>>() {
                    @Override
                    public io.reactivex.ObservableSource<IAPProductBean> apply(ProfileResp profileResp) throws Exception {
                        // The profile response itself is not read; its success only triggers the
                        // product request with the stored token and partner ID.
                        return new IapProductRepository().getGoogleIapProducts(sessionToken, "0", hboAsia);
                    }
                }), new DefaultObserver<IAPProductBean>() {
            @Override
            public void onSuccess(IAPProductBean iapProductBean) {
                // When the launching intent carries "free content tag", the screen closes after
                // sign-up instead of opening billing.
                if (getIntent().getBooleanExtra("free content tag", false)) {
                    finish();
                } else {
                    setLoadingVisibility(false);
                    Intent intent = new Intent(RegisterActivity.this, BillingActivity.class);
                    intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
                    intent.putExtra("IAP_Product_Bean", iapProductBean);
                    intent.putExtra("session_token", sessionToken);
                    intent.putExtra("HBO_Asia", hboAsia);
                    // Request code 12201 is what onActivityResult checks to continue the flow
                    // after billing.
                    startActivityForResult(intent, 12201);
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
                ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(e));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 12202 result for request 12201 continues, and only if both the session token and
        // partner ID were set by a successful sign-up.
        if (requestCode == 12201 && resultCode == 12202) {
            if (!TextUtils.isEmpty(sessionToken) && !TextUtils.isEmpty(hboAsia)) {
                verifySession();
            }
        }
    }
}
