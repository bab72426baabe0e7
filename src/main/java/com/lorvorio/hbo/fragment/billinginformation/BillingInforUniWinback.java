/*
 * Shows the billing details of a subscription that carries a promotional offer, using two network
 * requests that run one after the other. On start, the fragment reads the payment method, a
 * fallback validity date and the profile from its arguments. fetchIapProduct then requests the
 * product list for the payment platform and picks the product that matches the profile's first
 * service ID. loadSubscription requests the subscription and passes both results to
 * bindBillingInfo, which sorts the account service entries into a current one and an upcoming one
 * and fills the plan, offer, date, payment and help texts. The root layout stays hidden behind a
 * loading indicator until that second request succeeds or fails, while a separate request decides
 * whether the delete-account link appears.
 */
package com.lorvorio.hbo.fragment.billinginformation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.lorvorio.hbo.activity.DeleteAccountActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.LocaleDescriptionBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.PromotionsBean;
import com.lorvorio.hbo.bean.response.SubscriptionRspBean;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.fragment.more.AccountDeleteFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import app.api.DeleteAccountRepository;
import app.api.IapProductRepository;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util.DeviceUtils2;
import app.util.ExternalLinkUtils;
import app.util.LinkHighlighter;
import app.util.LogUtils;
import app.util.SharedPrefs;

public class BillingInforUniWinback extends BaseFragment {

    /**
     * These two lookups are optional in the binding, so they are null when the layout has no such
     * view; that is why initFragment checks both before use.
     */
    @BindView(R.id.ib_back)
    @Nullable
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    @Nullable
    TextView mTvTitle;
    /**
     * Hidden when fetchIapProduct starts and shown again in both callbacks of loadSubscription, so
     * the user never sees half-bound texts.
     */
    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(R.id.your_plan_time_detail)
    TextView mCurrentPlayBody;
    @BindView(R.id.your_plan_time_detail_tips)
    TextView mCurrentPlayBodyTips;

    @BindView(R.id.upcoming_plan_title)
    TextView mUpcomingPlanTitle;
    @BindView(R.id.upcoming_plan_body)
    TextView mUpcomingPlanBody;
    @BindView(R.id.upcoming_plan_body_with_offer)
    TextView mUpcomingPlanBodyWithOffer;
    @BindView(R.id.upcoming_plan_body_tips)
    TextView mUpcomingPlanBodyTips;

    @BindView(R.id.payment_method_body)
    TextView mPaymentMethodBody;
    @BindView(R.id.offer_body_1)
    TextView mOfferBody1;
    @BindView(R.id.offer_body_2)
    TextView mOfferBody2;
    @BindView(R.id.offer_body_3)
    TextView mOfferBody3;
    @BindView(R.id.next_billing_date_body)
    TextView mNextBillingDateBody;
    @BindView(R.id.billing_information_tv3)
    TextView mBillingInformationTv3;
    @BindView(R.id.manage_subscription)
    Button mManageSubscriptionBtn;
    @BindView(R.id.tv_delete_account)
    TextView mDeleteAccountTv;

    /**
     * Set from the arguments and compared in several ways: exactly against "Credit Card" and
     * "Credit Card-Coupon", and by substring for "App Store". bindBillingInfo rewrites store names
     * to short display names, and the rewritten value still falls into the same branch of
     * openManageSubscription.
     */
    private String paymentMethod; // 当前订阅用的支付方式

    /**
     * Starts as the argument value. bindBillingInfo replaces it with the current entry's formatted
     * validity end when that end is positive, and formatPromoEndDate returns it as its last
     * fallback.
     */
    private String validityTillDate; // 显示到页面的有效日期字符串，既可以是 [当前 Period 的有效结束日期]，也可以是 [当前 Promotion 的 Period 的有效结束日期]

    private String sessionToken;
    private String region;
    private ProfileResp profileResp;


    /**
     * Stores the three inputs under the exact keys that initFragment reads back, including
     * "validity till data"; a key changed on only one side arrives as null.
     */
    public static BillingInforUniWinback newInstance(ProfileResp profileResp, String paymentMethod, String validityTillDate) {
        BillingInforUniWinback fragment = new BillingInforUniWinback();
        Bundle args = new Bundle();
        args.putString("payment", paymentMethod);
        args.putString("validity till data", validityTillDate);
        args.putSerializable("profile resp", profileResp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_winback_billing_information;
    }

    @Override
    protected void initFragment() {
        // On tablets the back button is hidden; the null check still matters because the optional
        // lookup may have found no view.
        if (DeviceUtils2.isTablet()) {
            if(mIbBack!=null){
                mIbBack.setVisibility(View.GONE);
            }
        }
        if(mTvTitle!=null){
            mTvTitle.setText(R.string.billing_information);
        }

        // The bundle is read without a null check, so this fragment must be created through
        // newInstance.
        Bundle bundle = getArguments();
        paymentMethod = bundle.getString("payment");
        validityTillDate = bundle.getString("validity till data");
        profileResp = (ProfileResp) bundle.getSerializable("profile resp");

        // Both values default to "" when nothing is stored. Both are sent with the product
        // request, and the token is also sent with the subscription request.
        sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        region = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");

        // Starts the chain fetchIapProduct → loadSubscription → bindBillingInfo, so views are
        // filled only after both requests have returned.
        fetchIapProduct();

        String tapHere = getString(R.string.tap_here);
        // Only the "tap here" phrase inside the sentence becomes a clickable span. Tablets push
        // AccountDeleteFragment in place, while phones open DeleteAccountActivity.
        LinkHighlighter.highlight(mDeleteAccountTv
                , getString(R.string.to_delete_your_hbo_go_account_tap_here)
                , new LinkHighlighter.HighlightConfig()
                                .addLink(tapHere, R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                                    @Override
                                    public void onSelected() {
                                        if (DeviceUtils2.isTablet()) {
                                            start(new AccountDeleteFragment());
                                        } else {
                                            startActivity(new Intent(BillingInforUniWinback.this.getContext(), DeleteAccountActivity.class));
                                        }
                                    }
                                })
        );
        // 能否删除账号的判断
        DeleteAccountRepository deleteAccountRepository = new DeleteAccountRepository();
        // This request runs apart from the billing chain. It only ever makes the link visible on a
        // true result, so until then the link keeps whatever visibility the layout gives it.
        subscribeNetworkTask(deleteAccountRepository.isDeleteAccountEnabled(), new DefaultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean isDeleteAccountEnabled) {
                if (isDeleteAccountEnabled) {
                    mDeleteAccountTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    private void fetchIapProduct() {
        rootLayout.setVisibility(View.GONE);
        setLoadingVisibility(true); // 先显示 loading 之后再 bind data

        // Any method containing "App Store" asks for the "apple" catalogue; every other value,
        // null included, asks for "google". For example "App Store Billing" gives "apple" and
        // "Google Play Store" gives "google".
        String platform = (paymentMethod != null && paymentMethod.contains("App Store")) ? "apple" : "google";
        subscribeNetworkTask(new IapProductRepository().getIapProducts(sessionToken, "0", region, platform),
                new DefaultObserver<IAPProductBean>() {
                    @Override
                    public void onSuccess(IAPProductBean iapProductBean) {
                        // 匹配 ID
                        String currentServiceId = (profileResp.getSubscriptionHistory() != null
                                && profileResp.getSubscriptionHistory().getAccountServiceMessage() != null
                                && profileResp.getSubscriptionHistory().getAccountServiceMessage().size() > 0)
                                ? profileResp.getSubscriptionHistory().getAccountServiceMessage().get(0).getServiceID()
                                : "";
                        // The first product is the default. The loop then swaps in each product
                        // whose code equals the profile's first service ID, ignoring case, and
                        // because it never breaks, the last match wins. With no subscription
                        // history the ID is "", and with an empty or null product list the result
                        // stays null.
                        IAPProductBean.ProductsResponseMessageBean productsResponseMessageBean = (iapProductBean.getProductsResponseMessage() != null && !iapProductBean.getProductsResponseMessage().isEmpty()) ? iapProductBean.getProductsResponseMessage().get(0) : null;
                        if (iapProductBean.getProductsResponseMessage() != null) {
                            for (IAPProductBean.ProductsResponseMessageBean productsResponseMessage : iapProductBean.getProductsResponseMessage()) {
                                if (productsResponseMessage.getSkuORQuickCode().equalsIgnoreCase(currentServiceId)) {
                                    productsResponseMessageBean = productsResponseMessage;
                                }
                            }
                        }
                        loadSubscription(productsResponseMessageBean);
                    }
                });
    }

    /**
     * Both outcomes end the loading state and reveal the root layout. On error, bindBillingInfo
     * gets null, finds no entries and keeps the validity date from the arguments.
     */
    private void loadSubscription(IAPProductBean.ProductsResponseMessageBean myIapProduct) {
        subscribeNetworkTask(new IapProductRepository().getSubscription2(sessionToken),
                new DefaultObserver<SubscriptionRspBean>() {
                    @Override
                    public void onSuccess(SubscriptionRspBean o) {
                        setLoadingVisibility(false);
                        // The start date is saved under "subscription_start_date" before any view
                        // is bound.
                        SharedPrefs.putPreference(MyApplication.getAppContext(),
                                "subscription_start_date",
                                o.getSubscriptionStartDate());
                        bindBillingInfo(o, myIapProduct);
                        rootLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoadingVisibility(false);
                        bindBillingInfo(null, myIapProduct);
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Picks the action by payment method. An exact "Credit Card" opens the external link helper; a
     * method containing "App Store" only shows a dialog with the given message; anything else,
     * null included, opens the Play Store subscription page.
     */
    private void openManageSubscription(String paymentMethod, String currentSkuOrQidOfAccountServiceMessage, String messageOfApp) {
        if ("Credit Card".equals(paymentMethod)) {
            ExternalLinkUtils.open((BaseActivity) getActivity());
        } else if (paymentMethod != null && paymentMethod.contains("App Store")) {
            MessageDialogFragment.newInstance(messageOfApp)
                    .setButtonText(getString(R.string.ok))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
        } else { // google支付
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The query sends the service ID as sku and this app's package name as package, so the
            // store page opens on this subscription.
            intent.setData(Uri.parse(
                    "https://play.google.com/store/account/subscriptions" +
                            "?sku=" + currentSkuOrQidOfAccountServiceMessage +
                            "&package=" + getContext().getPackageName()));
            this.startActivity(intent);
        }
    }

    /**
     * 有即将生效的 Plan
     *
     * @param pCurrentAccountServiceMessageBean 正在使用的
     * @param pUpcomingAccountServiceMessageBean 等待生效的
     */
    private void showUpcomingPlan(SubscriptionRspBean.AccountServiceMessageBean pCurrentAccountServiceMessageBean,
                                  SubscriptionRspBean.AccountServiceMessageBean pUpcomingAccountServiceMessageBean,
                                  PromotionsBean currentPromotionsBean,
                                  PromotionsBean upcomingPromotionsBean

    ) {
        // With an upcoming entry, the current plan line shows the retail price instead of the
        // promotional one, and the tip line embeds validityTillDate.
        if (pUpcomingAccountServiceMessageBean != null) { // 已经取消了
            // Fills the {retailPrice} placeholder with two decimals in the default locale. For
            // example, a format "{retailPrice}/month" with price 9.9 becomes "9.90/month".
            String currentPricePeriod = pCurrentAccountServiceMessageBean.getLocaleLanguageDescription()
                    .getPriceCycleFormat().replace("{retailPrice}", String.format("%.2f", pCurrentAccountServiceMessageBean.getRetailPrice()));
            mCurrentPlayBody.setText(pCurrentAccountServiceMessageBean.getLocaleLanguageDescription().getDisplayName()
                    + " (" + currentPricePeriod + ")");
            mCurrentPlayBodyTips.setText(getString(R.string.subscription_is_successfully_cancelled, validityTillDate));

            mUpcomingPlanBody.setText(pUpcomingAccountServiceMessageBean.getLocaleLanguageDescription().getDisplayName());

            // Overwrites the offer-end text that bindBillingInfo already put into mOfferBody2. The
            // new text uses the current promotion's price and duration, and both are registered as
            // styled spans with no click listener.
            String offerPeroid = currentPromotionsBean.getLocaleLanguageDescription()
                    .getPriceCycleFormat().replace("{promotionalPrice}", String.format("%.2f", currentPromotionsBean.getPromotionalPrice()));
            String duration = currentPromotionsBean.getLocaleLanguageDescription().getDuration();
            LinkHighlighter.highlight(mOfferBody2, getString(R.string.offer_price, offerPeroid, duration)
                    , new LinkHighlighter.HighlightConfig()
                            .addLinkStyled(offerPeroid, R.color.colorWhite, true, null)
                            .addLinkStyled(duration, R.color.colorWhite, true, null)
            );

            // Rewrites mOfferBody3 again from the same entry that bindBillingInfo may already have
            // used.
            showAutoRenewText(pCurrentAccountServiceMessageBean);
        } else {
            LogUtils.debugWithTag("BillingInforUniWinback", "Cancel 不应该走到这里");
        }
    }

    /**
     * Sorts the entries first, then fills views in a fixed order. Later steps overwrite earlier
     * ones: the promotion end date replaces the validity date, and showUpcomingPlan replaces the
     * plan and offer texts.
     */
    private void bindBillingInfo(SubscriptionRspBean subscriptionRspBean
            , IAPProductBean.ProductsResponseMessageBean currentIAPProductBean) {
        SubscriptionRspBean.AccountServiceMessageBean currentAccountServiceMessageBean = null; // 正在使用的
        SubscriptionRspBean.AccountServiceMessageBean upcomingAccountServiceMessageBean = null; // 即将生效的
        final PromotionsBean currentPromotionsBean; // 正在使用的
        PromotionsBean upcomingPromotionsBean = null; // 即将生效的

        if (subscriptionRspBean != null && subscriptionRspBean.getAccountServiceMessage().size() > 0) {
            // A single entry is the current one. It also counts as upcoming when its validity end
            // in millis equals the start time of its first promotion.
            if (subscriptionRspBean.getAccountServiceMessage().size() == 1) { // 有且只有一个的用户
                currentAccountServiceMessageBean = subscriptionRspBean.getAccountServiceMessage().get(0);
                if (currentAccountServiceMessageBean.getPromotions() != null
                        && currentAccountServiceMessageBean.getPromotions().size() > 0
                        && (currentAccountServiceMessageBean.getValidityTill() == currentAccountServiceMessageBean.getPromotions().get(0).getPromoStartDateinMillis())) {
                    upcomingAccountServiceMessageBean = currentAccountServiceMessageBean; // 可以看成 当前的， 准备生效的
                }
            } else { // 有多个 Status 的
                // With several entries, the last "Final Bill" entry becomes current and the last
                // "Active" entry becomes upcoming, matched ignoring case. Entries with any other
                // status are ignored.
                for (SubscriptionRspBean.AccountServiceMessageBean accountServiceMessageBean : subscriptionRspBean.getAccountServiceMessage()) {
                    if ("Final Bill".equalsIgnoreCase(accountServiceMessageBean.getStatus())) {
                        currentAccountServiceMessageBean = accountServiceMessageBean; // 取消了
                    } else if ("Active".equalsIgnoreCase(accountServiceMessageBean.getStatus())) { // 激活的
                        upcomingAccountServiceMessageBean = accountServiceMessageBean; // 准备生效的
                    }
                }
            }
        }

        // 取出 PromotionsBean
        if (currentAccountServiceMessageBean != null && currentAccountServiceMessageBean.getPromotions() != null && currentAccountServiceMessageBean.getPromotions().size() > 0) {
            // Only the first promotion of each entry is ever used.
            currentPromotionsBean = currentAccountServiceMessageBean.getPromotions().get(0);
        } else {
            currentPromotionsBean = null;
        }
        if (upcomingAccountServiceMessageBean != null && upcomingAccountServiceMessageBean.getPromotions() != null && upcomingAccountServiceMessageBean.getPromotions().size() > 0) {
            upcomingPromotionsBean = upcomingAccountServiceMessageBean.getPromotions().get(0);
        }
        // End

        // 显示 validityTillDate Start
        if (currentAccountServiceMessageBean != null && currentAccountServiceMessageBean.getValidityTill() > 0) {
            DateFormat dateFormat = new SimpleDateFormat("d/M/yyyy", Locale.getDefault());
            validityTillDate = dateFormat.format(new Date(currentAccountServiceMessageBean.getValidityTill()));
        }
        // End

        mNextBillingDateBody.setText(validityTillDate);

        // Copied into a final local so the click listener can capture it. Without a current entry
        // the button gets no listener here.
        final SubscriptionRspBean.AccountServiceMessageBean serviceBean = currentAccountServiceMessageBean;
        if (serviceBean != null) {
            mManageSubscriptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 管理订阅
                    openManageSubscription(paymentMethod, serviceBean.getServiceID(), getString(R.string.you_need_to_app_store_to_manage));
                }
            });
        }

        // With a current promotion, the plan line shows its title and promotional price, the offer
        // lines show its title and end date, and the next billing date switches to the promotion
        // end.
        if (currentPromotionsBean != null) {
            // 正在使用 Plan
            String currentPricePeriod = currentPromotionsBean.getLocaleLanguageDescription()
                    .getPriceCycleFormat().replace("{promotionalPrice}", String.format("%.2f", currentPromotionsBean.getPromotionalPrice()));
            mCurrentPlayBody.setText(currentPromotionsBean.getLocaleLanguageDescription().getTitle()
                    + " (" + currentPricePeriod + ")");

            //////////////////// 优惠周期相关 Start ///////////////////////////////////
            mOfferBody1.setText(getString(
                    R.string.limited_period_s,
                    currentPromotionsBean.getLocaleLanguageDescription().getTitle()));
            // May fall back to validityTillDate, which by now may hold the formatted current
            // validity end.
            String promoEndDate = formatPromoEndDate(currentPromotionsBean);
            mOfferBody2.setText(getString(R.string.offer_period_ends_on_s, promoEndDate));

            mNextBillingDateBody.setText(promoEndDate);

            showAutoRenewText(currentAccountServiceMessageBean);
        }

        //////////////////// 支付方式相关 Start ///////////////////////////////////
        if ("Credit Card".equals(paymentMethod)) {
            // Card type and number, joined by a space, replace {card}. Without a current entry the
            // placeholder becomes empty, leaving only the surrounding text.
            String paymentMethodTxt = currentAccountServiceMessageBean != null ? (currentAccountServiceMessageBean.getCardType() + " " + currentAccountServiceMessageBean.getCardNumber()) : "";
            mPaymentMethodBody.setText(getString(R.string.credit_card).replace("{card}", paymentMethodTxt));
        } else if ("Credit Card-Coupon".equals(paymentMethod)) {
            mPaymentMethodBody.setText(R.string.credit_card_voucher_applied);
        } else {
            // Set first as plain text, then replaced below by the HTML version that carries the
            // bold method name.
            mPaymentMethodBody.setText(R.string.billed_through2);
            // Maps raw store names to display names: "App Store Billing" → "App Store", and
            // "Google Wallet" or "Google Play Store" → "Google Play". The field keeps the new
            // value.
            if (paymentMethod.equalsIgnoreCase("App Store Billing")) {
                paymentMethod = "App Store";
            } else if (paymentMethod.equalsIgnoreCase("Google Wallet") || paymentMethod.equalsIgnoreCase("Google Play Store")) {
                paymentMethod = "Google Play";
            }
            // If the resource contains "<b>{method}</b>", the method is substituted in place;
            // otherwise the bold method is appended. Html.fromHtml then turns the tags into styled
            // spans.
            String content = getString(R.string.billed_through2).concat(" <b><font>" + paymentMethod + "</font></b>");
            if (getString(R.string.billed_through2).contains("<b>{method}</b>")) {
                content = getString(R.string.billed_through2).replace("<b>{method}</b>", "<b><font>" + paymentMethod + "</font></b>");
            }
            mPaymentMethodBody.setText(Html.fromHtml(content));
        }
        //////////////////// 帮助相关 Start ///////////////////////////////////
        mBillingInformationTv3.setText(R.string.need_help);
        // Opens MoreSettingActivity and passes the help string's resource id as the "setting_type"
        // extra.
        mBillingInformationTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MoreSettingActivity.class);
                intent.putExtra("setting_type", R.string.help);
                BillingInforUniWinback.this.startActivity(intent);
            }
        });
        //////////////////// 不同情况考量 ///////////////////////////////////

        if (currentAccountServiceMessageBean == null) {
            LogUtils.debugWithTag("BillingInforUniWinback", "错误，不应该没有 currentAccountServiceMessageBean 的");
        } else {
            // An upcoming entry hands the rest to showUpcomingPlan. Otherwise the cancellation tip
            // and all four upcoming-plan views are hidden, and the first offer line is forced
            // visible.
            if (upcomingAccountServiceMessageBean != null) {
                showUpcomingPlan(currentAccountServiceMessageBean, upcomingAccountServiceMessageBean, currentPromotionsBean, upcomingPromotionsBean);
            } else { // 不是取消过的用户
                mCurrentPlayBodyTips.setVisibility(View.GONE);
                mUpcomingPlanTitle.setVisibility(View.GONE);
                mUpcomingPlanBody.setVisibility(View.GONE);
                mUpcomingPlanBodyWithOffer.setVisibility(View.GONE);
                mUpcomingPlanBodyTips.setVisibility(View.GONE);
                mOfferBody1.setVisibility(View.VISIBLE);
            }
        }
        // End
    }

    /**
     * Builds "<renew text> \n<price per period> <end-of-offer text>" in mOfferBody3. Each piece is
     * registered with the highlighter by its exact text, and only the price piece passes true as
     * the style flag.
     */
    private void showAutoRenewText(SubscriptionRspBean.AccountServiceMessageBean accountServiceMessageBean) {
        LocaleDescriptionBean l = accountServiceMessageBean.getLocaleLanguageDescription();

        String willAutoRenewAt = getString(R.string.will_auto_renew_at) + " \n";
        String priceWithPeriod = l.getPriceCycleFormat()
                .replace("{retailPrice}", String.format("%.2f", accountServiceMessageBean.getRetailPrice()));
        String atTheEnd = " " + getString(R.string.at_the_end_of_offer);
        LinkHighlighter.highlight(mOfferBody3, willAutoRenewAt + priceWithPeriod + atTheEnd
                , new LinkHighlighter.HighlightConfig()
                        .addLinkStyled(willAutoRenewAt, R.color.colorWhite, false, null)
                        .addLinkStyled(priceWithPeriod, R.color.colorWhite, true, null)
                        .addLinkStyled(atTheEnd, R.color.colorWhite, false, null));
    }

    /**
     * Returns day/month/year in the default locale. It uses the promotion's millis string, parsed
     * as a long, when that is non-empty. Otherwise it parses the end date as "yyyy-MM-dd
     * HH:mm:ss", so a day of 07 in month 03 prints as "7/3/" plus the year. If that parse yields
     * nothing, it falls back to validityTillDate.
     */
    private String formatPromoEndDate(PromotionsBean promotionsBean) {
        if (!TextUtils.isEmpty(promotionsBean.getPromoEndDateinMillis())) {
            DateFormat dateFormat = new SimpleDateFormat("d/M/yyyy", Locale.getDefault());
            return dateFormat.format(new Date(Long.parseLong(promotionsBean.getPromoEndDateinMillis())));
        } else {
            DateFormat dateFormat2 = new SimpleDateFormat("d/M/yyyy", Locale.getDefault());
            SimpleDateFormat sToDateouFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                Date validityDate = sToDateouFormat.parse(promotionsBean.getEndDate()); // 有效期限
                if (validityDate != null) {
                    return dateFormat2.format(validityDate);
                }
            } catch (Exception e) {
                // The parse failure is only printed, and control reaches the validityTillDate
                // fallback.
                e.printStackTrace();
            }
        }
        return validityTillDate;
    }

}
