/*
 * Signs an account in with email and password. startLogin first gets a reCAPTCHA token for the
 * LOGIN action, then performLogin sends the credentials with device details. A returned session
 * token leads on to linkSubscription and then verifySession. Field listeners enable the sign-in
 * button only for a valid email plus a non-empty password, and one inline hint label shows both
 * the email-format warning and mapped server errors. When the server reports too many devices,
 * DeviceManagerActivity is started for a result; an OK result sets retryingLogin so onResume keeps
 * the fields while startLogin runs again. A notice text looked up per territory may replace the
 * create-account link with highlighted register and FAQ links.
 */
package com.lorvorio.hbo.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.analytics.eventAction.BackEventAction;
import com.lorvorio.hbo.analytics.eventAction.PageSignInEventAction;
import com.lorvorio.hbo.bean.request.LinkSubscriptionWithCurrentRequest;
import com.lorvorio.hbo.bean.request.LoginGuestRequest;
import com.lorvorio.hbo.bean.request.RecaptchaAssessmentReq;
import com.lorvorio.hbo.bean.response.ErrorResponseRecaptchaBean;
import com.lorvorio.hbo.bean.response.LoginGuestResp;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import app.text.RatingTranslator;

import hk.hbo.hbogo.R;

import app.api.GeogModel;
import app.api.OperatorAccountRepository;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import app.util.ErrorMessageUtil;
import app.util.KeyboardUtils;
import app.util.LanguageHelper;
import app.util.LinkHighlighter;
import app.util.SharedPrefs;
import app.util.AppUtils;
import app.util.StringUtils;
import app.util.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class LoginGuestActivity extends BaseLoginAndRegisterActivity implements View.OnClickListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_show_pwd)
    TextView mTvShowPwd;
    @BindView(R.id.tv_forget)
    TextView mTvForget;
    @BindView(R.id.btn_sign_in)
    Button mBtnSignIn;
    @BindView(R.id.tv_notice)
    TextView mTvNotice;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.bottom_layout)
    ConstraintLayout mBottomLayout;
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_create)
    TextView mTvCreate;
    @BindView(R.id.tv_help)
    TextView mTvHelp;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.textView)
    TextView mTextView;

    /** Set by the device-management result, which onResume follows: the fields then stay filled. */
    private boolean retryingLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_go_and_guest;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initNotice();
    }

    /**
     * The translation key is built from the current territory, e.g. territory "HK" gives
     * "login_more_info_HK_2". A null or empty translation keeps the defaults and only installs the
     * plain register click listener.
     */
    private void initNotice() {
        CharSequence notice;
        final String territory = GeogModel.getInstance().getTerritory();
        String key = "login_more_info_" + territory + "_2";
        notice = RatingTranslator.getTranslation(key);
        if (notice != null && notice.length() > 0) {
            String noticeStr = notice.toString();
            String[] split = noticeStr.split("\n");
            // For multi-line text, the first line becomes a title only when the whole text starts
            // with the notice string; otherwise the title row is hidden and the full text, first
            // line included, goes to mTvNotice. Example: if the notice string is "Notice", then
            // "Notice\nBody" gives the title "Notice" and the content "\nBody", which keeps its
            // leading line break.
            if (split.length > 1) {
                //截取第一行
                int length = split[0].length();
                String title = noticeStr.substring(0, length);
                String content = noticeStr.substring(length);
                if(noticeStr.startsWith(getString(R.string.notice))){
                    mTextView.setText(title);
                    mTextView.setVisibility(View.VISIBLE);
                    mView.setVisibility(View.VISIBLE);
                    noticeStr = content;
                }else{
                    mTextView.setVisibility(View.GONE);
                    mView.setVisibility(View.GONE);
                }

                String register = getString(R.string.create_your_hbo_go_account);
                String faq = getString(R.string.faq);
                // The register and FAQ strings are passed as link texts, shown in colorBlue2, that
                // open registration and help when tapped.
                LinkHighlighter.highlight(mTvNotice, noticeStr,
                        new LinkHighlighter.HighlightConfig()
                                .addLink(register, R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                                    @Override
                                    public void onSelected() {
                                        openRegister();
                                    }
                                })
                                .addLink(faq, R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                                    @Override
                                    public void onSelected() {
                                        openHelp();
                                    }
                                })
                );

                mTvNotice.setVisibility(View.VISIBLE);
                mTvCreate.setVisibility(View.GONE);
                // Returning here skips the plain click listener below, so in this branch only the
                // highlighted links react to taps.
                return;
            } else {
                // Single-line text goes into the create-account label, and the code then falls
                // through to the plain listener.
                mTvCreate.setText(noticeStr);
            }
        }
        mTvNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegister();
            }
        });
    }

    private void openHelp() {
        TreeMap<String, Object> maps = new TreeMap<>();
        // The value stored is the resource id of the help string, not the text itself.
        maps.put("setting_type", R.string.help);
        startActivityWithExtras(maps, MoreSettingActivity.class);
    }

    /**
     * Only the two entry extras are forwarded; the jwt and operator extras used on the tv_create
     * path are not.
     */
    private void openRegister() {
        Intent intent = getIntent();
        Map<String, Object> extras = new TreeMap<>();
        extras.put("WHERE_TO_LOGIN", intent.getStringExtra("WHERE_TO_LOGIN"));
        extras.put("account_operate_type", intent.getStringExtra("account_operate_type"));
        startActivityWithExtras(extras, RegisterActivity.class);
    }

    @Override
    protected void initData() {
        mIbBack.setOnClickListener(this);
        mTvShowPwd.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mBtnSignIn.setOnClickListener(this);
        mTvCreate.setOnClickListener(this);
        mTvHelp.setOnClickListener(this);

        mEtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The email check runs when the field loses focus, so the invalid-email hint does
                // not appear while the user is still typing there.
                if (!hasFocus) {
                    updateSignInState();
                }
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
                mTvHint.setVisibility(View.GONE);
            }
        });

        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                int length = editable.length();
                // The hint is cleared only when the password becomes exactly one character long,
                // such as on the first keystroke after an error; the button state is recomputed on
                // every change.
                if (length == 1) {
                    mTvHint.setVisibility(View.GONE);
                }
                updateSignInState();
            }
        });

        // Only the password field submits from the keyboard.
        mEtPwd.setOnEditorActionListener(this::handleEditorAction);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mTvTitle.setText(R.string.sign_in);
        // Fills mTvNotice from the HTML-formatted create-account string; initNotice may also write
        // to this view.
        mTvNotice.setText(Html.fromHtml(getString(R.string.create_your_hbo_go_account)));
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return true;
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Setting the minimum height to the measured height once the enter animation ends keeps
        // the container at least that tall afterwards, such as when the window resizes for the
        // keyboard.
        View containerView = findViewById(R.id.container_view);
        containerView.setMinimumHeight(containerView.getMeasuredHeight());
    }

    /**
     * The keyboard action hides the keyboard and calls startLogin without going through
     * updateSignInState; performLogin still returns early on empty fields. It returns true for
     * Done, Next and Go.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_GO) {
            KeyboardUtils.hideKeyboard(this);
            startLogin();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        // Both fields and the hint are reset every time the screen resumes, except on the return
        // from device management, whose sign-in retry still reads them.
        super.onResume();
        if (!retryingLogin) {
            mEtEmail.setText("");
            mEtPwd.setText("");
        }
        retryingLogin = false;
        mTvHint.setVisibility(View.GONE);
    }

    /**
     * Returns whether sign-in is possible: a valid email and a non-empty trimmed password. The
     * hint appears only for a non-empty invalid email: "abc" shows it and "" hides it. The null
     * check covers calls made before the views are bound.
     */
    private boolean updateSignInState() {
        if (mEtEmail == null) {
            return false;
        }
        String email = mEtEmail.getText().toString().trim();
        String password = mEtPwd.getText().toString().trim();

        boolean pwdEnabled = StringUtils.isValidEmail(email);
        if (!pwdEnabled && !TextUtils.isEmpty(email)) {
            String hint = getString(R.string.enter_a_valid_email);
            mTvHint.setText(hint);
            mTvHint.setVisibility(View.VISIBLE);
        } else {
            mTvHint.setVisibility(View.GONE);
        }
        boolean btnEnabled = pwdEnabled && !TextUtils.isEmpty(password);
        mBtnSignIn.setEnabled(btnEnabled);
        return btnEnabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 54121 is the request code used when performLogin starts DeviceManagerActivity. Android
        // delivers onActivityResult before onResume, so setting the flag here keeps the fields
        // filled for this retry.
        if (54121 == requestCode && resultCode == Activity.RESULT_OK) {
            retryingLogin = true;
            startLogin();
        }
    }

    @Override
    public void onBackPressedSupport() {
        //返回时清除session token跟profile
        SharedPrefs.removePreference(this, "session_token");
        SharedPrefs.removePreference(this, "profile");
        new BackEventAction("Login", "Login").sendEvents();
        super.onBackPressedSupport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help:
                openHelp();
                break;
            case R.id.ib_back:
                // The back button goes through onBackPressedSupport, so it clears the stored token
                // and profile just like the system back key.
                onBackPressedSupport();
                break;
            case R.id.tv_show_pwd:
                // The label text itself holds the toggle state: if it reads the show string, the
                // password is revealed and the label switches to hide, and the reverse happens
                // otherwise.
                if (((String) mTvShowPwd.getText()).equals(getString(R.string.show))) {
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mTvShowPwd.setText(R.string.hide);
                } else {
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mTvShowPwd.setText(R.string.show);
                }
                // Keeps the cursor at the end of the password after the switch.
                mEtPwd.setSelection(mEtPwd.getText().length());
                break;
            case R.id.tv_forget:
                new PageSignInEventAction("Step=SignIn Step-Forgot Password").sendEvents();
                startActivity2(ForgotPwdActivity.class);
                break;
            case R.id.btn_sign_in:
                new PageSignInEventAction("Click=SignIn").sendEvents();
                startLogin();
                break;
            case R.id.tv_create:
                new PageSignInEventAction("Step=SignIn Step-SingIn with Local Operator for the first time?").sendEvents();
                // The jwt and operator extras are copied to RegisterActivity. SINGLE_TOP with
                // CLEAR_TOP reuses an existing RegisterActivity on the back stack and clears the
                // activities above it, instead of stacking a new one.
                Intent intent = getIntent();
                final String jwt_token = intent.getStringExtra("jwt token");
                String operator_id = intent.getStringExtra("operator id");

                Intent mIntent = new Intent();
                mIntent.setClass(this, RegisterActivity.class);
                mIntent.putExtra("jwt token", jwt_token);
                mIntent.putExtra("operator id", operator_id);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * With a jwt token, the new session is first linked to the operator account. verifySession
     * runs after either outcome, and a link error only shows a toast. Without a jwt token,
     * verifySession runs at once.
     */
    private void linkSubscription(String sessionToken){
        Intent intent = getIntent();
        final String jwt_token = intent.getStringExtra("jwt token");
        String operator_id = intent.getStringExtra("operator id");

        if(!TextUtils.isEmpty(jwt_token)){ // 连带登陆
            LinkSubscriptionWithCurrentRequest linkSubscriptionWithCurrentRequest = new LinkSubscriptionWithCurrentRequest();
            linkSubscriptionWithCurrentRequest.setChannelPartnerID(operator_id);
            linkSubscriptionWithCurrentRequest.setOperatorJWT(jwt_token);
            linkSubscriptionWithCurrentRequest.setToken(sessionToken);
            linkSubscriptionWithCurrentRequest.setLang(LanguageHelper.getDefaultLanguageTag());
            OperatorAccountRepository operatorAccountModel = new OperatorAccountRepository();
            subscribeWithPresenter(operatorAccountModel.linkOperatorAccount2(linkSubscriptionWithCurrentRequest), new DefaultObserver<NormalResponse>() {

                @Override
                public void onSuccess(NormalResponse normalResponse) {
                    verifySession();
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(throwable));
                    verifySession();
                }
            });
        }else {
            verifySession();
        }
    }

    public void startLogin() {
        // The token arrives asynchronously. On failure the loading indicator is turned off and the
        // error is toasted, and performLogin is never called.
        executeRecaptcha(RecaptchaAction.LOGIN, new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String s) {
                performLogin(s);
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
     * 登录
     */
    public void performLogin(String recaptchaToken) {
        String email = mEtEmail.getText().toString().trim();
        String password = mEtPwd.getText().toString().trim();
        // Empty fields end the attempt silently, before the loading indicator is turned on.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }

        LoginGuestRequest request = new LoginGuestRequest();
        request.setContactUserName(email);
        request.setContactPassword(password);
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        request.setDeviceDetails(AppUtils.buildDeviceDetails());
        // An empty reCAPTCHA token sends the request without an assessment block.
        if (!TextUtils.isEmpty(recaptchaToken)) {
            request.setRecaptcha(RecaptchaAssessmentReq
                    .build(recaptchaToken, "YOUR_RECAPTCHA_SITE_KEY", RecaptchaAction.LOGIN.getAction()));
        }
        setLoadingVisibility(true);
        subscribeWithPresenter(loginGoAndGuestModel.guestLogin(request), new DefaultObserver<LoginGuestResp>() {
            @Override
            public void onSuccess(LoginGuestResp loginGoResponse) {
                // A session token marks success; sessionToken and hboAsia are inherited fields,
                // set here before linking. Without a token, loading stops and any server message
                // is toasted, leaving the form as it was.
                if (!TextUtils.isEmpty(loginGoResponse.getSessionToken())) {
                    sessionToken = loginGoResponse.getSessionToken();
                    hboAsia = loginGoResponse.getChannelPartnerID();
                    linkSubscription(sessionToken);
                } else {
                    setLoadingVisibility(false);
                    if (!TextUtils.isEmpty(loginGoResponse.getMessage())) {
                        ToastUtil.showToastMessage(loginGoResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
                if (e instanceof HttpException) {
                    Gson gson = new Gson();
                    // The error body is read once as a string and then parsed in up to three
                    // shapes: first as LoginGuestResp, then as NormalResponse, and, on a JSON
                    // syntax error, as ErrorResponseRecaptchaBean.
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    String errorStr = null;
                    try {
                        errorStr = body.string();
                        LoginGuestResp loginGoResponse = new Gson().fromJson(errorStr, LoginGuestResp.class);
                        // The device-limit case applies when the message contains the
                        // exceeded-devices text, or when a customer id came back without a session
                        // token. The typed email and password go to DeviceManagerActivity along
                        // with needContinue, and its OK result retries through onActivityResult.
                        if (loginGoResponse != null && ((!TextUtils.isEmpty(loginGoResponse.getMessage()) && loginGoResponse.getMessage().contains("Exceeded maximum device allowed to be registered"))
                                || (!TextUtils.isEmpty(loginGoResponse.getCpCustomerID()) && TextUtils.isEmpty(loginGoResponse.getSessionToken())))) {
                            Intent deviceIntent = new Intent(LoginGuestActivity.this, DeviceManagerActivity.class);
                            deviceIntent.putExtra("cpCustomerId", loginGoResponse.getCpCustomerID());
                            deviceIntent.putExtra("channelPartnerID", loginGoResponse.getChannelPartnerID());
                            deviceIntent.putExtra("email", email);
                            deviceIntent.putExtra("password", password);
                            deviceIntent.putExtra("needContinue", true);
                            startActivityForResult(deviceIntent, 54121);
                            return;
                        }
                        NormalResponse normalResponse = gson.fromJson(errorStr, NormalResponse.class);
                        if (normalResponse != null) {
                            String errorMsg = normalResponse.getMsg();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                // Two server messages map to localized hint texts; any other
                                // non-empty message is shown as a toast.
                                mTvHint.setVisibility(View.VISIBLE);
                                if (errorMsg.contains("No Accounts Found")) {
                                    mTvHint.setText(R.string.no_accounts_found);
                                } else if (errorMsg.contains("Wrong Username or Password")) {
                                    mTvHint.setText(R.string.hint_wrong);
                                } else {
                                    ToastUtil.showToastMessage(errorMsg);
                                }
                            }
                        }
                    } catch (IOException exception) {
                        // An unreadable body is only logged; the user sees no message beyond the
                        // cleared loading indicator.
                        exception.printStackTrace();
                    }catch (JsonSyntaxException syntaxException){
                        // errorStr is non-null only if body.string() succeeded, so a parse failure
                        // can still try the reCAPTCHA error shape, whose message object carries
                        // the invalid reason.
                        if(errorStr != null){
                            try {
                                ErrorResponseRecaptchaBean responseRecaptchaBean =new Gson().fromJson(errorStr,ErrorResponseRecaptchaBean.class);
                                if(responseRecaptchaBean!=null && responseRecaptchaBean.getMessage()!=null){
                                    ToastUtil.showToastMessage(responseRecaptchaBean.getMessage().getInvalidReason());
                                }
                            } catch (JsonSyntaxException ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
