/*
 * Shows a subscriber's billing details: plan name, payment method, next billing or validity date,
 * a banner for a promotion or cancellation, a manage-subscription button, a help link and an
 * optional delete-account link. newInstance packs the profile, payment method and validity date
 * into arguments. initFragment unpacks them, reads the session token and region from shared
 * preferences, and starts loadProductInfo. That method fetches the store's product list and picks
 * a product, then fetchSubscription requests the subscription and hands both results to
 * bindBillingDetails, which fills the views and chooses the banner. The content root stays hidden
 * behind a loading indicator until the subscription request succeeds or fails.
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
import android.widget.LinearLayout;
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

import app.text.RatingTranslator;

import hk.hbo.hbogo.R;

import app.api.DeleteAccountRepository;
import app.api.IapProductRepository;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.ExternalLinkUtils;
import app.util.LinkHighlighter;
import app.util.SharedPrefs;
import app.util.TimeUtil;
import app.util.VerifyLoginOrPinUtils;

public class BillingInforUniNormalFragment extends BaseFragment {

    /**
     * The back button and title are optional bindings, so they are null when the layout lacks
     * them; initFragment checks them before use.
     */
    @BindView(R.id.ib_back)
    @Nullable
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    @Nullable
    TextView mTvTitle;
    /**
     * Hidden while data loads and shown again once the subscription call finishes, whether it
     * succeeded or failed.
     */
    @BindView(R.id.root_layout)
    View rootLayout;
    /**
     * Banner container for the promotion, cancellation or new-plan title; it is hidden when there
     * is no current subscription or no qualifying promotion.
     */
    @BindView(R.id.layout_top)
    LinearLayout mTopWhiteLayout;
    @BindView(R.id.top_layout_title1)
    TextView mTopLayoutTitle;
    @BindView(R.id.top_layout_title2)
    TextView mTopLayoutTitle2;
    @BindView(R.id.payment_method_body)
    TextView mPaymentMethodBody;
    @BindView(R.id.next_billing_date_title)
    TextView mNextBillingDateTitle;
    @BindView(R.id.next_billing_date_body)
    TextView mNextBillingDateBody;
    @BindView(R.id.billing_information_tv3)
    TextView mBillingInformationTv3;
    @BindView(R.id.your_plan_time_detail)
    TextView mCurrentPlayBody;
    @BindView(R.id.manage_subscription)
    Button mManageSubscriptionBtn;
    @BindView(R.id.tv_delete_account)
    TextView mDeleteAccountTv;

    /**
     * Raw payment method from the arguments. bindBillingDetails may overwrite it with a shorter
     * label, and the manage button reads the field only at click time, so it sees that label.
     */
    private String paymentMethod;
    private String validityTillDate;
    private ProfileResp profileResp;
    /**
     * Read from shared preferences in initFragment, with an empty string when absent, and sent
     * with both the product and the subscription requests.
     */
    private String sessionToken;
    private String region;

    /**
     * On success the subscription start date is stored under "subscription_start_date" before
     * binding. On error the details are bound with a null response, so the screen still shows the
     * argument-based details and the product name. Both paths clear the loading indicator and
     * reveal the root layout.
     */
    private void fetchSubscription(IAPProductBean.ProductsResponseMessageBean product) {
        IapProductRepository iapProductRepository = new IapProductRepository();
        subscribeNetworkTask(iapProductRepository.getSubscription2(sessionToken), new DefaultObserver<SubscriptionRspBean>() {

            @Override
            public void onSuccess(SubscriptionRspBean subscriptionRsp) {
                setLoadingVisibility(false);
                SharedPrefs.putPreference(MyApplication.getAppContext(),
                        "subscription_start_date",
                        subscriptionRsp.getSubscriptionStartDate());
                bindBillingDetails(subscriptionRsp, product);
                rootLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                setLoadingVisibility(false);
                bindBillingDetails(null, product);
                rootLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Chooses how to manage the plan. Exactly "Credit Card" opens an external link, and any value
     * containing "App Store" shows a message dialog. Everything else, including null, opens the
     * store's subscription page for the given SKU and this app's package.
     */
    private void openManageSubscription(String paymentMethod, String sku, String message) {
        if ("Credit Card".equals(paymentMethod)) {
            ExternalLinkUtils.open((BaseActivity) getActivity());
        } else if (paymentMethod != null && paymentMethod.contains("App Store")) {
            MessageDialogFragment
                    .newInstance(message)
                    .setButtonText(getString(R.string.ok))
                    .show(getFragmentManager(), "MessageIconDialogFragment");
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + getContext().getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * If an upcoming active plan exists, the banner names that plan and its start date. Otherwise
     * it states that access ends on the final bill's validity date and relabels the date row as
     * valid-till.
     */
    private void showFinalBillTitle(SubscriptionRspBean.AccountServiceMessageBean finalServiceMessage, SubscriptionRspBean.AccountServiceMessageBean activeServiceMessage) {
        if (activeServiceMessage != null) {
            mTopLayoutTitle.setText(String.format(getString(R.string.new_plan_will_start), activeServiceMessage.getLocaleLanguageDescription().getDisplayName(),
                    TimeUtil.formatMillisDmy(activeServiceMessage.getStartDateInMillis())));
        } else {
            mTopLayoutTitle.setText(String.format(getString(R.string.subscription_cancelled_access_ends), TimeUtil.formatMillisDmy(finalServiceMessage.getValidityTill())));
            mNextBillingDateTitle.setText(R.string.subscription_valid_till);
        }
    }

    /**
     * Either argument may be null. With one service message, that message is current whatever its
     * status. With several, the last "Final Bill" becomes current and the last "Active" is kept as
     * the upcoming plan. Example: for [Final Bill, Active that started yesterday], the active one
     * ends up current with no upcoming plan, so the promotion banner is tried instead of the
     * cancellation one.
     */
    private void bindBillingDetails(SubscriptionRspBean subscriptionRsp, IAPProductBean.ProductsResponseMessageBean product) {

        SubscriptionRspBean.AccountServiceMessageBean currentSubscription = null;
        SubscriptionRspBean.AccountServiceMessageBean activeServiceMessage = null;

        if (subscriptionRsp != null && subscriptionRsp.getAccountServiceMessage().size() > 0) {
            List<SubscriptionRspBean.AccountServiceMessageBean> accountServiceMessage = subscriptionRsp.getAccountServiceMessage();
            if (accountServiceMessage.size() == 1) {
                currentSubscription = accountServiceMessage.get(0);
            } else {
                for (SubscriptionRspBean.AccountServiceMessageBean item : subscriptionRsp.getAccountServiceMessage()) {
                    if ("Final Bill".equalsIgnoreCase(item.getStatus())) {
                        currentSubscription = item;
                    } else if ("Active".equalsIgnoreCase(item.getStatus())) {
                        activeServiceMessage = item;
                    }
                }
                // an active plan that has already started replaces the final bill
                if (activeServiceMessage != null && activeServiceMessage.getStartDateInMillis() < System.currentTimeMillis()) {
                    currentSubscription = activeServiceMessage;
                    activeServiceMessage = null;
                }
            }
        }

        // The date row always shows the validity date from the arguments, not a value from the
        // response; only its title changes when the profile's subscription is inactive.
        mNextBillingDateTitle.setVisibility(View.VISIBLE);
        mNextBillingDateBody.setVisibility(View.VISIBLE);
        mNextBillingDateBody.setText(validityTillDate);
        if (VerifyLoginOrPinUtils.isSubscriptionInactive(profileResp)) {
            mNextBillingDateTitle.setText(R.string.subscription_is_valid_till_title);
        }

        // A listener is attached here only when a current subscription exists, and it passes that
        // subscription's service ID as the SKU.
        if (currentSubscription != null) {
            SubscriptionRspBean.AccountServiceMessageBean manageItem = currentSubscription;
            mManageSubscriptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openManageSubscription(paymentMethod, manageItem.getServiceID(), getString(R.string.you_need_to_app_store_to_manage));
                }
            });
        }

        mTopLayoutTitle2.setVisibility(View.GONE);

        // The plan name comes from the current subscription's locale description. It falls back to
        // the product's when that is missing or has an empty display name. With neither, the view
        // keeps its layout text; otherwise it reads "Name (price cycle)".
        LocaleDescriptionBean localeDescription = null;
        if (currentSubscription != null) {
            localeDescription = currentSubscription.getLocaleLanguageDescription();
        }
        if ((localeDescription == null || TextUtils.isEmpty(localeDescription.getDisplayName())) && product != null) {
            localeDescription = product.getLocaleLanguageDescription();
        }
        if (localeDescription != null && !TextUtils.isEmpty(localeDescription.getDisplayName())) {
            mCurrentPlayBody.setText(localeDescription.getDisplayName() + " (" + localeDescription.getCardPriceCycle() + ")");
        }

        // "Credit Card" puts the card type and number into the {card} placeholder, empty when
        // there is no current subscription. "Credit Card-Coupon" shows a voucher message. Any
        // other method is shortened to a store label and inserted as bold HTML.
        if ("Credit Card".equals(paymentMethod)) {
            String cardInfo = "";
            if (currentSubscription != null) {
                cardInfo = currentSubscription.getCardType() + " " + currentSubscription.getCardNumber();
            }
            mPaymentMethodBody.setText(getString(R.string.credit_card).replace("{card}", cardInfo));
        } else if ("Credit Card-Coupon".equals(paymentMethod)) {
            mPaymentMethodBody.setText(R.string.credit_card_voucher_applied);
        } else {
            // Set as plain text first, then replaced by the HTML version built below.
            mPaymentMethodBody.setText(R.string.billed_through2);
            if (paymentMethod.equalsIgnoreCase("App Store Billing")) {
                paymentMethod = "App Store";
            } else if (paymentMethod.equalsIgnoreCase("Google Wallet") || paymentMethod.equalsIgnoreCase("Google Play Store")) {
                paymentMethod = "Google Play";
            }

            // If the string contains the "<b>{method}</b>" placeholder, the method replaces it in
            // place; otherwise the bolded method is appended after the whole string. Example: a
            // template "Billed through <b>{method}</b>" with "App Store Billing" yields "Billed
            // through <b><font>App Store</font></b>".
            String browserDefaultText = getString(R.string.billed_through2).concat(" <b><font>" + paymentMethod + "</font></b>");
            if (getString(R.string.billed_through2).contains("<b>{method}</b>")) {
                browserDefaultText = getString(R.string.billed_through2).replace("<b>{method}</b>", "<b><font>" + paymentMethod + "</font></b>");
            }
            mPaymentMethodBody.setText(Html.fromHtml(browserDefaultText));
        }

        mBillingInformationTv3.setText(R.string.need_help);
        mBillingInformationTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreSettingActivity.class);
                // Passes the help string's resource ID, not its text, as the setting type.
                intent.putExtra("setting_type", R.string.help);
                startActivity(intent);
            }
        });

        // No current subscription hides the banner. A final-bill status shows the cancellation or
        // next-plan title, and any other status tries the promotion title.
        if (currentSubscription == null) {
            mTopWhiteLayout.setVisibility(View.GONE);
        } else if ("Final Bill".equalsIgnoreCase(currentSubscription.getStatus())) {
            showFinalBillTitle(currentSubscription, activeServiceMessage);
        } else {
            showPromotionTitle(currentSubscription);
        }
    }

    /**
     * Shows the first promotion's name only when the subscription is in a free trial, has at least
     * one promotion, and the profile's account data carries a promotion; otherwise it hides the
     * banner. The name goes through RatingTranslator, and the translation is used when it is
     * non-empty, otherwise the raw name.
     */
    private void showPromotionTitle(SubscriptionRspBean.AccountServiceMessageBean finalServiceMessage) {
        List<PromotionsBean> promotions = finalServiceMessage.getPromotions();
        PromotionsBean updatedPromotions = null;
        if (profileResp.getAccountDataBean() != null) {
            updatedPromotions = profileResp.getAccountDataBean().getPromotion();
        }
        if (finalServiceMessage.isIsInFreeTrail() && promotions != null && promotions.size() > 0 && updatedPromotions != null) {
            String promotionName = promotions.get(0).getPromotionName();
            CharSequence localTranslator = RatingTranslator.translate(promotionName);
            String nameForDisplay = promotionName;
            if (!TextUtils.isEmpty(localTranslator)) {
                nameForDisplay = localTranslator.toString();
            }
            mTopLayoutTitle.setText(getString(R.string.current_promotion) + nameForDisplay);
        } else {
            mTopWhiteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores arguments under "payment", "validity till data" and "profile resp"; initFragment
     * reads them back with the same keys, so the strings must stay in step.
     */
    public static BillingInforUniNormalFragment newInstance(ProfileResp profileResp, String paymentMethod, String validityTillData) {

        BillingInforUniNormalFragment fragment = new BillingInforUniNormalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("payment", paymentMethod);
        bundle.putString("validity till data", validityTillData);
        bundle.putSerializable("profile resp", profileResp);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The store is "apple" when the payment method contains "App Store", otherwise "google",
     * including for null. The first product is the default. Any product whose SKU or quick code
     * matches the profile's first subscription-history service ID, ignoring case, replaces it, and
     * the last match wins. With a null or empty list the product stays null and fetchSubscription
     * still runs.
     */
    private void loadProductInfo() {

        rootLayout.setVisibility(View.GONE);
        setLoadingVisibility(true);

        String store;
        if (paymentMethod != null && paymentMethod.contains("App Store")) {
            store = "apple";
        } else {
            store = "google";
        }
        subscribeNetworkTask(new IapProductRepository().getIapProducts(
                sessionToken,
                "0",
                region,
                store), new DefaultObserver<IAPProductBean>() {
            @Override
            public void onSuccess(IAPProductBean iapProductBean) {
                // The ID is "" when the history is missing or empty.
                String accountServiceId = profileResp.getSubscriptionHistory() != null
                        && profileResp.getSubscriptionHistory().getAccountServiceMessage() != null
                        && profileResp.getSubscriptionHistory().getAccountServiceMessage().size() > 0 ?
                        profileResp.getSubscriptionHistory().getAccountServiceMessage().get(0).getServiceID() :
                        "";
                IAPProductBean.ProductsResponseMessageBean product = null;
                if (iapProductBean.getProductsResponseMessage() != null && !iapProductBean.getProductsResponseMessage().isEmpty()) {
                    product = iapProductBean.getProductsResponseMessage().get(0);
                    for (IAPProductBean.ProductsResponseMessageBean tempProduct :
                            iapProductBean.getProductsResponseMessage()) {
                        if (tempProduct.getSkuORQuickCode().equalsIgnoreCase(accountServiceId)) {
                            product = tempProduct;
                        }
                    }
                }
                fetchSubscription(product);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_hold_or_grance_billing_information;
    }

    @Override
    protected void initFragment() {
        // On tablets the back button is hidden.
        if (DeviceUtils2.isTablet()) {
            if (mIbBack != null) {
                mIbBack.setVisibility(View.GONE);
            }
        }

        if (mTvTitle != null) {
            mTvTitle.setText(R.string.billing_information);
        }

        Bundle arguments = getArguments();
        paymentMethod = arguments.getString("payment");
        validityTillDate = arguments.getString("validity till data");
        profileResp = (ProfileResp) arguments.getSerializable("profile resp");

        // Missing preferences yield empty strings.
        sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                "session_token", "");
        region = (String) SharedPrefs.getPreference(MyApplication.getAppContext(),
                "HBO_Asia", "");

        loadProductInfo();

        String textSample = getString(R.string.tap_here);
        // The whole sentence goes into the delete-account view, with the tap-here phrase turned
        // into a blue link. Tablets open the delete screen inside the current container through
        // start; phones launch a separate activity.
        LinkHighlighter.highlight(mDeleteAccountTv, getString(R.string.to_delete_your_hbo_go_account_tap_here),
                new LinkHighlighter.HighlightConfig()
                        .addLink(textSample, R.color.colorBlue2, new LinkHighlighter.OnSpanClickListener() {
                            @Override
                            public void onSelected() {
                                if (DeviceUtils2.isTablet()) {
                                    AccountDeleteFragment fragment = new AccountDeleteFragment();
                                    start(fragment);
                                } else {
                                    Intent intent = new Intent(getContext(), DeleteAccountActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }));

        // Only a true result shows the link; false leaves its visibility as the layout set it.
        subscribeNetworkTask(new DeleteAccountRepository().isDeleteAccountEnabled(), new DefaultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    mDeleteAccountTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }
}
