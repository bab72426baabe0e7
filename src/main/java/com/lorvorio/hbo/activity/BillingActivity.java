/*
 * Runs the subscription purchase screen. initViews picks a route from the saved session and
 * profile: it goes straight to the success or post-subscription flow, restarts through the
 * presenter's profile login, or adds a first fragment. A profile that reaches
 * showProfileAfterPurchase leads to showProduct. showProduct builds skuList and the
 * BillingManager. The billing wrapper's product-details reply is posted through
 * FetchRemoteConfigTask and RemoteConfigListener back into showSkuList, which fills the plan list.
 * Pay now launches the billing flow, onPurchasesUpdated and onPurchaseResult hand purchases to the
 * presenter or BillingManager, and showThankYouPage ends the flow. The fields sessionToken,
 * channelPartnerId, profile, selectedSku and subscribed carry state between these callbacks.
 */
package com.lorvorio.hbo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.lorvorio.hbo.activity.login.AgeActivity;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.adapter.BillingSkusAdapterNew;
import com.lorvorio.hbo.analytics.eventAction.BackEventAction;
import com.lorvorio.hbo.analytics.eventAction.ExistSubscriptionEventAction;
import com.lorvorio.hbo.analytics.eventAction.NavigationFaqEventAction;
import com.lorvorio.hbo.analytics.eventAction.PaymentSuccessEventAction;
import com.lorvorio.hbo.analytics.eventAction.SelectPlanEventAction;
import com.lorvorio.hbo.bean.SkuDetailBind;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.response.AppChannelsBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.IAPProductBean;
import com.lorvorio.hbo.bean.response.LocaleDescriptionBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.PromotionsBean;
import com.lorvorio.hbo.billing.BillingSelectFragment;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageIconDialogFragment;
import com.lorvorio.hbo.fragment.account.LoginOptionFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;

import app.api.GeogModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.presenter.SubscriptionPresenter;

import app.util.SharedPrefs;
import app.util.DeviceUtils2;
import app.util.ToastUtil;
import app.util.ErrorMessageUtil;
import app.util.VerifyLoginOrPinUtils;
import app.util.LogUtils;

import app.ui.callbacks.PurchaseView;

import tracking.ScreenViewEvent;

import billing.BillingManager;

import analytics.BrazeUserSync;

import app.text.RatingTranslator;

public class BillingActivity extends BaseActivity<SubscriptionPresenter> implements BillingManager.PurchaseListener, ProductDetailsResponseListener, View.OnClickListener, PurchaseView {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @BindView(R.id.billing_rv)
    RecyclerView mBillgingRv;

    @BindView(R.id.btn_pay_now)
    Button mBtnPayNow;

    @BindView(R.id.btn_go_started)
    Button mBtnGoStarted;

    @BindView(R.id.btn_go_started2)
    Button mBtnGoStarted2;

    @BindView(R.id.terms_conditions_text)
    TextView mTermsConditionsTv;

    @BindView(R.id.privacy_text)
    TextView mPrivacyText;

    @BindView(R.id.billling_tips2)
    TextView tipsTv;

    @BindView(R.id.cl_payment_success)
    ConstraintLayout mSuccessLayout;

    @BindView(R.id.no_pay_layout)
    Group mNoPayLayout;

    @BindView(R.id.tv_thanks_subscribe)
    TextView mThankYouTv;

    @BindView(R.id.cl_payment_success2)
    ConstraintLayout mSuccessLayout2;

    @BindView(R.id.iv_illustration)
    @Nullable
    View free7DayLayout;

    @BindView(R.id.select_a_plan_tv)
    @Nullable
    TextView mSelectAPlanTv;

    @BindView(R.id.title_view)
    @Nullable
    TextView mTitleView;


    /**
     * Plan taken from the adapter at the last Pay now click. onPurchasesUpdated uses it to add a
     * fresh subscription; when it is null, a purchase is matched against skuList instead.
     */
    private SkuDetailBind selectedSku;

    /**
     * Plans built by showProduct from the server product list, keeping only products with a
     * channel app ID. querySkus reads it to ask for details, and showSkuList hands it to the
     * adapter, so both need showProduct to have run first.
     */
    private List<SkuDetailBind> skuList;
    /**
     * Billing wrapper created at the end of showProduct and null until then. querySkus and
     * onPurchaseResult call it directly, while onDestroy checks it for null.
     */
    private BillingManager presenter2;
    /**
     * Content ID from a plan-picker content extra. showSkuList selects the plan whose code matches
     * it, runs Pay now once, then clears it.
     */
    private String pendingSkuId;
    /**
     * Entry source from the intent, defaulting to "jump_form_main". It is forwarded to later
     * screens and compared against "jump_from_vod_detail" and "jump_form_main" to pick intent
     * flags when MainActivity is opened.
     */
    public String whereToLogin;
    /**
     * channelPartnerID
     */
    private String channelPartnerId;
    /**
     * Taken from preferences first and from the intent only when preferences hold none.
     * restartWithSession and deep links in onNewIntent replace it, and onResume skips its profile
     * check while this or channelPartnerId is empty.
     */
    private String sessionToken;
    /**
     * Last known profile. initViews and onActivityResult reload it from preferences, and
     * showProfileAfterPurchase replaces it. Its account subscription flag decides whether
     * onPurchasesUpdated skips adding a subscription, and showProduct reads its validity for the
     * free-trial decision.
     */
    private ProfileResp profile;

    /**
     * 临时订阅
     */
    private boolean temporarySubscription;

    /**
     * Set once showThankYouPage has run. It gates the Go started routing, stops back from
     * resetting the plan panel, and keeps the thank-you screen events from being sent again on
     * later calls.
     */
    private boolean subscribed;

    /**
     * Null until showSkuList runs, so Pay now shows a waiting toast before the plan list has
     * loaded.
     */
    private BillingSkusAdapterNew skuAdapter;

    /**
     * Starts true and is only ever cleared, by showProduct. It survives only if every product has
     * promotions that are all free trials and, when a profile is loaded, its account validity is
     * -1.
     */
    private boolean freeTrial = true; // default true


    /**
     * Handles both Go started buttons. Before showThankYouPage has set subscribed, this shows the
     * payment error dialog, whose buttons end the screen with result 12202.
     */
    private void onGoStartedClick() {
        if (!subscribed) {
            showErrorDialog(getString(R.string.pay_error));
        } else {
            routeAfterSubscription();
        }
    }

    /**
     * The result of request 10004 is handled in onActivityResult, which opens the main screen for
     * any result code.
     */
    private void openManageSettings() {
        Intent intent = new Intent(this, MoreSettingActivity.class);
        intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
        intent.putExtra("session_token", sessionToken);
        intent.putExtra("HBO_Asia", channelPartnerId);
        intent.putExtra("setting_type", R.string.manage);
        startActivityForResult(intent, 10004);
    }

    /**
     * Opens a plain settings page such as terms or privacy, with no session extras and no result
     * expected.
     */
    private void openSettingPage(int resId) {
        Intent intent = new Intent(this, MoreSettingActivity.class);
        intent.putExtra("setting_type", resId);
        startActivity(intent);
    }

    /**
     * From a video detail entry, this clears the stack above an existing MainActivity. Any other
     * entry, including "jump_form_main", starts MainActivity in a fresh task and drops this
     * screen's task, unlike routeAfterSubscription, which clears to the top for both entries.
     */
    private void openMainScreen() {
        Intent intent7 = new Intent();
        intent7.setClass(BillingActivity.this, MainActivity.class);
        if ("jump_from_vod_detail".equals(whereToLogin)) {
            intent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            intent7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent7);
    }


    /**
     * Runs after the remote config fetch completes, carrying the Play Billing reply for the plan
     * IDs. A missing list view, a response code other than 0 (OK), or an empty details list shows
     * the error dialog and stops. Otherwise it builds the adapter, picks a layout by device and
     * plan count, sets the single-plan heading, and replays a pending plan selection.
     */
    final void showSkuList(BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        if (mBillgingRv == null
                || billingResult.getResponseCode() != 0 || productDetailsList.size() <= 0) {
            showErrorDialog(getString(R.string.pay_error) + ": can't get skuList responseCode: " + billingResult.getResponseCode());
            LogUtils.debugWithTag("bigbang", "查询到了result: ERROR!!");
            return;
        }

        // The adapter pairs skuList entries with the returned details, so skuList must already be
        // filled by showProduct.
        skuAdapter = new BillingSkusAdapterNew(skuList, productDetailsList, freeTrial);
        mBillgingRv.setAdapter(skuAdapter);
        // On tablets, exactly three plans sit in one non-scrolling row of three columns, and any
        // other count goes in a horizontal row. Phones get a plain vertical list with vertical
        // scrolling turned off.
        if (DeviceUtils2.isTablet()) {
            // 这里需要特殊处理，平板上，不要100%宽度还是保留原来的样貌
            if (skuAdapter.getItemCount() == 3) {
                // Pad上，三个选择都在同一层上
                GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mBillgingRv.setLayoutManager(layoutManager);
            } else {
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BillingActivity.this, LinearLayoutManager.HORIZONTAL, false) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }

                    // Reports every child as 340dp wide to the layout manager, whatever its
                    // measured width.
                    @Override
                    public int getDecoratedMeasuredWidth(@NonNull View child) {
                        return DeviceUtils2.dp2px(BillingActivity.this, 340.0F);
                    }
                };
                // The cast below requires the list's parent to be a LinearLayout. The list width
                // is then set to wrap its content instead of keeping its layout width.
                mBillgingRv.setLayoutManager(layoutManager);
                ((LinearLayout.LayoutParams) mBillgingRv.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BillingActivity.this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mBillgingRv.setLayoutManager(layoutManager);
        }

        if (mSelectAPlanTv != null) {
            // With exactly one plan, the heading shows that plan's localized display name. It
            // falls back to the product's plain display name when there is no locale description.
            if (skuAdapter.getItemCount() == 1) {
                IAPProductBean.ProductsResponseMessageBean productBean =
                        ((SkuDetailBind) skuAdapter.getSkuDetails().get(0)).getProductsResponseMessageBean();
                LocaleDescriptionBean localeDescription = productBean.getLocaleLanguageDescription();
                mSelectAPlanTv.setText(
                        localeDescription != null ? localeDescription.getDisplayName() : productBean.getDisplayName()
                );
            }
        }

        new ScreenViewEvent("Select Plan").send();

        for (ProductDetails sku : productDetailsList) {
            LogUtils.debugWithTag("bigbang", "查询到了result: " + sku.getProductId());
        }

        // 如果这里存在未处理的pendingSkuId，马上触发点击按钮
        for (int i = 0; i < skuAdapter.getItemCount(); i++) {
            // A null pendingSkuId matches no plan, so normally nothing happens here. On a match,
            // the plan is selected, Pay now runs through onClick, and the ID is cleared so a later
            // reload cannot start a second purchase.
            if (((SkuDetailBind) skuAdapter.getSkuDetails().get(i)).getProductsResponseMessageBean().getSkuORQuickCode().equals(pendingSkuId)) {
                skuAdapter.setSelectedPosition(i);
                onClick(mBtnPayNow);
                pendingSkuId = null;
                break;
            }
        }

    }


    /**
     * Shows the error in a dialog; an empty message leaves the screen right away.
     *
     * @param errorMessage
     */
    private void showErrorDialog(String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            setResult(12202);
            new BackEventAction("Sign Up Screen", "Billing Method").sendEvents();
            finish();
            return;
        }

        // Non-empty text is translated first; when translation yields nothing, the raw message is
        // used. localizeAccountLabel receives both the raw message and that text to build what is
        // shown.
        CharSequence translatedString = RatingTranslator.translate(errorMessage);
        String showMessage = ErrorMessageUtil.localizeAccountLabel(errorMessage, !TextUtils.isEmpty(translatedString) ? translatedString.toString() : errorMessage);
        // Both dialog buttons set result 12202 and go back through onBackPressedSupport. Unless a
        // success layout or the open plan panel intercepts, that call reaches
        // showErrorDialog(null) and finishes the screen.
        MessageIconDialogFragment fragment = MessageIconDialogFragment.newInstance(showMessage,
                getString(R.string.ok), null, null, new MessageIconDialogFragment.ButtonListener() {

                    @Override
                    public void onConfirmAction(String action) {
                        new BackEventAction("Sign Up Screen", "Billing Method").sendEvents();
                        BillingActivity.this.setResult(12202);
                        onBackPressedSupport();
                    }

                    @Override
                    public void onSecondaryAction(String name, String contentId) {
                        setResult(12202);
                        onBackPressedSupport();
                    }

                    @Override
                    public void onSignInClick() {

                    }

                }, "");

        fragment.show(getSupportFragmentManager(), "MessageIconDialogFragment");
    }


    /**
     * Reads the saved profile, treating a failed read like a missing one. PIN setup is needed when
     * there is no profile, or when parental control is forced but its flag is the string "false".
     * The regional app sends that case to age verification, other builds to the create-PIN flow;
     * without the need, MainActivity opens.
     */
    private void routeAfterSubscription() {
        ProfileResp profile2 = null;
        try {
            profile2 = (ProfileResp) SharedPrefs.getObject(MyApplication.getContext(), "profile");
        } catch (Exception e4) {
            e4.printStackTrace();
        }

        // 这些情况，要去设置Pin
        boolean isNeedSetPin = profile2 == null
                || (profile2.isForceParentalControl() && profile2.getContactMessage().getParentalControl().equals("false"));

        if (!isNeedSetPin) {
            // 直接进入主页
            Intent intent8 = new Intent();
            intent8.setClass(BillingActivity.this, MainActivity.class);
            if ("jump_from_vod_detail".equals(whereToLogin) || "jump_form_main".equals(whereToLogin)) {
                intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                intent8.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent8);
        } else {
            if (GeogModel.isRegionalApp()) {
                openAgeVerification();
            } else {
                Map<String, Object> paramsMap = new TreeMap<>();
                paramsMap.put("WHERE_TO_LOGIN", whereToLogin);
                paramsMap.put("account_operate_type", "type_create_pin");
                paramsMap.put("session_token", sessionToken);
                paramsMap.put("HBO_Asia", channelPartnerId);
                startActivityWithExtras(paramsMap, HKLoginAndRegisterActivity.class);
            }
        }
    }

    /**
     * Sends the profile field, not the copy routeAfterSubscription read from preferences. The
     * result returns to onActivityResult as request 10002.
     */
    private void openAgeVerification() {
        Intent intent = new Intent(BillingActivity.this, AgeActivity.class);
        intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
        intent.putExtra("account_operate_type", "type_create_pin");
        intent.putExtra("session_token", sessionToken);
        intent.putExtra("HBO_Asia", channelPartnerId);

        intent.putExtra("profile", profile);
        startActivityForResult(intent, 10002);
    }

    /**
     * Opens the change-PIN settings page with the parental limit taken from request 10003's
     * result. Whatever this page returns, request 10001 then opens the main screen.
     */
    private void openChangePin(String parentalLimit) {
        // 到ChangePin界面创建Pin
        Intent intent4 = new Intent(BillingActivity.this, MoreSettingActivity.class);
        intent4.putExtra("WHERE_TO_LOGIN", whereToLogin);
        intent4.putExtra("session_token", sessionToken);
        intent4.putExtra("HBO_Asia", channelPartnerId);
        intent4.putExtra("setting_type", R.string.change_pin);
        intent4.putExtra("parental_limit", parentalLimit);
        startActivityForResult(intent4, 10001);
    }

    /**
     * Only sets the flag. showThankYouPage then shows mSuccessLayout2 instead of mSuccessLayout
     * and sends the temporary-subscription event.
     */
    @Override
    public void hidePurchaseDialog() {
        // Marks the subscription as temporary for the thank-you page
        temporarySubscription = true;
    }

    /**
     * Either regional check selects the regional layout; every other build uses the default
     * billing layout.
     */
    @Override
    protected int getLayoutId() {
        if (GeogModel.isRegionalApp() || GeogModel.isRegionalAppVariant()) {
            return R.layout.activity_billing_regional_app;
        }

        return R.layout.activity_billing;
    }

    /**
     * Also rerun by onBackPressedSupport to restart the flow when the plan panel is dismissed, so
     * every step here must tolerate running twice.
     */
    @Override
    protected void initViews() {
        whereToLogin = getIntent().getStringExtra("WHERE_TO_LOGIN");
        if (TextUtils.isEmpty(whereToLogin)) {
            whereToLogin = "jump_form_main";
        }

        channelPartnerId = getIntent().getStringExtra("HBO_Asia");
        if (TextUtils.isEmpty(channelPartnerId)) {
            channelPartnerId = (String) SharedPrefs.getPreference(this, "HBO_Asia", "");
        }

        // Only when preferences hold no token is the intent's token used, and in that case the
        // saved profile is not read here, so profile keeps its earlier value (null on first run).
        sessionToken = (String) SharedPrefs.getPreference(MyApplication.getContext(), "session_token", "");

        if (TextUtils.isEmpty(sessionToken)) {
            sessionToken = getIntent().getStringExtra("session_token");
        } else {
            try {
                profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getContext(), "profile");
                // A saved profile whose account subscription flag is the string "true" skips plan
                // selection. The regional app continues to routeAfterSubscription, and other
                // builds show the thank-you page. A read failure is logged and falls through to
                // the checks below.
                if (profile != null && profile.getAccountDataBean() != null && profile.getAccountDataBean().getSubscriptionStatus().equals("true")) {
                    LogUtils.debugWithTag("bigbang", "以前购买的，已付款，只需要填写信息");
                    if (GeogModel.isRegionalApp()) {
                        routeAfterSubscription();
                    } else {
                        showThankYouPage();
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Status 4 or above restarts the login with the current session. Because whereToLogin was
        // given a default above, only non-regional builds take this branch.
        if (profile != null && profile.getSubscriptionStatus() >= 4
                && (!GeogModel.isRegionalApp() || whereToLogin == null)) {
            restartWithSession(sessionToken, channelPartnerId);
        } else {
            // Otherwise a first fragment is added to the root container. The commit allows state
            // loss, so it does not throw after state has been saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (GeogModel.isRegionalApp()) {
                // 如果是带参数进来，说明是跳转到付费墙里面了。那么这个页面就只起一个中介的作用，来跳去付费
                ContentBean contentBean = (ContentBean) getIntent().getSerializableExtra("content tag");
                // Only a content extra of type PlanPicker or PaymentPlan asks the fragment for
                // plan selection. In that case its content ID is kept as pendingSkuId for
                // showSkuList.
                boolean needSelectAPlan = contentBean != null
                        && ("PlanPicker".equals(contentBean.getContentType()) || "PaymentPlan".equals(contentBean.getContentType()));
                getIntent().removeExtra("content tag"); // 清除此参数，如果有，只跳一次
                BaseFragment billingSelectFragment = BillingSelectFragment.newInstance(sessionToken, channelPartnerId, needSelectAPlan);
                billingSelectFragment.setNeedStatusBar(false);
                transaction.add(R.id.root, billingSelectFragment);

                if (needSelectAPlan) {
                    pendingSkuId = contentBean.getContent_id();
                }
            } else {
                BaseFragment loginOptionFragment = LoginOptionFragment.newInstance(
                        whereToLogin, "type_select_billing", sessionToken, channelPartnerId);
                loginOptionFragment.setNeedStatusBar(false);

                transaction.add(R.id.root, loginOptionFragment);
            }
            transaction.commitAllowingStateLoss();
        }

    }


    @Override
    protected void initData() {
    }


    /**
     * The Go started buttons are not wired here; showThankYouPage sets their listeners.
     */
    @Override
    protected void initListeners() {
        mTermsConditionsTv.setOnClickListener(this);
        mPrivacyText.setOnClickListener(this);
        mIbBack.setOnClickListener(this);
        mBtnPayNow.setOnClickListener(this);

        // The tax line is shown only for these four country codes, and IDN also gets the
        // exclude-taxes text. A layout without that view is skipped.
        List<String> needHandleTaxCountryList = Arrays.asList(new String[]{"SGP", "MYS", "TWN", "IDN"});

        if (needHandleTaxCountryList.indexOf(GeogModel.getInstance().getDefaultCountryCode()) != -1) {
            TextView taxLine = (TextView) findViewById(R.id.applicable_taxes_line);
            if (taxLine != null) {
                taxLine.setVisibility(View.VISIBLE);
                if ("IDN".equals(GeogModel.getInstance().getDefaultCountryCode())) {
                    taxLine.setText(R.string.all_prices_listed_exclude_applicable_taxes);
                }
            }
        }

    }

    /**
     * Used for presenter failures and for a missing offer on Pay now. It hides loading and shows a
     * toast, leaving the screen open.
     */
    @Override
    public void onError(String msg) {
        setLoadingVisibility(false);
        ToastUtil.showToastMessage(msg);
    }

    /**
     * Asks BillingManager for subscription ("subs") details with this activity as listener, so the
     * answer arrives in onProductDetailsResponse. Removing before adding keeps each ID once, at
     * its last position: plans A, B, A give the list B, A.
     */
    @Override
    public void querySkus() {
        ArrayList<String> skuIds = new ArrayList<>();
        for (SkuDetailBind sku : skuList) {
            LogUtils.debugWithTag("bigbang", "search sku: " + sku.getAppServiceID());
            skuIds.remove(sku.getAppServiceID());
            skuIds.add(sku.getAppServiceID());
        }
        presenter2.querySkuDetails("subs", skuIds, this);
    }

    /**
     * Goes through showErrorDialog, so an empty message finishes the screen with result 12202
     * instead of opening a dialog.
     */
    @Override
    public void onVerified(String msg) {
        setLoadingVisibility(false);
        showErrorDialog(msg);
    }

    @Override
    protected SubscriptionPresenter createPresenter() {
        return new SubscriptionPresenter(this, this);
    }

    /**
     * Same path as onVerified, but the loading indicator is left as it is.
     */
    @Override
    public void showMessage(String msg) {
        showErrorDialog(msg);
    }


    /**
     * An empty ID keeps the current one; in every case the thank-you page is shown.
     */
    public void updateChannelPartnerId(String channelPartnerId) {
        if (!TextUtils.isEmpty(channelPartnerId)) {
            this.channelPartnerId = channelPartnerId;
        }
        showThankYouPage();
    }

    /**
     * The payment event is sent only when a plan was picked on this screen. An acknowledged
     * purchase goes to verification and an unacknowledged one to acknowledgement, both in
     * BillingManager.
     */
    @Override
    public void onPurchaseResult(Purchase purchase) {
        new ExistSubscriptionEventAction().sendEvents();
        if (selectedSku != null) {
            new PaymentSuccessEventAction(selectedSku.getAppServiceID()).sendEvents();
        }

        if (purchase.isAcknowledged()) {
            presenter2.verifyPurchase(purchase);
        } else {
            presenter2.acknowledgePurchase(purchase);
        }

    }

    /**
     * Shows the plan panel first. Status 4 or above then moves on to the thank-you page, which
     * hides the panel again. A lower status shows products from the IAP_Product_Bean intent extra,
     * or loads them through the presenter with loading shown until showProduct runs.
     */
    @Override
    public void showProfileAfterPurchase(ProfileResp profile) {
        this.profile = profile;
        setLoadingVisibility(false);

        mNoPayLayout.setVisibility(View.VISIBLE);

        IAPProductBean iapProductBean = (IAPProductBean) getIntent().getSerializableExtra("IAP_Product_Bean");
        if (profile.getSubscriptionStatus() >= 4) {
            updateChannelPartnerId(channelPartnerId);
        } else {
            if (iapProductBean != null) {
                showProduct(iapProductBean);
            } else {
                // 某些情况下，直接跳来到BillingActivity，数据没传入，需要再次load一跳
                presenter.loadIapProduct(channelPartnerId);
                setLoadingVisibility(true);
            }
        }
    }

    /**
     * Reloads the saved profile before routing. For request 10002, a result other than 12001 opens
     * manage settings when the region requires it after the age check and parental control is
     * forced; otherwise the main screen opens. For 10003, anything but 12001 opens change-PIN with
     * the returned limit, or null without data. Requests 10001 and 10004 go to the main screen,
     * and other codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (requestCode == 10002) {
            if (resultCode == 12001) {
                openMainScreen();
            } else if (GeogModel.shouldManageAfterAgeCheck() && VerifyLoginOrPinUtils.isParentalControlForced(profile)) {
                openManageSettings();
            } else {
                openMainScreen();
            }
        } else if (requestCode == 10003) {
            if (resultCode == 12001) {
                // 这里进行跳转到主界面
                openMainScreen();
            } else {
                String parentalLimit = data != null ? data.getStringExtra("type_create_pin") : null;
                openChangePin(parentalLimit);
            }
        } else if (requestCode == 10001) {
            // 这里进行跳转到主页
            openMainScreen();
        } else if (requestCode == 10004) {
            // 这里进行跳转到主页
            openMainScreen();
        }
    }


    @Override
    public void onBackPressedSupport() {
        if (mSuccessLayout.getVisibility() == View.VISIBLE || mSuccessLayout2.getVisibility() == View.VISIBLE) {
            // back does nothing on the success layouts
            return;
        }

        // While the plan panel is open and no subscription has completed, back hides the panel
        // with its illustration and heading. It then reruns initViews to restart the flow instead
        // of leaving.
        if (mNoPayLayout != null && mNoPayLayout.getVisibility() == View.VISIBLE && !subscribed) {
            if (free7DayLayout != null) {
                free7DayLayout.setVisibility(View.GONE);
                if (mSelectAPlanTv != null) {
                    mSelectAPlanTv.setVisibility(View.GONE);
                }
            }
            mNoPayLayout.setVisibility(View.GONE);

            initViews();

            return;
        }

        // In every other case the empty message makes showErrorDialog set result 12202 and finish.
        showErrorDialog(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressedSupport();
                break;
            // Pay now needs both the adapter and a selected plan, and either one missing gives the
            // same waiting toast. The plan's offer is looked up by its offer ID, and the purchase
            // flow is launched with that offer's token.
            case R.id.btn_pay_now:

                if (skuAdapter == null) {
                    ToastUtil.showToast(R.string.waiting_for_sku);
                    return;
                }

                // 点击支付，开始付款流程
                selectedSku = skuAdapter.getSelectedSku();
                if (selectedSku != null) {
                    new SelectPlanEventAction(selectedSku.getAppServiceID()).sendEvents();
                }

                if (selectedSku == null) {
                    ToastUtil.showToast(R.string.waiting_for_sku);
                    return;
                }

                ProductDetails productDetails = selectedSku.getProductDetails();
                ProductDetails.SubscriptionOfferDetails offer = BillingManager.findOfferDetails(productDetails, selectedSku.getOfferId());
                // A null offer is reported through onError, and no purchase starts.
                if (offer == null) {
                    onError(getString(R.string.error) + " can't find targetProduct by offerId: " + selectedSku.getOfferId());
                    return;
                }

                presenter2.launchPurchaseFlow(productDetails, null, offer.getOfferToken());
                new ScreenViewEvent("Playstore redirect").send();
                break;
            case R.id.btn_go_started:
            case R.id.btn_go_started2:
                onGoStartedClick();
                break;
            case R.id.terms_conditions_text:
                new NavigationFaqEventAction().sendEvents();
                openSettingPage(R.string.terms_of_use);
                break;
            case R.id.privacy_text:
                new NavigationFaqEventAction().sendEvents();
                openSettingPage(R.string.privacy_policy);
                break;
            default:
                break;
        }
    }


    /**
     * presenter2 is null when showProduct never ran, hence the check before destroying it.
     */
    @Override
    protected void onDestroy() {
        if (presenter2 != null) {
            presenter2.destroy();
        }

        super.onDestroy();
    }

    /**
     * Handles a deep link back into this screen. A sessionToken query parameter restarts the login
     * with that token, taking channelPartnerID from the link only when it is present; the token is
     * masked in the log.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            if (!TextUtils.isEmpty(uri.getQueryParameter("sessionToken"))) {
                sessionToken = uri.getQueryParameter("sessionToken");
                channelPartnerId = TextUtils.isEmpty(uri.getQueryParameter("channelPartnerID")) ? channelPartnerId : uri.getQueryParameter("channelPartnerID");

                Log.d("BillingActivity", "onNewIntent() called with: sessionToken = [***], channelPartnerID = [" + channelPartnerId + "]");
                restartWithSession(sessionToken, channelPartnerId);
            } else if (!TextUtils.isEmpty(uri.getQueryParameter("action"))) {
                "exit".equals(uri.getQueryParameter("action"));
            }
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 查询用户是否已经付款成功，给出此页面时的一种补救方式
        if (TextUtils.isEmpty(sessionToken) || TextUtils.isEmpty(channelPartnerId)) {
            return;
        }

        // Fetches the profile on each resume and ignores errors. Status 4 or above saves the
        // profile and its channel partner ID to preferences, then shows the thank-you page.
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setSessionToken(sessionToken);
        profileRequest.setChannelPartnerID(channelPartnerId);
        LoginGoAndGuestModel loginGoAndGuestModel = new LoginGoAndGuestModel();
        subscribeWithPresenter(loginGoAndGuestModel.getProfile2(profileRequest),
                new DefaultObserver<ProfileResp>() {

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(ProfileResp profile) {
                        if (profile.getSubscriptionStatus() >= 4) { // 已经付款成功，进行自动刷新
                            SharedPrefs.putObject(MyApplication.getContext(), "profile", profile);
                            channelPartnerId = profile.getChannelPartnerID();
                            SharedPrefs.putPreference(BillingActivity.this, "HBO_Asia", channelPartnerId);
                            updateChannelPartnerId(channelPartnerId);
                        }
                    }
                });
    }

    /**
     * View.post runs the task on the UI thread and queues it until the list is attached. The
     * product list reaches showSkuList only after the remote config fetch completes.
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        // Refresh the remote config before the product list is shown
        mBillgingRv.post(new FetchRemoteConfigTask(this, billingResult, productDetailsList));
    }


    /**
     * Empty arguments keep the current token or ID. After the fragments are removed and the
     * profile login starts with loading shown, the window switches to translucent status and
     * navigation bars.
     */
    public void restartWithSession(String sessionToken, String channelPartnerId) {
        if (!TextUtils.isEmpty(sessionToken)) {
            this.sessionToken = sessionToken;
        }
        if (!TextUtils.isEmpty(channelPartnerId)) {
            this.channelPartnerId = channelPartnerId;
        }

        // 移除所有Fragment，然后刷新profile
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                fragmentTransaction.remove(fragment);
            }
        }
        fragmentTransaction.commitAllowingStateLoss();

        presenter.loginWithProfile(this.sessionToken, this.channelPartnerId);
        setLoadingVisibility(true);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }


    /**
     * A call from another thread is re-posted to the main looper and handled there, because this
     * method changes views.
     */
    @Override
    public void onPurchasesUpdated(final List<Purchase> purchases) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onPurchasesUpdated(purchases);
                }
            });
            return;
        }
        if (purchases == null || purchases.size() == 0) {
            return;
        }

        for (Purchase purchase : purchases) {
            LogUtils.debugWithTag("bigbang", "onPurchasesUpdated : " + (purchase.getProducts().size() > 0 ? purchase.getProducts().get(0) : "") + "  " + purchase.isAutoRenewing());

            // Only the first auto-renewing purchase is handled, since this branch always returns.
            // If the profile's account subscription flag is "true", nothing is sent. A plan picked
            // on this screen is added as a new subscription. Otherwise the purchase's first
            // product ID is matched against skuList, every match is added, and Pay now is made
            // unclickable.
            if (purchase.isAutoRenewing()) {
                if (profile != null && profile.getAccountDataBean() != null && profile.getAccountDataBean().getSubscriptionStatus() != null
                        && profile.getAccountDataBean().getSubscriptionStatus().equals("true")) {
                    LogUtils.debugWithTag("bigbang", "以前购买的，已addSubscription，只需要填写信息");
                    return;
                }

                if (selectedSku != null) {
                    setLoadingVisibility(true);
                    LogUtils.debugWithTag("bigbang", "这次才购买的订单，addSubscription: " + selectedSku.getAppServiceID());
                    presenter.addSubscription(sessionToken, channelPartnerId, selectedSku.getAppServiceID(), purchase, selectedSku.getPromotionId());
                } else {
                    LogUtils.debugWithTag("bigbang", "以前购买的，未addSubscription");
                    LogUtils.debugWithTag("bigbang", "查找sku列表对应内容: " + skuList);
                    if (skuList != null && skuList.size() > 0) {
                        for (SkuDetailBind sku : skuList) {
                            if (sku.getAppServiceID().equals(purchase.getProducts().size() > 0 ? purchase.getProducts().get(0) : "")) {
                                LogUtils.debugWithTag("bigbang", "找到了以前购买的订单，addSubscription: " + sku.getAppServiceID());

                                setLoadingVisibility(true);
                                if (mBtnPayNow != null) {
                                    mBtnPayNow.setClickable(false); // 保证在成功前，不会被点击
                                }
                                // 向服务器添加订阅信息
                                presenter.addSubscription(sessionToken, channelPartnerId, sku.getAppServiceID(), purchase, sku.getPromotionId());
                            }
                        }
                    }
                }
                return;
            } else {
                if (purchase.isAcknowledged() && purchase.isAutoRenewing()) {
                    tipsTv.setText(tipsTv.getText() + "\n\n"
                            + getString(R.string.your_subscription_is_linked_to_another) + (purchase.getProducts().size() > 0 ? purchase.getProducts().get(0) : ""));
                }
            }
        }
    }

    /**
     * Removes every added fragment in one transaction, then fills the success texts from the saved
     * profile. A failed read leaves that profile null.
     */
    @Override
    public void showThankYouPage() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                fragmentTransaction.remove(fragment);
            }
        }

        fragmentTransaction.commitAllowingStateLoss();

        ProfileResp profile = null;
        try {
            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A profile with an operator name, and a channel partner ID without the D2C prefix, gets
        // the linked-subscription texts. Anything else, including a missing profile, gets the
        // payment-processed text.
        if (profile != null && !TextUtils.isEmpty(profile.getOperatorName()) && !channelPartnerId.startsWith("HBO_D2C")) { // 未选择运营商注册的，显示结账成功。否则显示兑换成功。
            mThankYouTv.setText(R.string.subscription_linked_successfully);
            mBtnGoStarted.setText(R.string.start_streaming);
            if(!subscribed) {
                new ScreenViewEvent("Thank You - Subscription").send();
            }
        } else {
            mThankYouTv.setText(R.string.payment_processed_success);
            if(!subscribed) {
                new ScreenViewEvent("Thank You - Payment").send();
            }
        }

        // Same PIN condition as routeAfterSubscription, so both buttons are relabelled for the PIN
        // setup that Go started will lead to.
        if (profile == null ||
                (profile.isForceParentalControl() && profile.getContactMessage().getParentalControl().equals("false"))) {
            mBtnGoStarted.setText(R.string.set_parental_control_pin);
            mBtnGoStarted2.setText(R.string.set_parental_control_pin);
        }

        setLoadingVisibility(false);
        // The thank-you screen events are sent only before subscribed is first set. Later calls,
        // such as from onResume, change the layout but send no events again.
        if (temporarySubscription) {
            mSuccessLayout2.setVisibility(View.VISIBLE);
            if (!subscribed) {
                new ScreenViewEvent("Thank You - Temporary Subscription").send();
            }
        } else {
            mSuccessLayout.setVisibility(View.VISIBLE);
        }
        subscribed = true;

        mBtnGoStarted.setOnClickListener(this);
        mBtnGoStarted2.setOnClickListener(this);

        if (free7DayLayout != null) {
            free7DayLayout.setVisibility(View.GONE);
            if(mSelectAPlanTv != null) {
                mSelectAPlanTv.setVisibility(View.GONE);
            }
            if (mTitleView != null) {
                mTitleView.setVisibility(View.GONE);
            }
        }
        mNoPayLayout.setVisibility(View.GONE);


        // Passes the profile just read, or null if reading failed, to the user-profile sync.
        BrazeUserSync.syncProfile(profile);


    }

    @Override
    public void onPurchaseHandled(Purchase purchase, String msg, BillingResult billingResult) {
    }

    /**
     * Turns the server product list into skuList and decides the free-trial layout, then creates
     * the BillingManager. A missing or empty product list shows the cannot-subscribe error and
     * stops.
     */
    @Override
    public void showProduct(IAPProductBean iapProductBean) {
        setLoadingVisibility(false);

        List<IAPProductBean.ProductsResponseMessageBean> skuDetailsList = iapProductBean.getProductsResponseMessage();
        if (skuDetailsList == null || skuDetailsList.size() == 0) {
            showErrorDialog(getString(R.string.cant_subscription));
            return;
        }

        skuList = new ArrayList<>();
        for (IAPProductBean.ProductsResponseMessageBean productsResponseMessageBean : skuDetailsList) {
            List<PromotionsBean> promotionsBeanList = productsResponseMessageBean.getPromotions();
            // freeTrial only moves from true to false. Products with promotions [trial, trial] and
            // [trial] keep it true, but any non-trial promotion, or any product without
            // promotions, clears it, even a product later skipped for lacking an app ID.
            if (promotionsBeanList != null && promotionsBeanList.size() > 0) {
                for (PromotionsBean promotionsBean : promotionsBeanList) {
                    freeTrial &= promotionsBean.isIsFreeTrail();
                }
            } else {
                freeTrial = false;
            }

            String playStoreAppID = null;
            List<AppChannelsBean> appChannelsBeans = productsResponseMessageBean.getAppChannels();
            if (appChannelsBeans == null || appChannelsBeans.size() == 0) {
                continue;
            }

            // When several channels contain Google, the last one's app ID wins. A product with no
            // such ID is left out of skuList.
            for (AppChannelsBean appChannelsBean : appChannelsBeans) {
                if (appChannelsBean.getAppChannel().contains("Google")) {
                    playStoreAppID = appChannelsBean.getAppID();
                }
            }
            if (TextUtils.isEmpty(playStoreAppID)) {
                continue;
            }
            SkuDetailBind skuDetailBind = new SkuDetailBind();
            skuDetailBind.setProductsResponseMessageBean(productsResponseMessageBean);
            skuDetailBind.setAppServiceID(playStoreAppID);
            skuList.add(skuDetailBind);
        }

        if (profile != null) {
            // the free trial stays only while the account's validity is -1
            freeTrial &= (profile.getAccountDataBean() != null && profile.getAccountDataBean().getValidityTill() == -1L);
        }

        // The trial layout needs the illustration view, which may be absent from the layout. On
        // tablets, the plan list also gets a 24dp top margin.
        if (freeTrial && free7DayLayout != null) {
            // 有促销的情况，需要把按钮内容修改为 continue
            mBtnPayNow.setText(R.string.continue_s);
            tipsTv.setText(R.string.payment_tips2);
            free7DayLayout.setVisibility(View.VISIBLE);
            if(mSelectAPlanTv != null){
                mSelectAPlanTv.setVisibility(View.VISIBLE);
            }

            if (DeviceUtils2.isTablet()) {
                ((LinearLayout.LayoutParams) mBillgingRv.getLayoutParams()).topMargin = DeviceUtils2.dp2px(this, 24.0F);
            }
        }

        // Created after skuList is built, so querySkus and showSkuList can read it.
        presenter2 = new BillingManager(this, this);
    }
}
