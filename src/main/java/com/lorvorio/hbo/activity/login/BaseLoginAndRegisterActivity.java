/*
 * Shared base for the login and registration screens. initViews reads the launch extras, creates a
 * LoginGoAndGuestModel and starts building a reCAPTCHA client in the background. Subclasses call
 * executeRecaptcha to get a token when the server's config says the territory needs one, and call
 * verifySession to log in with the session token and load the profile. On success verifySession
 * calls navigateToMain, which saves the token and opens MainActivity with back-stack flags chosen
 * by where the login started.
 */
package com.lorvorio.hbo.activity.login;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.recaptcha.Recaptcha;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.SystemConfigRsp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;

import app.api.SystemConfigRepository;
import app.api.GeogModel;

import app.util.SharedPrefs;
import app.util.ToastUtil;
import app.util.ErrorMessageUtil;

public abstract class BaseLoginAndRegisterActivity extends BaseActivity {
    public String whereToLogin;
    public String accountOperateType;
    public String sessionToken;
    public String hboAsia;
    public LoginGoAndGuestModel loginGoAndGuestModel;

    /**
     * Set asynchronously by initRecaptcha; it stays null until that succeeds, and stays null for
     * good if it fails. executeRecaptcha treats null as "no token".
     */
    @Nullable
    private RecaptchaTasksClient recaptchaTasksClient = null;

    private void initRecaptcha() {
        // Passing this activity ties both listeners to it, so Play Services removes them when it
        // stops.
        Recaptcha.getTasksClient(getApplication(), "RECAPTCHA_SITE_KEY_PLACEHOLDER")
                .addOnSuccessListener(this, new OnSuccessListener<RecaptchaTasksClient>() {
                    @Override
                    public void onSuccess(RecaptchaTasksClient recaptchaTasksClient) {
                        BaseLoginAndRegisterActivity.this.recaptchaTasksClient = recaptchaTasksClient;
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("BaseLoginAndRegisterAct", "onFailure() called with: e = [" + e + "]");
                    }
                });
    }

    @Override
    protected void initViews() {
        whereToLogin = getIntent().getStringExtra("WHERE_TO_LOGIN");
        accountOperateType = getIntent().getStringExtra("account_operate_type");
        sessionToken = getIntent().getStringExtra("session_token");
        hboAsia = getIntent().getStringExtra("HBO_Asia");
        loginGoAndGuestModel = new LoginGoAndGuestModel();
        initRecaptcha();
    }

    /**
     * Fetches the system config on every call, then takes one of three paths. If the territory is
     * not listed, or either value is null, the callback gets null. If the client is not ready, the
     * callback also gets null. Otherwise the task's token goes to callback and its failure to
     * failureListener. Callers must accept a null token, and both listeners are reached only from
     * the config response's onSuccess.
     */
    protected void executeRecaptcha(RecaptchaAction action,
                                    OnSuccessListener<String> callback,
                                    OnFailureListener failureListener) {
        subscribeWithPresenter(SystemConfigRepository.getInstance().getSystemConfig2(),
                new DefaultObserver<SystemConfigRsp>() {
                    @Override
                    public void onSuccess(SystemConfigRsp data) {
                        if (data.getRecaptchaCountries() == null || GeogModel.getInstance().getTerritory() == null
                                || !data.getRecaptchaCountries().contains(GeogModel.getInstance().getTerritory())) {
                            // reCAPTCHA is not required for this territory, so succeed without a token
                            callback.onSuccess(null);
                        } else {
                            // Get token
                            if (recaptchaTasksClient == null) {
                                callback.onSuccess(null);
                            } else {
                                recaptchaTasksClient
                                        .executeTask(action)
                                        .addOnSuccessListener(callback)
                                        .addOnFailureListener(BaseLoginAndRegisterActivity.this, new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                failureListener.onFailure(e);
                                            }
                                        });
                            }
                        }
                    }
                });

    }

    public void verifySession() {
        // The loading indicator is hidden again in both onSuccess and onError below.
        setLoadingVisibility(true);
        subscribeWithPresenter(loginGoAndGuestModel.loginAndLoadProfile(hboAsia, sessionToken),
                new DefaultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        setLoadingVisibility(false);
                        // A false result shows the generic error string, while a thrown error gets
                        // its text from ErrorMessageUtil.
                        if (data) {
                            navigateToMain();
                        } else {
                            ToastUtil.showToastMessage(getString(R.string.error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoadingVisibility(false);
                        ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(e));
                    }
                });
    }

    public void navigateToMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        // The token is written to preferences under "session_token" before MainActivity starts.
        SharedPrefs.putPreference(this, "session_token", sessionToken);
        // From these two entry points, SINGLE_TOP|CLEAR_TOP reuses a running MainActivity and
        // closes everything above it; any other origin starts a fresh task with
        // NEW_TASK|CLEAR_TASK, discarding the whole back stack.
        if ("jump_from_vod_detail".equals(whereToLogin) || "jump_form_main".equals(whereToLogin)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Forwards the "content tag" extra unchanged; it is null when this activity was launched
        // without one.
        intent.putExtra("content tag", (ContentBean) getIntent().getSerializableExtra("content tag"));
        startActivity(intent);
    }


    @Override
    public void onBackPressedSupport() {
        setResult(12001);
        finish();
    }
}
