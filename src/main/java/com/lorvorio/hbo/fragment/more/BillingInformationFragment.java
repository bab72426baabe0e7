/*
 * Loads the profile through AccountPresenter, which reports back via the ProfileView callbacks.
 * showProfile checks the coupon-user rule and then requests the subscription. showSubscription
 * reads the first account service message. It then shows either the processing layout or the
 * billing layout with the next billing date and the price. The loading indicator is switched on
 * before each request and off in the matching callback or onError. onError also shows the error as
 * a toast.
 */
package com.lorvorio.hbo.fragment.more;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;
import com.lorvorio.hbo.common.BaseFragment;

import hk.hbo.hbogo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.presenter.AccountPresenter;

import app.util.DeviceUtils2;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import app.ui.callbacks.ProfileView;

/**
 * Billing details page for users that VerifyLoginOrPinUtils.isCouponUser accepts. Any other profile
 * leaves the page at once.
 */
public class BillingInformationFragment extends BaseFragment<AccountPresenter> implements View.OnClickListener, ProfileView {
    /**
     * The binding class assigns each of these to its own id (billing_information_tv1, tv2, tv3,
     * tv5 and tv_title), not all to tv_title.
     */
    @BindView(R.id.tv_title)
    TextView mBillingInformationTv2, mBillingInformationTv3, mBillingInformationTv5, mPaymentMethodTv, mTvTitle;
    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    /**
     * hadBillingLayout is bound to had_billing_layout, processingLayout to processing_layout.
     */
    @BindView(R.id.processing_layout)
    ConstraintLayout hadBillingLayout, processingLayout;

    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_information;
    }

    @Override
    protected void initFragment() {
        // Cleared again in showProfile or onError.
        setLoadingVisibility(true);
        mPresenter.loadProfile();
    }

    @Override
    protected AccountPresenter initPresenter() {
        return new AccountPresenter(getContext(), this);
    }

    @Override
    public boolean isNeedStatusBar() {
        // The status bar is kept on phones and dropped on tablets.
        return !DeviceUtils2.isTablet();
    }

    @Override
    public void showProfile(ProfileResp profile) {
        setLoadingVisibility(false);
        if (VerifyLoginOrPinUtils.isCouponUser(profile)) {
            mTvTitle.setText(R.string.billing_information);
            mBillingInformationTv3.setText(Html.fromHtml(getString(R.string.billing_information_text_3)));
            mBillingInformationTv5.setText(Html.fromHtml(getString(R.string.billing_information_text_5)));
            mIbBack.setOnClickListener(this);
            mBillingInformationTv3.setOnClickListener(this);
            // Turned on again for the subscription request; showSubscription or onError turns it
            // off.
            setLoadingVisibility(true);
            mPresenter.loadSubscription();
            if (profile != null) {
                // Any exception from reading the payment method, such as missing account data, is
                // caught and leaves the text view unchanged.
                try {
                    mPaymentMethodTv.setText(getString(R.string.billing_information_text_1, profile.getAccountDataBean().getPaymentMethod()));
                } catch (Exception e) {
                }
            }

        } else {
            // Profiles the coupon check rejects are sent straight back.
            onClickBackButton();
        }
    }

    @Override
    public void showSubscription(SubscriptionRspBean subscriptionRspBean) {
        setLoadingVisibility(false);
        List<SubscriptionRspBean.AccountServiceMessageBean> accountServiceMessages = subscriptionRspBean.getAccountServiceMessage();
        // With no service message both layouts keep their layout-defined visibility.
        if (accountServiceMessages == null || accountServiceMessages.size() <= 0) {
            return;
        }
        SubscriptionRspBean.AccountServiceMessageBean accountServiceMessageBean = accountServiceMessages.get(0);
        // Retry eligibility is "T" compared case-insensitively, so "t" also shows the processing
        // layout.
        if (!TextUtils.isEmpty(accountServiceMessageBean.getEligibleForTxnRetry())
                && accountServiceMessageBean.getEligibleForTxnRetry().equalsIgnoreCase("T")) {
            hadBillingLayout.setVisibility(View.GONE);
            processingLayout.setVisibility(View.VISIBLE);
        } else {
            hadBillingLayout.setVisibility(View.VISIBLE);
            processingLayout.setVisibility(View.GONE);

            // The start date is epoch milliseconds formatted in UTC whatever the device zone; for
            // example 86400000 becomes "02/01/1970".
            long startDate = accountServiceMessageBean.getStartDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startDate);
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String nextBillingDate = dateFormat.format(calendar.getTime());
            // The retail price is inserted through String.valueOf, with no currency formatting.
            mBillingInformationTv2.setText(Html.fromHtml(getString(R.string.billing_information_text_2, nextBillingDate, String.valueOf(accountServiceMessageBean.getRetailPrice()))));
        }
    }

    @Override
    public void onError(String error) {
        setLoadingVisibility(false);
        ToastUtil.showToastMessage(error);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the third text opens the help page in MoreSettingActivity.
            case R.id.billing_information_tv3:
                Intent intent = new Intent(getContext(), MoreSettingActivity.class);
                intent.putExtra("setting_type", R.string.help);
                startActivity(intent);
                break;
            case R.id.ib_back:
                // Passes "Billing Information" as both labels to the base back handler.
                onClickBackButton("Billing Information", "Billing Information");
                break;
        }
    }

}
