/*
 * Offers promotions to the user in the stored profile, lets them pick one and buy it, and then
 * shows a thank-you, error or ineligibility view. The static launcher and initViews both read the
 * profile saved under "profile". Both turn away App Store or credit-card users in their cancel
 * period with a one-button dialog before any offer loads. Otherwise initViews shows a spinner and
 * starts the presenter, which answers through the WinbackView callbacks; these swap between the
 * root, error and thank-you layouts. Clicks on six views all go through onClick, which closes the
 * screen, starts a purchase, opens a settings page or restarts MainActivity.
 */
package com.lorvorio.hbo.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvorio.hbo.adapter.winback.WinbackOfferPromotionAdapter;
import com.lorvorio.hbo.analytics.eventAction.NavigationFaqEventAction;
import com.lorvorio.hbo.analytics.eventAction.WinbackClickContinueEventAction;
import com.lorvorio.hbo.analytics.eventAction.WinbackSuccessEventAction;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.WinbackOfferLocaleDescriptionBean;
import com.lorvorio.hbo.bean.response.WinbackPromotionBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.Message2VerticalBtnDialogFragment;

import hk.hbo.hbogo.R;

import java.util.List;

import app.presenter.WinbackOfferPresenter;

import app.util.SharedPrefs;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import app.ui.callbacks.WinbackView;

public class WinbackOfferActivity extends BaseActivity<WinbackOfferPresenter> implements WinbackView, View.OnClickListener {
    /**
     * Holds the offer content; it is hidden whenever the error or thank-you layout is shown.
     */
    @BindView(R.id.root_layout)
    View mRootLayout;
    @BindView(R.id.free_title_main)
    TextView mTitleTv;
    @BindView(R.id.a_treat_not_to_be_missed_text)
    TextView mOfferPercentTv;
    @BindView(R.id.billing_ticket_layout)
    RecyclerView mPromotionRv;
    /**
     * Made visible only in showMessage, which hides the root layout at the same time.
     */
    @BindView(R.id.thank_you_layout)
    View mThankYouLayout;
    /**
     * Used in two cases, each writing its own title and body: an ineligible account in
     * setWinbackVisible(false), and a null or empty promotion list in showPromotions.
     */
    @BindView(R.id.error_layout)
    View mErrorLayout;
    @BindView(R.id.error_title)
    TextView mErrorTitle;
    @BindView(R.id.error_body)
    TextView mErrorBody;

    /**
     * Created in setupViews. Both showPromotions and the pay-now click use it, so it must exist
     * before the presenter delivers results or the user taps pay.
     */
    private WinbackOfferPromotionAdapter promotionAdapter;

    /**
     * Returns without doing anything when no profile can be read; a read exception is printed and
     * swallowed, which leaves userEntity null.
     */
    public static void launchFromFragment(final Fragment fragment) {
        ProfileResp userEntity = null;

        try {
            userEntity = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (userEntity == null) {
            return;
        }

        // The App Store check comes first, so a profile that is both an App Store and a
        // credit-card user in its cancel period gets the App Store message. Both button handlers
        // are empty here, unlike in initViews, so the fragment stays where it is.
        if (userEntity.isAppleStoreUser() && userEntity.isCancelPeriod()) {
            //Android user -> Apple Store
            Message2VerticalBtnDialogFragment.newInstance(
                    fragment.getString(R.string.as_you_are_on_an_android_device)
            ).setLogoVisible(false)
                    .setTitle(fragment.getString(R.string.something_went_wrong))
                    .setButton1Text(fragment.getString(R.string.okay))
                    .setSecondButtonVisible(false)
                    .setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onBtn1Click() {
                        }

                        @Override
                        public void onBtn2Click() {
                        }
                    })
                    .show(fragment.getFragmentManager(), "Something went wrong.");
        } else if (userEntity.isCreditCardUser() && userEntity.isCancelPeriod()) {
            // Android user -> Credit card
            Message2VerticalBtnDialogFragment.newInstance(
                    fragment.getString(R.string.as_you_have_a_credit_card_subscription)
            ).setLogoVisible(false)
                    .setTitle(fragment.getString(R.string.something_went_wrong))
                    .setButton1Text(fragment.getString(R.string.okay))
                    .setSecondButtonVisible(false)
                    .setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onBtn1Click() {
                        }

                        @Override
                        public void onBtn2Click() {
                        }
                    })
                    .show(fragment.getFragmentManager(), "Something went wrong.");
        } else {
            // Starts the offer screen for a result under request code 12201, with a WHERE_TO_LOGIN
            // extra. Reaching this branch means the profile was read and is in neither
            // cancel-period case.
            Intent intent = new Intent(fragment.getContext(), WinbackOfferActivity.class);
            intent.putExtra("WHERE_TO_LOGIN", "jump_form_main");
            fragment.startActivityForResult(intent, 12201);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_winback_offer;
    }

    @Override
    protected void initViews() {
        ProfileResp userEntity = null;

        try {
            userEntity = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because && binds tighter than ||, this reads as null OR (not inactive AND status 4 or
        // 5), and the null test short-circuits before any getter runs. Example: status 4 with a
        // subscription that is not inactive shows the ineligible error, while status 4 with an
        // inactive subscription falls through to the store checks below.
        if (userEntity == null || !VerifyLoginOrPinUtils.isSubscriptionInactive(userEntity)
                && (userEntity.getSubscriptionStatus() == 4 || userEntity.getSubscriptionStatus() == 5)) {
            setWinbackVisible(false);
        } else if (userEntity.isAppleStoreUser() && userEntity.isCancelPeriod()) {
            //Android user -> Apple Store
            Message2VerticalBtnDialogFragment.newInstance(
                    getString(R.string.as_you_are_on_an_android_device)
            ).setLogoVisible(false)
                    .setTitle(getString(R.string.something_went_wrong))
                    .setButton1Text(getString(R.string.okay))
                    .setSecondButtonVisible(false)
                    .setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onBtn1Click() {
                            // Both buttons close the activity here, because the presenter was
                            // never started and no offer would appear behind the dialog.
                            finish();
                        }

                        @Override
                        public void onBtn2Click() {
                            finish();
                        }
                    })
                    .show(getSupportFragmentManager(), "Something went wrong.");
        } else if (userEntity.isCreditCardUser() && userEntity.isCancelPeriod()) {
            // Android user -> Credit card
            Message2VerticalBtnDialogFragment.newInstance(
                    getString(R.string.as_you_have_a_credit_card_subscription)
            ).setLogoVisible(false)
                    .setTitle(getString(R.string.something_went_wrong))
                    .setButton1Text(getString(R.string.okay))
                    .setSecondButtonVisible(false)
                    .setListener(new Message2VerticalBtnDialogFragment.OnButtonClickListener() {
                        @Override
                        public void onBtn1Click() {
                            finish();
                        }

                        @Override
                        public void onBtn2Click() {
                            finish();
                        }
                    })
                    .show(getSupportFragmentManager(), "Something went wrong.");
        } else {
            // The spinner stays up until one of the presenter callbacks hides it:
            // setWinbackVisible, showPromotions, showMessage or onError.
            setLoadingVisibility(true);
            presenter.start();
        }


    }

    @Override
    protected void initData() {
        // These six views are wired by id rather than through the bound fields; every click lands
        // in onClick.
        findViewById(R.id.ib_back).setOnClickListener(this);
        findViewById(R.id.btn_pay_now).setOnClickListener(this);
        findViewById(R.id.terms_conditions_text).setOnClickListener(this);
        findViewById(R.id.privacy_text).setOnClickListener(this);
        findViewById(R.id.btn_okay).setOnClickListener(this);
        findViewById(R.id.btn_start_stream).setOnClickListener(this);
    }

    @Override
    protected void setupViews() {
        mPromotionRv.setLayoutManager(new LinearLayoutManager(this));
        promotionAdapter = new WinbackOfferPromotionAdapter();
        mPromotionRv.setAdapter(promotionAdapter);
    }

    @Override
    protected WinbackOfferPresenter createPresenter() {
        return new WinbackOfferPresenter(this, this);
    }

    @Override
    public void setWinbackVisible(boolean visible) {
        // Always hides the spinner. Passing true changes nothing else and leaves the current
        // layout as it is.
        setLoadingVisibility(false);
        if (!visible) {
            mRootLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorTitle.setText(R.string.your_account_is_not_eligible_for_this_promotion);
            // Empties the body so that no earlier text shows under the ineligibility title.
            mErrorBody.setText("");
        }
    }

    @Override
    public void showPromotions(final List<WinbackPromotionBean> promotions) {
        // When called off the main thread, the call is re-posted to the main looper and this
        // invocation returns. The re-run passes this check and touches the views on the UI thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showPromotions(promotions);
                }
            });
            return;
        }
        setLoadingVisibility(false);
        // A null or empty list is shown as an expired promotion, not as an ineligible account.
        if (promotions == null || promotions.size() == 0) {
            mRootLayout.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.VISIBLE);
            mErrorTitle.setText(R.string.the_promotion_has_expired);
            mErrorBody.setText(R.string.however_you_re_only_one_step_away_from_unlimited);
        } else {
            mRootLayout.setVisibility(View.VISIBLE);
            promotionAdapter.setPromotions(promotions);
            // The headline always comes from the first promotion's locale text, whichever
            // promotion the user selects later.
            showLocaleDescription(promotions.get(0));
        }
    }

    @Override
    public void showMessage(String message) {
        setLoadingVisibility(false);
        mRootLayout.setVisibility(View.GONE);
        mThankYouLayout.setVisibility(View.VISIBLE);
        new WinbackSuccessEventAction(message).sendEvents();
    }

    @Override
    public void onError(String errorMessage) {
        setLoadingVisibility(false);
        ToastUtil.showToastMessage(errorMessage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same finish call.
            case R.id.btn_okay:
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_pay_now:
                // With no promotion selected, the tap is ignored. Otherwise the spinner is shown,
                // the purchase starts and the click event carries that promotion's id.
                WinbackPromotionBean promotion = promotionAdapter.getSelectedPromotion();
                if (promotion != null) {
                    setLoadingVisibility(true);
                    presenter.purchase(promotion);
                    new WinbackClickContinueEventAction(promotion.getPromotionID()).sendEvents();
                }
                break;
            case R.id.terms_conditions_text:
                // Terms and privacy send the same FAQ navigation event; they differ only in the
                // title resource passed to openSettings.
                new NavigationFaqEventAction().sendEvents();
                openSettings(R.string.terms_of_use);
                break;
            case R.id.privacy_text:
                new NavigationFaqEventAction().sendEvents();
                openSettings(R.string.privacy_policy);
                break;
            case R.id.btn_start_stream:
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK clears the existing task so MainActivity
                // becomes the only activity in a fresh one; this screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * A null locale description leaves the title and subtitle as they were.
     */
    private void showLocaleDescription(WinbackPromotionBean promotion) {
        WinbackOfferLocaleDescriptionBean locale = promotion.getLocaleLanguageDescription();
        if (locale != null) {
            mTitleTv.setText(locale.getTitle());
            mOfferPercentTv.setText(locale.getDescription());
            // Visibility follows the text just set, so a null or empty description hides the
            // subtitle.
            mOfferPercentTv.setVisibility(TextUtils.isEmpty(mOfferPercentTv.getText()) ? View.GONE : View.VISIBLE);
        }
    }

    private void openSettings(int titleRes) {
        // The extra holds the string resource id as an int, not the resolved text.
        Intent intent = new Intent(this, MoreSettingActivity.class);
        intent.putExtra("setting_type", titleRes);
        startActivity(intent);
    }
}
