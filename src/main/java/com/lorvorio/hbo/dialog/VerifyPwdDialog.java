/*
 * A password re-entry dialog for the account name passed to newInstance. Tapping Done or pressing
 * the keyboard's go, next or done action sends a credentials check on an IO thread and handles the
 * result on the main thread. On success the listener gets true and the dialog closes. A 401 shows
 * the wrong-password hint and gives the listener false, while any other failure shows a toast.
 * setListener must be called before the user can submit, because the listener is used without null
 * checks. Editing the field clears the error styling.
 */
package com.lorvorio.hbo.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvorio.hbo.analytics.eventAction.PageEditProfileEventAction;
import com.lorvorio.hbo.bean.request.CheckCredenitalsRequest;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;

import listener.PasswordVerifyListener;


import app.util.SharedPrefs;
import app.util.LanguageHelper;
import app.util.ToastUtil;
import app.util.KeyboardUtils;


import retrofit2.HttpException;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VerifyPwdDialog extends com.lorvorio.hbo.common.BaseDialogFragment implements View.OnClickListener {
    EditText passwordInput;
    TextView showPasswordText;
    TextView wrongText;
    Button doneButton;
    TextView cancelText;
    private PasswordVerifyListener listener;
    private String userName;
    /**
     * Set just before each onPasswordVerified call, so it always matches the last reported result.
     */
    private boolean verified = false;

    public static VerifyPwdDialog newInstance(String accountName) {
        VerifyPwdDialog fragment = new VerifyPwdDialog();
        Bundle bundle = new Bundle();
        // The account name is stored under the "message" key, and initData reads it into userName.
        bundle.putString("message", accountName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The go, next and done IME actions all route through doneButton.performClick, so the
     * analytics event and verification run exactly as for a tap; returning true stops the editor's
     * default handling.
     */
    private boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT
                || actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(getActivity());
            doneButton.performClick();
            return true;
        }
        return false;
    }

    private void verifyPassword() {
        // Because of trim, a password of only spaces counts as empty.
        String password = passwordInput.getText().toString().trim();

        // With an empty name or password the method returns before the loading indicator or
        // onVerifyStart, so the user gets no feedback.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }
        setLoadingVisibility(true);
        KeyboardUtils.hideKeyboardForView(passwordInput);
        listener.onVerifyStart();

        // The partner id comes from a stored preference and defaults to an empty string when it
        // was never saved.
        String hboPartnerId = (String) SharedPrefs.getPreference(getContext(), "HBO_Asia", "");
        CheckCredenitalsRequest request = new CheckCredenitalsRequest();
        request.setChannelPartnerID(hboPartnerId);
        request.setContactUserName(userName);
        request.setContactPassword(password);
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        // The request runs on the IO scheduler and its result is observed on the Android main
        // thread, so both callbacks may touch views directly.
        new LoginGoAndGuestModel().checkCredentials2(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<NormalResponse>() {
            @Override
            public void onSuccess(NormalResponse normalResponse) {
                setLoadingVisibility(false);
                verified = true;
                listener.onPasswordVerified(verified);
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
                // Only HTTP failures carry a status; anything else maps to -1. For example, an
                // HttpException with code 401 shows the wrong-password state, while a 500 or a
                // network error falls through to the toast.
                int errorCode = e instanceof HttpException ? ((HttpException) e).code() : -1;
                if (401 == errorCode) {
                    verified = false;
                    wrongText.setVisibility(View.VISIBLE);
                    // This highlight colour stays until the next text change, when
                    // afterTextChanged sets the colour back to white.
                    passwordInput.setTextColor(getResources().getColor(R.color.colorYellow2));
                    listener.onPasswordVerified(verified);
                } else {
                    ToastUtil.showToastMessage(e.getMessage());
                }
            }
        });
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_verify_pwd;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        showPasswordText = (TextView) findViewById(R.id.tv_show_pwd);
        wrongText = (TextView) findViewById(R.id.tv_wrong);
        doneButton = (Button) findViewById(R.id.btn_done);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        // A colour of 0 is fully transparent, so the progress overlay does not tint the dialog.
        findViewById(R.id.progress_bar_layout).setBackgroundColor(0);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        // Only outside taps are blocked; cancelable is not changed here.
        getDialog().setCanceledOnTouchOutside(false);
        // Tapping the root layout hides the keyboard for whichever view was tapped.
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboardForView(v);
            }
        });
    }

    @Override
    protected void initData() {
        userName = getArguments().getString("message");
        showPasswordText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                wrongText.setVisibility(View.GONE);
                passwordInput.setTextColor(getResources().getColor(R.color.colorWhite));
            }
        });
        passwordInput.setOnEditorActionListener(this::handleEditorAction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_pwd:
                // The show/hide state is kept only in the label text, compared with the localized
                // "show" string; the label is flipped in each branch to keep the two in step.
                if (((String) showPasswordText.getText()).equals(getString(R.string.show))) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordText.setText(R.string.hide);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordText.setText(R.string.show);
                }
                // The caret is placed at the end of the text after the transformation method is
                // swapped.
                passwordInput.setSelection(passwordInput.getText().length());
                break;
            case R.id.tv_cancel:
                new PageEditProfileEventAction("HBOGO-Engagement", "Click", "Label=More-EditProfile-Button-Cancel").sendEvents();
                closeDialog();
                break;
            case R.id.btn_done:
                // The Done event is sent on every tap, even when verifyPassword returns early on
                // empty input.
                new PageEditProfileEventAction("HBOGO-Engagement", "Click", "Label=More-EditProfile-Button-Done").sendEvents();
                verifyPassword();
                break;
        }
    }

    public void setListener(PasswordVerifyListener listener) {
        this.listener = listener;
    }
}
