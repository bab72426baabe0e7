/*
 * Runs a change-password screen with a current and a new password field, a show/hide toggle for
 * each, and a save button that is enabled only while both fields hold at least six characters.
 * Listeners are attached only after the enter animation ends. On save, the new password's length
 * is checked again, a loading state is shown and the presenter is given both strings. The
 * presenter answers through showWarning with an error or through showLoadError, which opens
 * EditSuccessFragment. On non-tablet devices a global layout listener lifts the save button above
 * the soft keyboard, and onDestroyView removes it.
 */
package com.lorvorio.hbo.fragment.more;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.lorvorio.hbo.analytics.eventAction.BaseEventAction;
import com.lorvorio.hbo.analytics.eventAction.PageResetPwdEventAction;
import com.lorvorio.hbo.common.BaseFragment;

import hk.hbo.hbogo.R;

import app.presenter.AccountActionPresenter;

import app.util.DeviceUtils2;
import app.util.AppUtils;
import app.util.KeyboardUtils;

import app.ui.callbacks.ErrorView;

public class ChangePasswordFragment extends BaseFragment<AccountActionPresenter> implements View.OnClickListener, ErrorView {
    @BindView(R.id.root)
    ConstraintLayout rootView;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_current_pwd)
    EditText mEtCurrentPwd;
    @BindView(R.id.tv_show_current_pwd)
    TextView mTvShowCurrentPwd;
    @BindView(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R.id.tv_show_new_pwd)
    TextView mTvShowNewPwd;
    @BindView(R.id.btn_save_changes)
    Button mBtnSaveChanges;
    @BindView(R.id.iv_current_pwd)
    ImageView mPwdIcon;
    @BindView(R.id.error_tip)
    TextView mErrorTextView;

    /**
     * Distance the save button is moved up while the keyboard is shown. It is measured on the
     * first keyboard-visible layout pass and then reused, with 0 meaning not yet measured.
     */
    private int keyboardOffset;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Stays -1 until initPasswordIcon records the icon's top margin; the keyboard listener
     * restores the margin only when this value is greater than 0.
     */
    private int originalIconMargin = -1;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_change_password;
    }

    @Override
    protected AccountActionPresenter initPresenter() {
        return new AccountActionPresenter(getContext(), this);
    }

    @Override
    protected void initFragment() {
        mTvTitle.setText(R.string.change_password);
        if (!DeviceUtils2.isTablet()) {
            // The returned listener is kept so that onDestroyView can remove it; on tablets no
            // listener is added and this field stays null.
            globalLayoutListener = addKeyboardListener(rootView, mBtnSaveChanges);
        } else {
            mIbBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Showing the keyboard and wiring listeners wait for the enter animation, so no click or
        // edit is handled before that point.
        initPasswordIcon();
        setupListeners();
    }

    @Override
    public void showWarning(String message) {
        setLoadingVisibility(false);
        // Server text containing this phrase is replaced by the localized message, and any other
        // text is shown as it is; message must not be null because contains is called on it.
        if (message.contains("Invalid current password")) {
            message = getString(R.string.current_pwd_is_incorrect);
        }
        mErrorTextView.setText(message);
        mErrorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadError(String data) {
        // This is the completion path: "SUCCESS" in any letter case becomes the localized success
        // text, any other data is passed on unchanged, and the current title, or "" when the title
        // is empty, is handed to the result screen.
        if ("SUCCESS".equalsIgnoreCase(data)) {
            data = getString(R.string.password_updated_successfully);
        }
        setLoadingVisibility(false);
        EditSuccessFragment fragment = EditSuccessFragment.newInstance(
                !TextUtils.isEmpty(mTvTitle.getText()) ? mTvTitle.getText().toString() : "");
        fragment.setMessage(data);
        start(fragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onClickBackButton("Change Password", "Change Password");
                break;
            case R.id.tv_show_current_pwd:
                togglePasswordVisibility(mTvShowCurrentPwd, mEtCurrentPwd);
                break;
            case R.id.tv_show_new_pwd:
                togglePasswordVisibility(mTvShowNewPwd, mEtNewPwd);
                break;
            case R.id.btn_save_changes:
                // onEditorAction reaches this case through performClick, which runs the listener
                // even while the button is disabled.
                new PageResetPwdEventAction("Click=Change").sendEvents();
                KeyboardUtils.hideKeyboardForView(v);
                String oldPwd = mEtCurrentPwd.getText().toString();
                String newPwd = mEtNewPwd.getText().toString();
                // Only the new password is checked here. For example, "abc12" has 5 characters, so
                // the warning is shown and no request is sent.
                if (newPwd.length() < 6) {
                    showWarning(getString(R.string.password_minimum_6));
                    return;
                }
                // Loading stays visible until showWarning or showLoadError turns it off.
                setLoadingVisibility(true);
                mPresenter.submitRequest(oldPwd, newPwd);
                new BaseEventAction("HBOGO-Engagement", "Click", "Label=Edit ChangePassword-Button-Save Changes").sendEvents();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Removal mirrors initFragment, which registers the listener only on non-tablet devices.
        if (!DeviceUtils2.isTablet())
            removeGlobalLayoutListener(rootView, globalLayoutListener);
        super.onDestroyView();
    }

    private void initPasswordIcon() {
        if (!DeviceUtils2.isTablet()) {
            KeyboardUtils.showKeyboard(mEtCurrentPwd);
        }
        // The icon's laid-out top margin is saved so the keyboard listener can put it back after
        // setting it to 0.
        this.originalIconMargin = ((ConstraintLayout.LayoutParams)mPwdIcon.getLayoutParams()).topMargin;
    }

    private void setupListeners() {
        mIbBack.setOnClickListener(this);
        mTvShowCurrentPwd.setOnClickListener(this);
        mTvShowNewPwd.setOnClickListener(this);
        mBtnSaveChanges.setOnClickListener(this);
        mEtNewPwd.setOnEditorActionListener(this::onEditorAction);

        // Both fields share this watcher, so an edit in either one clears the error and recomputes
        // the button state. For example, a current password "secret1" (7 chars) with a new
        // password "abc" (3 chars) leaves the button disabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mErrorTextView.setText("");
                mErrorTextView.setVisibility(View.GONE);

                String oldPwd = mEtCurrentPwd.getText().toString();
                String newPwd = mEtNewPwd.getText().toString();

                if (oldPwd.length() < 6 || newPwd.length() < 6) {
                    mBtnSaveChanges.setEnabled(false);
                } else {
                    mBtnSaveChanges.setEnabled(true);
                }
            }
        };
        mEtCurrentPwd.addTextChangedListener(textWatcher);
        mEtNewPwd.addTextChangedListener(textWatcher);

        // Leaving either field runs validateInputs, which can show the six-character warning
        // before save is pressed.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateInputs();
                }
            }
        };
        mEtCurrentPwd.setOnFocusChangeListener(focusChangeListener);
        mEtNewPwd.setOnFocusChangeListener(focusChangeListener);
    }

    /**
     * GO, NEXT and DONE from the new-password keyboard all trigger save and return true to consume
     * the action; any other action returns false and gets the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE: {
                mBtnSaveChanges.performClick();
                return true;
            }
        }
        return false;
    }

    private void togglePasswordVisibility(TextView showText, EditText passwordText) {
        // The label text itself holds the state: while it reads the localized "show" string the
        // password is revealed and the label becomes "hide", otherwise it is masked again.
        if (((String) showText.getText()).equals(getString(R.string.show))) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showText.setText(R.string.hide);
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showText.setText(R.string.show);
        }
        // The cursor is moved to the end of the text after the display mode changes.
        passwordText.setSelection(passwordText.getText().length());
    }

    private void validateInputs() {
        String oldPwd = mEtCurrentPwd.getText().toString();
        String newPwd = mEtNewPwd.getText().toString();
        String error = "";
        // Only lengths 1 to 5 count as errors, so an empty field shows no warning but still keeps
        // the button disabled below.
        if (
                (newPwd.length() > 0 && newPwd.length() < 6) ||
                        (oldPwd.length() > 0 && oldPwd.length() < 6)
        ) {
            error = getString(R.string.password_minimum_6);
        }

        // check if the request is valid
        if (oldPwd.length() < 6 || newPwd.length() < 6) {
            mBtnSaveChanges.setEnabled(false);
        } else {
            mBtnSaveChanges.setEnabled(true);
        }

        if (TextUtils.isEmpty(error)) {
            mErrorTextView.setText("");
            mErrorTextView.setVisibility(View.GONE);
        } else {
            showWarning(error);
        }
    }

    /**
     * The null check covers tablets, where initFragment never created a listener.
     */
    private void removeGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (listener != null) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Registers on decorView's tree a listener that, on every layout pass, measures how much of
     * the root view is hidden below the visible frame and moves targetView to match.
     */
    public ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(final View decorView,
                                                                       final View targetView) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int screenHeight = decorView.getRootView().getHeight();
                // For example, a root height of 2000, a visible bottom of 1200 and a navigation
                // bar of 100 give 700, which is above 100, so the keyboard counts as shown.
                int heightDifference = screenHeight - r.bottom - AppUtils.getNavigationBarHeight(getActivity());

                // a hidden area taller than 100px means the soft keyboard is shown
                if (heightDifference > 100) {
                    if (DeviceUtils2.isTablet()) {
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mPwdIcon.getLayoutParams();
                        lp.topMargin = 0;
                        mPwdIcon.setLayoutParams(lp);
                    }

                    // For example, a button top of 1500 in the window, a height of 120 and a
                    // visible bottom of 1200 give an offset of 420, so the button is moved up 420
                    // px to sit just above the keyboard.
                    if (keyboardOffset == 0) {
                        int[] location = new int[2];
                        targetView.getLocationInWindow(location);
                        final int buttonY = location[1];
                        keyboardOffset = buttonY + targetView.getHeight() - r.bottom;
                    }
                    targetView.setTranslationY(-keyboardOffset);
                } else {
                    if (DeviceUtils2.isTablet() && originalIconMargin > 0) {
                        if (mPwdIcon == null)
                            return;
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mPwdIcon.getLayoutParams();
                        lp.topMargin = originalIconMargin;
                        mPwdIcon.setLayoutParams(lp);
                    }
                    // When the keyboard is hidden the button returns to its laid-out position,
                    // while keyboardOffset keeps its first measured value for the next time the
                    // keyboard shows.
                    targetView.setTranslationY(0);
                }

            }
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }
}
