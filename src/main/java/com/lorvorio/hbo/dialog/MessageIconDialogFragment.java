/*
 * Shows a message dialog with up to three buttons (confirm, cancel, extra) and an optional sign-in
 * link. Each choice is reported to a ButtonListener, and analytics events are chosen by which
 * string resource the button text matches. newInstance and newInstanceWithSwitch only store the
 * texts and the listener in fields. initViews later copies them into the views bound by
 * MessageIconDialogFragment_ViewBinding, and initData wires the click handlers. Each click path,
 * the sign-in span and the back key call the listener (when set) before dismiss(), so branches
 * apply only when callers pass the exact localized resource text.
 */
package com.lorvorio.hbo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvorio.hbo.analytics.eventAction.BrowserPopUpEventAction;
import com.lorvorio.hbo.analytics.eventAction.CompleteSubscriptionEventAction;
import com.lorvorio.hbo.analytics.eventAction.CompleteSubscriptionPopUpEvent;
import com.lorvorio.hbo.analytics.eventAction.CreateAccountEventAction;
import com.lorvorio.hbo.analytics.eventAction.ParentControlLimitPopupEventAction;
import com.lorvorio.hbo.analytics.eventAction.ParentControlPopUpBrowserEventAction;
import com.lorvorio.hbo.analytics.eventAction.ParentControlPopUpSetPinEventAction;
import com.lorvorio.hbo.common.BaseDialogFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;

import app.util.SharedPrefs;

import hk.hbo.hbogo.R;

/**
 * Button texts double as behaviour switches, because every branch below compares them with
 * getString(...) results.
 */
public class MessageIconDialogFragment extends BaseDialogFragment {

  @BindView(R.id.dialog_message_icon_content)
  TextView mDialogMessageIconContent;
  @BindView(R.id.btn_confirm)
  TextView mBtnConfirm;
  @BindView(R.id.btn_cancel)
  TextView mBtnCancel;
  @BindView(R.id.btn_extra)
  TextView mBtnExtra;
  @BindView(R.id.tv_switch_account)
  TextView mTvSwitchAccount;

  /**
   * Passed as both arguments of onSecondaryAction, and no code in this class reassigns it, so
   * listeners always receive "Movie" twice.
   */
  private String contentType = "Movie";

  private ButtonListener buttonListener;

  /**
   * confirmText is rewritten inside onConfirmClicked, so after a confirm click it may no longer
   * hold the text the caller supplied.
   */
  protected String confirmText;
  private String cancelText;
  protected String message;
  /**
   * When non-null this takes priority over message in initViews; it is only set through
   * setSpannedMessage, so callers set it after newInstance and before the dialog's views are
   * built.
   */
  private SpannableStringBuilder spannedMessage;
  private String extraText;
  private boolean showSwitchAccount;
  private String analyticsParam;

  /**
   * Values are kept in plain fields rather than the arguments Bundle; showSwitchAccount stays
   * false, so the sign-in link is hidden.
   */
  public static MessageIconDialogFragment newInstance(String message, String confirmText,
      String cancelText, String extraText, ButtonListener listener, String analyticsParam) {
    MessageIconDialogFragment fragment = new MessageIconDialogFragment();
    fragment.setMessage(message);
    fragment.setConfirmText(confirmText);
    fragment.setAnalyticsParam(analyticsParam);
    fragment.setCancelText(cancelText);
    fragment.setExtraText(extraText);
    fragment.setOnButtonClickListener(listener);
    return fragment;
  }

  /**
   * With showSwitch true, the second rewrite branch in onConfirmClicked is skipped and a signed-in
   * subscribe click falls through to the third branch instead.
   */
  public static MessageIconDialogFragment newInstanceWithSwitch(String message, String confirmText,
      String cancelText, String extraText, boolean showSwitch, ButtonListener listener,
      String analyticsParam) {
    MessageIconDialogFragment fragment = newInstance(message, confirmText, cancelText, extraText,
        listener, analyticsParam);
    fragment.setShowSwitchAccount(showSwitch);
    return fragment;
  }

  public void setAnalyticsParam(String analyticsParam) {
    this.analyticsParam = analyticsParam;
  }

  public void setCancelText(String cancelText) {
    this.cancelText = cancelText;
  }

  public void setConfirmText(String confirmText) {
    this.confirmText = confirmText;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setSpannedMessage(SpannableStringBuilder str) {
    spannedMessage = str;
  }

  public void setExtraText(String extraText) {
    this.extraText = extraText;
  }

  public void setShowSwitchAccount(boolean showSwitchAccount) {
    this.showSwitchAccount = showSwitchAccount;
  }

  @Override
  protected int getLayout() {
    return R.layout.dialog_message_icon;
  }

  @Override
  protected BasePresenter initPresenter() {
    return null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Back Key
    final Dialog dialog = getDialog();
    if (dialog != null) {
      // Installed on every resume so back presses go through onKeyBack, which notifies the
      // listener before dismissing; the null check covers fragments that have no dialog attached.
      dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onKeyBack(dialogInterface, keyCode, event));
    }
  }

  public void setOnButtonClickListener(ButtonListener listener) {
    this.buttonListener = listener;
  }

  @Override
  protected void initData() {

    // Only click wiring happens here; texts and visibility are applied separately in initViews.
    mBtnConfirm.setOnClickListener(view -> onConfirmClicked(view));

    mBtnCancel.setOnClickListener(view -> onCancelClicked(view));

    mBtnExtra.setOnClickListener(view -> onExtraClicked(view));
  }

  /**
   * Rewrites confirmText from sign-in state, passes the result to onConfirmAction, then picks the
   * analytics event from that same rewritten text. Example: with no stored session token, any
   * label other than the browse label becomes subscribe and a CreateAccount event fires. A
   * signed-in user clicking subscribe without the switch link gets no_subscription_confirm and a
   * CompleteSubscription event.
   */
  private void onConfirmClicked(View view) {
    if (buttonListener != null) {
      // 如果點擊了 BROWSE HBO GO 按鈕
      if (getString(R.string.browse_hbo_go).equals(confirmText)) {
        new BrowserPopUpEventAction().sendEvents();
        buttonListener.onSecondaryAction(contentType, contentType);
      } else {
        // User not signed in
        if (TextUtils.isEmpty(
                (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", ""))) {
          confirmText = getString(R.string.subscribe);
          // Signed in without a subscription
        } else if (getString(R.string.subscribe).equals(confirmText) && !showSwitchAccount) {
          confirmText = getString(R.string.no_subscription_confirm);
        } else if (getString(R.string.subscribe_today).equals(confirmText) ||
            getString(R.string.subscribe).equals(confirmText) && !TextUtils.isEmpty(
                (String) SharedPrefs.getPreference(getContext(), "session_token", ""))) {
          confirmText = getString(R.string.no_subscription_confirm);
        }
        // The listener gets the rewritten text, so its own comparisons must use the same string
        // resources.
        buttonListener.onConfirmAction(confirmText);

        // Checked after the listener call, so an event fires only when the final text matches one
        // of these three resources; other labels send nothing.
        if (getString(R.string.subscribe).equals(confirmText)) {
          new CreateAccountEventAction().sendEvents();
        } else if (getString(R.string.no_subscription_confirm).equals(confirmText)) {
          new CompleteSubscriptionEventAction().sendEvents();
        } else if (getString(R.string.set_parental_control_pin).equals(confirmText)) {
          new ParentControlPopUpSetPinEventAction().sendEvents();
        }
      }
    }
    // Dismisses even when no listener is set, so the dialog never stays open after a click.
    dismiss();
  }

  private void onCancelClicked(View view) {
    // This parental-control analytics event fires whether or not a listener is set.
    if (getString(R.string.browse_hbo_go).equals(cancelText) && getString(
        R.string.set_parental_control_pin).equals(confirmText)) {
      new ParentControlPopUpBrowserEventAction().sendEvents();
    }
    if (buttonListener != null) {
      // A cancel button labelled change_billing_method acts like a completed-subscription confirm
      // rather than a secondary action.
      if (getString(R.string.change_billing_method).equals(cancelText)) {
        buttonListener.onConfirmAction(getString(R.string.no_subscription_confirm));
      } else {
        buttonListener.onSecondaryAction(contentType, contentType);
      }
    }
    dismiss();
  }

  /**
   * Mirrors onCancelClicked but keys on extraText, so the change_billing_method label behaves the
   * same on either button.
   */
  private void onExtraClicked(View view) {
    if (buttonListener != null) {
      if (getString(R.string.change_billing_method).equals(extraText)) {
        buttonListener.onConfirmAction(getString(R.string.no_subscription_confirm));
      } else {
        buttonListener.onSecondaryAction(contentType, contentType);
      }
    }
    dismiss();
  }

  private boolean onKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Only the ACTION_DOWN of BACK is consumed and treated like cancel; other keys return false
    // and get default handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
      if (buttonListener != null) {
        buttonListener.onSecondaryAction(contentType, contentType);
      }
      dismiss();
      return true;
    }
    return false;
  }

  @Override
  protected void initViews() {

    // The pop-up analytics event needs both the no_subscription_confirm label and a non-empty
    // analyticsParam; these events fire whenever initViews runs.
    if (getString(R.string.no_subscription_confirm).equals(confirmText) && !TextUtils.isEmpty(
        analyticsParam)) {
      new CompleteSubscriptionPopUpEvent(analyticsParam).sendEvents();
    }
    if (getString(R.string.set_parental_control_pin).equals(confirmText)) {
      new ParentControlLimitPopupEventAction().sendEvents();
    }

    if (spannedMessage != null) {
      mDialogMessageIconContent.setText(spannedMessage);
    } else {
      mDialogMessageIconContent.setText(message);
    }

    mBtnConfirm.setText(confirmText);
    // The text is set before the check, so an empty label still leaves the button hidden and never
    // shows blank.
    if (TextUtils.isEmpty(confirmText)) {
      mBtnConfirm.setVisibility(View.GONE);
    }

    // Cancel and extra are only ever made visible here; when their text is empty they keep
    // whatever visibility the layout gives them.
    if (!TextUtils.isEmpty(cancelText)) {
      mBtnCancel.setText(cancelText);
      // change_billing_method keeps its own casing; every other cancel label is upper-cased.
      if (!getString(R.string.change_billing_method).equals(cancelText)) {
        mBtnCancel.setAllCaps(true);
      }
      mBtnCancel.setVisibility(View.VISIBLE);
    }

    if (!TextUtils.isEmpty(extraText)) {
      mBtnExtra.setText(extraText);
      mBtnExtra.setAllCaps(true);
      mBtnExtra.setVisibility(View.VISIBLE);
    }

    if (showSwitchAccount) {
      mTvSwitchAccount.setVisibility(View.VISIBLE);
      setupSignInLink(mTvSwitchAccount);
    } else {
      mTvSwitchAccount.setVisibility(View.GONE);
    }
  }

  /**
   * Appends sign_in_here after have_an_account and makes only the appended part clickable.
   * Example: a 20-character prefix and a 12-character link give a span from 20 to 32.
   */
  private void setupSignInLink(TextView tvSignIn) {
    SpannableStringBuilder builder = new SpannableStringBuilder(
        getString(R.string.have_an_account));
    builder.append(getString(R.string.sign_in_here));
    ClickableSpan clickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        if (buttonListener != null) {
          // Tapping the link notifies the listener and then closes the dialog, like the buttons
          // do.
          buttonListener.onSignInClick();
        }
        dismiss();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getResources().getColor(R.color.colorBlue2));
        // Draws the link in colorBlue2 without the default underline.
        ds.setUnderlineText(false);
      }
    };

    builder.setSpan(clickableSpan,
        builder.length() - getString(R.string.sign_in_here).length(), builder.length(),
        0);
    // A transparent highlight hides the tap background, and LinkMovementMethod is what delivers
    // taps to the ClickableSpan.
    tvSignIn.setHighlightColor(getResources().getColor(android.R.color.transparent));
    tvSignIn.setText(builder);
    tvSignIn.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Callbacks receive either the button text or no_subscription_confirm, plus sign-in taps from
   * the link.
   */
  public interface ButtonListener {

    void onSecondaryAction(String name, String contentId);

    void onConfirmAction(String action);

    void onSignInClick();
  }
}
