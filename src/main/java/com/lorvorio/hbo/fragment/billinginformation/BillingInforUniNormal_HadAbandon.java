/*
 * Fills a billing-information screen from three fragment arguments: a validity date string, a
 * ProfileResp and a subscription AccountServiceMessageBean. initFragment runs once and does all
 * the work in order. It writes the payment method and help text, with tappable links for credit
 * card billing and a plain clickable paragraph for any other source. Then it writes the plan name,
 * price and tax line, the free-trial day count and the delete-account link. The delete link
 * becomes visible only after a network check answers true. profileResp is kept in a field because
 * updateTaxText reads its country after initFragment has set it.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.lorvorio.hbo.activity.DeleteAccountActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.bean.response.LocaleDescriptionBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.PromotionsBean;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.fragment.more.AccountDeleteFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.DeleteAccountRepository;

import app.text.RatingTranslator;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.LinkHighlighter;
import app.util.AppUtils;
import app.util.ExternalLinkUtils;

public class BillingInforUniNormal_HadAbandon extends BaseFragment
        implements View.OnClickListener {


    @BindView(R.id.payment_method_body)
    TextView mPaymentMethodTv;
    @BindView(R.id.next_billing_date_body)
    TextView mNextBillingDateBody;
    @BindView(R.id.billing_information_tv3)
    TextView mBillingInformationTv3;
    @BindView(R.id.your_plan_time_detail)
    TextView mYourPlanTimeDetail;
    @BindView(R.id.your_plan_time_currency)
    TextView mYourPlanTimeCurrency;
    @BindView(R.id.free_trial_left_count)
    TextView mFreeTrialLeftCount;
    @BindView(R.id.tv_delete_account)
    TextView mDeleteAccountTv;

    private ProfileResp profileResp;

    @Override
    protected int getLayout() {
        return R.layout.fragment_billing_infor_uni_normal;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initFragment() {

        String vaildTillData = getArguments().getString("validity till data");
        mNextBillingDateBody.setText(vaildTillData);

        mBillingInformationTv3.setText(Html.fromHtml(getString(R.string.billing_information_text_3)));

        // profileResp must be present in the arguments: the next lines dereference it and its
        // account data without a null check.
        profileResp = (ProfileResp) getArguments().getSerializable("profile resp");
        SubscriptionRspBean.AccountServiceMessageBean accountServiceBean =
                (SubscriptionRspBean.AccountServiceMessageBean) getArguments()
                        .getSerializable("ACCOUNT_SERVICE_BEAN");

        // The exact string "Credit Card" picks the branch with inline links; every other value,
        // including null, takes the operator branch.
        String billingSource = profileResp.getAccountDataBean().getPaymentMethod();
        if ("Credit Card".equals(billingSource)) {//信用卡
            String cardSubTail = "";
            // With no service bean the card suffix stays empty, so only the base sentence is
            // shown.
            if (accountServiceBean != null) {
                cardSubTail = " - " + accountServiceBean.getCardType() +
                        " " + accountServiceBean.getCardNumber();
            }
            mPaymentMethodTv.setText(getString(R.string.charged_to_your_creadit_card, cardSubTail));

            String billingInformationTv3_1 = getString(R.string.manage_your_subscription_via_the);
            String billingInformationTv3_2 = getString(R.string.hbo_go_asia_website);
            String billingInformationTv3_3 = getString(R.string.need_any_help_information);
            String billingInformationTv3_4 = getString(R.string.visit_the_faq_page);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(billingInformationTv3_1);
            spannableString.append(billingInformationTv3_2);
            spannableString.append(billingInformationTv3_3);
            spannableString.append(billingInformationTv3_4);
            // Span offsets come from the four concatenated parts: if part 1 has 10 chars and part
            // 2 has 5, the website link covers 10 to 15.
            int start = billingInformationTv3_1.length();
            int end = start + billingInformationTv3_2.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The current language tag is appended as the lang query parameter so the site
                    // opens in the app's language.
                    String lang = LanguageHelper.getDefaultLanguageTag();
                    ExternalLinkUtils.openUrl(((BaseActivity) getActivity()), "https://www.streaming-portal.example?lang=" + lang);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links are drawn blue with no underline instead of the default link style.
                    ds.setColor(getResources().getColor(R.color.colorBlue2));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span skips part 3: with end 15 and part 3 of 20 chars, the FAQ link
            // starts at 35 and runs for the length of part 4.
            start = end + billingInformationTv3_3.length();
            end = start + billingInformationTv3_4.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openHelpSettings();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorBlue2));
                    ds.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight stops the pressed link from flashing a background colour.
            mBillingInformationTv3.setHighlightColor(getResources().getColor(android.R.color.transparent));
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            mBillingInformationTv3.setMovementMethod(LinkMovementMethod.getInstance());
            mBillingInformationTv3.setText(spannableString);
        } else {//运营商
            // In this branch the whole paragraph is one tap target, handled by onClick, instead of
            // inline spans.
            mBillingInformationTv3.setOnClickListener(this);
            mPaymentMethodTv.setText(getString(R.string.subscription_is_billed_through, billingSource));
            String billingInformationTv3 = getString(R.string.billing_information_text_3c);
            // The help text names Google Play by default: a "Google Play" source swaps it for
            // "Play Store", "App Store" swaps it for "App Store", and any other source leaves it
            // unchanged.
            switch (billingSource){
                case "Google Play":
                    billingInformationTv3 = billingInformationTv3.replace("Google Play", "Play Store");
                    break;
                case "App Store":
                    billingInformationTv3 = billingInformationTv3.replace("Google Play", "App Store");
                    break;
            }
            mBillingInformationTv3.setText(Html.fromHtml(billingInformationTv3));
        }


        List<PromotionsBean> promotionsBeans = accountServiceBean.getPromotions();
        PromotionsBean dataBean = null;
        if (profileResp.getAccountDataBean() != null){
            dataBean = profileResp.getAccountDataBean().getPromotion();
        }


        mNextBillingDateBody.setText(vaildTillData);


        // A localized display name from the server wins; otherwise the plan label is built from
        // local strings.
        LocaleDescriptionBean localeLanguageDescription = accountServiceBean.getLocaleLanguageDescription();
        if (localeLanguageDescription != null && !TextUtils.isEmpty(localeLanguageDescription.getDisplayName())) {
            mYourPlanTimeDetail.setText(localeLanguageDescription.getDisplayName());
        } else {
            String displayName = accountServiceBean.getDisplayName();
            // 月  年
            String monthly = getString(R.string.monthly);
            monthly += getString(R.string.plan);

            // Any display name containing "year" in any case, such as "Yearly Plan", gives the
            // yearly label; null or anything else gives monthly.
            if (displayName != null && displayName.toLowerCase().contains("year")) {
                String yearly = getString(R.string.yearly);
                yearly += getString(R.string.plan);
                mYourPlanTimeDetail.setText(yearly);
            } else {
                mYourPlanTimeDetail.setText(monthly);
            }
        }


        String currencySymbol = AppUtils.getCurrencySymbol(accountServiceBean.getCurrencyCode());
        String month = getString(R.string.month);
        String year;
        if (accountServiceBean.getDisplayName() != null
                && accountServiceBean.getDisplayName().toUpperCase().contains("YEAR")) {
            year = getString(R.string.year);
        }
        // The price is the currency symbol followed by the formatted retail price.
        String formatAmount = AppUtils.formatAmount(String.valueOf(accountServiceBean.getRetailPrice()));
        String planPrice = currencySymbol + formatAmount;

        // For IDR or IDN every ".00" in the price string is removed, so symbol plus "150.00"
        // becomes symbol plus "150".
        if ("IDR".equalsIgnoreCase(accountServiceBean.getCurrencyCode()) ||
                "IDN".equalsIgnoreCase(accountServiceBean.getCurrencyCode())) {
            planPrice = planPrice.replace(".00", "");
        }

        // The price line is written only when a renew cycle is present; otherwise the view keeps
        // its layout text.
        if (localeLanguageDescription != null && !TextUtils.isEmpty(localeLanguageDescription.getRenewCycle())) {
            planPrice += " - " + localeLanguageDescription.getRenewCycle();
            mYourPlanTimeCurrency.setText(planPrice);
        }

        updateTaxText();

        boolean isInFreeTrail = accountServiceBean.isIsInFreeTrail();
        // The trial counter appears only when the account is in trial, the first promotion is a
        // free trial and the profile has a promotion.
        if (isInFreeTrail && promotionsBeans != null && promotionsBeans.size() > 0) {
            PromotionsBean promotionsBean = promotionsBeans.get(0);
            if (promotionsBean.isIsFreeTrail() && dataBean != null) {
                findViewById(R.id.free_layout).setVisibility(View.VISIBLE);
                long dayLimit = 7;
                // Whole days come from integer division of the time left until validity: 3.5 days
                // gives 3, which is below 7 and so shows "4/7".
                long mil = profileResp.getAccountDataBean().getValidityTill() - System.currentTimeMillis();
                long day = mil / 1000 / 60 / 60 / 24;
                // Values of 7 or more are not incremented, so 10 days left shows "10/7".
                day = day < dayLimit ? day + 1 : day;
                mFreeTrialLeftCount.setText(getString(R.string.free_trial_left_count, day + "/" + dayLimit));
            }
        }
        String helpText = getString(R.string.tap_here);
        LinkHighlighter.highlight(mDeleteAccountTv, getString(R.string.to_delete_your_hbo_go_account_tap_here),
                new LinkHighlighter.HighlightConfig()
                        .addLink(helpText, R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                            @Override
                            public void onSelected() {
                                // Tablets push the delete screen as a fragment inside the current
                                // container; phones open a separate activity.
                                if (DeviceUtils2.isTablet()) {
                                    start(new AccountDeleteFragment());
                                } else {
                                    startActivity(new Intent(getContext(), DeleteAccountActivity.class));
                                }
                            }
                        }));

        DeleteAccountRepository deleteAccountRepository = new DeleteAccountRepository();
        // The delete link is only made visible on a true result and is never hidden here, so its
        // layout visibility holds otherwise.
        subscribeNetworkTask(deleteAccountRepository.isDeleteAccountEnabled(),
                new DefaultObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean o) {
                        if (o) {
                            mDeleteAccountTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Registered only in the non-credit-card branch, where the whole paragraph opens help.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.billing_information_tv3) {
            openHelpSettings();
        }
    }

    /**
     * Opens the settings activity on its help page, passing the help string resource id as the int
     * extra "setting_type".
     */
    private void openHelpSettings() {
        Intent intent = new Intent(getContext(), MoreSettingActivity.class);
        intent.putExtra("setting_type", R.string.help);
        startActivity(intent);
    }

    /**
     * The tax view is optional in the layout; its text comes from a translation keyed by country,
     * for example "tax_SG" for country "SG".
     */
    private void updateTaxText() {
        TextView textTaxes = (TextView) findViewById(R.id.text_taxes);
        if (textTaxes != null) {
            String key = "tax_" + profileResp.getCountry();
            CharSequence translation = RatingTranslator.translate(key);
            // An empty or missing translation hides the line entirely rather than showing a blank
            // row.
            if (!TextUtils.isEmpty(translation)) {
                textTaxes.setVisibility(View.VISIBLE);
                textTaxes.setText(translation);
            } else {
                textTaxes.setVisibility(View.GONE);
            }
        }
    }

}
