/*
 * Hosts the main screen: a bottom tab bar whose fragments MainTabManager builds only after the
 * location presenter finishes its territory check and calls dismiss. On start it registers on
 * EventBus and checks the stored session and profile, which may lead to a hold/grace, billing or
 * PIN prompt. On a mobile connection it also offers to resume paused downloads. EventBus events
 * keep the downloads tab's red dot current and send the user to the home tab after watch-list
 * changes. Child fragments can register touch listeners here and ask the activity to switch tabs
 * or open an entry in the More tab. tabFragments is created in initTabs, so the tab-selection
 * helpers need dismiss to have run first.
 */
package com.lorvorio.hbo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.LoginGuestActivity;
import com.lorvorio.hbo.adapter.MainTabManager;
import com.lorvorio.hbo.analytics.eventAction.AppLaunchLanguageEventAction;
import com.lorvorio.hbo.bean.response.AccountInfoBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.WatchListsResponse;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseMainFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.AccountStatusHoldOrGraceDialogFragment;
import com.lorvorio.hbo.dialog.MessageIconDialogFragment;
import com.lorvorio.hbo.dialog.TextDialog;
import com.lorvorio.hbo.fragment.home.HomeContentListFragment;
import com.lorvorio.hbo.fragment.main.MainHomeFragment;
import com.lorvorio.hbo.fragment.main.MainMoreFragment;
import com.lorvorio.hbo.fragment.more.MoreListFragment;
import com.lorvorio.hbo.greendao.DownloadTaskBean;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.DataSaverModel;
import com.lorvorio.hbo.widget.BottomBar;
import com.lorvorio.hbo.widget.BottomBarTab;

import hk.hbo.hbogo.R;

import app.api.GeogModel;
import app.api.ScrollImpressionTracker;

import java.util.ArrayList;
import java.util.List;

import app.presenter.BillingCheckPresenter;
import app.presenter.LocationPresenter;

import app.util.DeviceUtils2;
import app.util.DownloadDbUtils;
import app.util.DownloadPrefs;
import app.util.ExternalLinkUtils;
import app.util.LanguageHelper;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.util.SharedPrefs;
import app.util.ToastUtil;
import app.util.VerifyLoginOrPinUtils;

import app.ui.callbacks.DialogView;

import listener.StatusBarAware;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<LocationPresenter> implements DialogView,
        BaseMainFragment.OnBackToFirstListener {

    /**
     * Filled in by MainActivity_ViewBinding from R.id.main_tablayout; several methods below still
     * null-check it before use.
     */
    @BindView(R.id.main_tablayout)
    BottomBar mBottomBar;


    /**
     * Copy of the "is_valid_country" preference taken in initTabs and reused when
     * resetTabsIfNeeded rebuilds the bar; the presenter writes that preference through
     * setCancelable.
     */
    private boolean isValidCountry;
    /**
     * Tab requested through the "index" intent extra; -1 means no request, and setupTabs then
     * keeps the bar's own default selection.
     */
    private int initialIndex = -1; // 设置初始选择的indx

    /**
     * Created in initTabs, so it is null until the presenter's dismiss callback;
     * getCurrentFragment and resetTabsIfNeeded check for that.
     */
    private MainTabManager tabFragments;
    /**
     * Time of the back press that last showed the exit toast; onBackToFirst finishes when the next
     * press comes less than 1000 ms later.
     */
    private long lastBackPressTime;
    private Vibrator vibrator;

    /**
     * At most one checker is kept; an older one is detached before being replaced, and the current
     * one is detached in onDestroy.
     */
    private BillingCheckPresenter billingChecker;
    /**
     * Read from stored preferences in checkSubscriptionStatus; it stays null when nothing is
     * stored or reading fails, and selectMoreItem then skips entries that need a login.
     */
    private ProfileResp profile;
    /**
     * Receives every touch that reaches this activity; see dispatchTouchEvent.
     */
    private ArrayList<StatusBarAware> touchListeners = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Unregistered at the end of onDestroy; onDownTaskEvent and onMyListEvent receive their
        // events on the main thread.
        EventBus.getDefault().register(this);

        if (DownloadPrefs.isDownloadWifiOnly() && !NetworkUtils.isWifiConnected(this)) {
            //do nothing
        }
        MyApplication.getDownloadInitiator().getDownloadAgency().rebuildExpired();

        SharedPrefs.putPreference(this, "in_main_page", true);
        // Read now but applied only later, when dismiss builds the tabs.
        initialIndex = getIntent().getIntExtra("index", -1);
        // The loading view stays up until the presenter's territory check calls dismiss, which
        // hides it and builds the tabs.
        setLoadingVisibility(true);
        presenter.checkTerritory();
        checkSubscriptionStatus();
        // The data-saver state is requested only when online, and the success callback does
        // nothing with the returned state.
        if (NetworkUtils.isNetworkConnected(this)) {
            subscribeWithPresenter(new DataSaverModel().getDataSaverState(), new DefaultObserver<DataSaverModel.DataSaverState>() {
                @Override
                public void onSuccess(DataSaverModel.DataSaverState dataSaverState) {
                }
            });
        }
        // Sends a launch event tagged with the default language.
        new AppLaunchLanguageEventAction(LanguageHelper.getDefaultLanguageTag()).sendEvents();
    }


    @Override
    protected void initData() {
        // An empty token, which is the default, means no user is logged in.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        // The download prompt is offered only when a connection is up but it is not Wi‑Fi.
        if (NetworkUtils.isNetworkConnected(this) && !NetworkUtils.isWifiConnected(this)) {
            List<DownloadTaskBean> listDownLoading_Paused = DownloadDbUtils.listPaused();
            // The dialog appears only if at least one paused download exists and a session token
            // is stored.
            if (listDownLoading_Paused.size() > 0 && !TextUtils.isEmpty(sessionToken)) {
                TextDialog textDialog = TextDialog.newInstance(
                        getString(R.string.no_wifi_network_download),
                        getString(R.string.proceed_with_download),
                        getString(R.string.no),
                        getString(R.string.yes),
                        null,
                        new TextDialog.TextDialogListener() {
                            @Override
                            public void onClick2() {
                                // The paused list is read again at click time, so downloads that
                                // changed while the dialog was open are handled as they are now.
                                List<DownloadTaskBean> downPointList = DownloadDbUtils.listPaused();
                                for (DownloadTaskBean bean : downPointList) {
                                    // Tasks marked as auto-startable are resumed; the rest are
                                    // paused again by content id, so they stay paused.
                                    if (bean.getCanStartAuto()) {
                                        MyApplication.getDownloadInitiator().getDownloadAgency().startDownload(bean);
                                    } else {

                                        MyApplication.getDownloadInitiator().getDownloadAgency().pauseDownload(bean.getContentId());
                                    }

                                }
                            }
                        });
                textDialog.show(getSupportFragmentManager(), "TextDialog");
            }
        }

    }

    /**
     * Called once from initViews. It clears stale login data, tags crash reports with the account
     * id, and then shows at most one prompt. Prompts appear only when online and when the
     * territory allows content. Hold/grace is checked first. Otherwise inactive or free
     * subscriptions get a billing re-check, and guest access with forced parental control gets the
     * create-PIN dialog.
     */
    private void checkSubscriptionStatus() {
        Context context = MyApplication.getAppContext();
        String sessionToken = (String) SharedPrefs.getPreference(context, "session_token", "");
        // With no token, the cached profile, account info and related keys are removed, so the
        // reads below find nothing left from an earlier login.
        if (TextUtils.isEmpty(sessionToken)) {
            SharedPrefs.removePreference(this, "session_token");
            SharedPrefs.removePreference(this, "profile");
            SharedPrefs.removePreference(this, "HBO_Asia");
            SharedPrefs.removePreference(this, "had download count");
            SharedPrefs.removePreference(this, "AccountInfoBean");
        }
        try {
            // A missing or unreadable profile leaves the field null; the exception is only
            // printed.
            profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without an account id the Crashlytics user id is set to an empty string, so the id of an
        // earlier account is not kept on reports.
        if (profile != null && !TextUtils.isEmpty(profile.getSpAccountID())) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(profile.getSpAccountID());
        } else {
            //sp_account_id有可能为null，所以这里处理一下，无法保证数据正确性
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId("");
        }


        // Stays empty when the stored account info can't be read, so only an inactive subscription
        // can trigger the billing check below.
        String subscribedProductCodes = "";
        try {
            AccountInfoBean accountInfoBean = (AccountInfoBean) SharedPrefs.getObject(MyApplication.getAppContext(), "AccountInfoBean");
            subscribedProductCodes = accountInfoBean.getSubscribedProductCodes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debugWithTag("MainActivity", "checkNeedAddSubscription: GeogModel.getInstance().getTerritory(): " +
                GeogModel.getInstance().getTerritory() + " GeogModel.getInstance().getCurrencyCountry(): "
                + GeogModel.getInstance().getDefaultCountryCode());
        // When offline, or when content isn't allowed in the current territory, no prompt is
        // shown.
        if (!NetworkUtils.isNetworkConnected(this)
                || !GeogModel.getInstance().isContentAllowed(GeogModel.getInstance().getTerritory()))
            return;
        // A hold or grace account gets only this dialog; the return skips the billing and PIN
        // checks.
        if (VerifyLoginOrPinUtils.isHoldOrGrace(profile)) {
            VerifyLoginOrPinUtils.showAccountStatusDialog(this, getSupportFragmentManager(), new AccountStatusHoldOrGraceDialogFragment.ButtonListener() {
                @Override
                public void onSecondaryClick() {

                }

                @Override
                public void onPrimaryClick() {
                    // Credit-card payers are sent out through ExternalLinkUtils; everyone else
                    // gets the store's subscription management page through an ACTION_VIEW intent.
                    if (VerifyLoginOrPinUtils.isCreditCardPayment()) {
                        ExternalLinkUtils.open(MainActivity.this);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                        startActivity(intent);
                    }
                }
            });
            return;
        }

        // With no stored profile none of the remaining prompts apply.
        if (profile != null) {
            // Inactive or free subscriptions: re-check billing and prompt on failure
            if (VerifyLoginOrPinUtils.isSubscriptionInactive(profile) || "hbo_go_free".equals(subscribedProductCodes)) {
                // Copied into a local so the asynchronous callback shows the profile that started
                // the check.
                ProfileResp dialogProfile = profile;
                if (billingChecker != null) {
                    billingChecker.detach();
                }
                billingChecker = new BillingCheckPresenter(new BillingCheckPresenter.BillingCheckCallback() {
                    @Override
                    public void onBillingCheckSuccess() {
                    }

                    @Override
                    public void onBillingCheckFailure() {
                        // On failure the subscription dialog offers two routes. Confirming opens
                        // BillingActivity for a result with request code 12201. Signing in opens
                        // LoginGuestActivity when GeogModel.isFeatureDisabled() is true and
                        // HKLoginAndRegisterActivity otherwise, both in switch-account mode.
                        VerifyLoginOrPinUtils.showSubscriptionDialog(MainActivity.this, dialogProfile, getSupportFragmentManager(), new MessageIconDialogFragment.ButtonListener() {
                            @Override
                            public void onSecondaryAction(String userName, String password) {
                            }

                            @Override
                            public void onConfirmAction(String confirmText) {

                                Intent intent = new Intent(MainActivity.this, BillingActivity.class);
                                intent.putExtra("WHERE_TO_LOGIN", "jump_form_main");
                                startActivityForResult(intent, 12201);
                            }

                            @Override
                            public void onSignInClick() {


                                Intent intent;
                                if (GeogModel.isFeatureDisabled()) {
                                    intent = new Intent(MainActivity.this, LoginGuestActivity.class);
                                    intent.putExtra("WHERE_TO_LOGIN", "jump_form_main");
                                    intent.putExtra("account_operate_type", "type_switch_account");
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(MainActivity.this, HKLoginAndRegisterActivity.class);
                                    intent.putExtra("WHERE_TO_LOGIN", "jump_form_main");
                                    intent.putExtra("account_operate_type", "type_switch_account");
                                    startActivity(intent);
                                }
                            }
                        }, "jump_form_main", false);
                    }
                });
                billingChecker.checkBilling2();
            } else if (GeogModel.isGuestAccess() && VerifyLoginOrPinUtils.isParentalControlForced(profile)) {
                VerifyLoginOrPinUtils.showCreatePinDialogForActivity(MainActivity.this, getSupportFragmentManager(), profile, "jump_form_main");
            }
        }
    }

    @Override
    protected LocationPresenter createPresenter() {
        // The activity is passed both as context and as the DialogView whose dismiss and
        // setCancelable callbacks drive tab creation.
        LocationPresenter locationPresenter = new LocationPresenter(this, this);
        return locationPresenter;
    }

    /**
     * DialogView callback from the presenter once the territory check is done: it hides the
     * loading view and builds the tabs.
     */
    @Override
    public void dismiss() {
        setLoadingVisibility(false);
        initTabs();

    }

    private void initTabs() {
        // Reads the flag the presenter stored through setCancelable; it defaults to false when it
        // was never written.
        isValidCountry = (boolean) SharedPrefs.getPreference(this, "is_valid_country", false);
        tabFragments = new MainTabManager();
        setupTabs(isValidCountry, initialIndex);
    }

    /**
     * MainTabManager fills the bar according to the country flag. For example, an initialIndex of
     * 2 then selects the third tab, while -1 leaves the selection unchanged.
     */
    public void setupTabs(boolean isValidCountry, int initialIndex) {
        tabFragments.setupBottomBar(this, mBottomBar, isValidCountry);

        // 设置MainActivity的bottomBar与初始化哪个tab
        if (mBottomBar != null && initialIndex != -1) {
            mBottomBar.setCurrentItem(initialIndex);
        }
    }

    /**
     * Only switches between VISIBLE and GONE; a bar that is INVISIBLE is left as it is in both
     * directions.
     */
    public void setBottomBarVisible(boolean visible) {
        if (mBottomBar != null) {
            int visibility = mBottomBar.getVisibility();
            if (visible) {
                if (visibility == View.GONE) {
                    mBottomBar.setVisibility(View.VISIBLE);
                }
            } else {
                if (visibility == View.VISIBLE) {
                    mBottomBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void bindViews() {
        hideKeyboard();
    }

    @Override
    public boolean isHideKeyboardOnTouch() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Listeners only observe touches: super.dispatchTouchEvent always runs afterwards, so they
        // can't keep an event from reaching the views.
        for (StatusBarAware listener : touchListeners) {
            listener.onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * The list allows duplicates, so a listener added twice is called twice per touch, and each
     * remove call takes out only one entry.
     */
    public void addTouchListener(StatusBarAware listener) {
        touchListeners.add(listener);
    }

    public void removeTouchListener(StatusBarAware listener) {
        touchListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        // The billing checker is detached before teardown, so its callback can no longer open
        // dialogs on this activity.
        if (billingChecker != null) {
            billingChecker.detach();
        }

        // Glide cleanup and super.onDestroy are each wrapped in a try block, so a failure in
        // either is only logged and the EventBus unregister at the end still runs.
        try {
            com.bumptech.glide.Glide.with(this).onDestroy();
        } catch (Exception e) {
            LogUtils.debugWithTag("MainActivity", "Glide release error.");
        }
        try {
            super.onDestroy();
        } catch (Exception e) {
            LogUtils.debugWithTag("MainActivity", "Glide release error 2.");
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setCancelable(boolean isCancelable) {
        // This DialogView callback is used to store whether the country is valid; initTabs reads
        // the value back.
        SharedPrefs.putPreference(this, "is_valid_country", isCancelable);
    }

    @Override
    public void onBackToFirst() {
        // With more than one tab, back selects the first tab. The double-press exit below applies
        // only when the bar holds a single tab. Example: a press at t=0 shows the toast, vibrates
        // for 300 ms and records the time; a press at t=800 finishes; a press at t=1200 would
        // start over instead.
        if (mBottomBar == null) {
            return;
        }
        if (mBottomBar.tabContainer.getChildCount() > 1) {
            mBottomBar.setCurrentItem(0);
        } else if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            finish();
        } else {
            ToastUtil.showToast(R.string.double_click_to_exit);
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }

            if (vibrator != null) {
                vibrator.vibrate(300);
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownTaskEvent(DownloadTaskBean downloadTaskBean) {
        // The red dot shows when any non-expired downloaded file exists. The event payload is
        // ignored, which lets onResume pass null just to refresh the dot.
        List<DownloadTaskBean> downTaskList = DownloadDbUtils.listFileNotExpired();
        // The downloads tab is looked up by a tag holding its string resource id.
        BottomBarTab bottomBarTab = mBottomBar.findViewWithTag(R.string.downloads_capital);
        if (bottomBarTab != null) {
            bottomBarTab.setRedDotVisibility(downTaskList.size() > 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyListEvent(WatchListsResponse watchListsResponse) {
        if (mBottomBar != null) {
            // Switches to the home tab first; the posted runnable then runs after that switch,
            // pops the home stack back to HomeContentListFragment and refreshes it.
            mBottomBar.setCurrentItem(0);

            mBottomBar.post(new Runnable() {
                @Override
                public void run() {
                    SupportFragment fragment = tabFragments.getFragment(0);
                    if (fragment instanceof MainHomeFragment) {
                        MainHomeFragment mainHomeFragment = (MainHomeFragment) fragment;
                        mainHomeFragment.popToChild(HomeContentListFragment.class, false);
                        mainHomeFragment.refreshContent();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the downloads red dot on every resume through the null-payload call.
        onDownTaskEvent(null);
        LanguageHelper.loadLocale(this);
    }

    /**
     * Tablets use index 2 and phones index 3, each one higher when a live TV tab is enabled.
     * selectMoreItem expects a MainMoreFragment at that index.
     */
    public void selectDefaultTab() {
        if (DeviceUtils2.isTabletDevice()) {
            mBottomBar.setCurrentItem(tabFragments.isLiveTvEnabled() ? 3 : 2);
        } else {
            mBottomBar.setCurrentItem(tabFragments.isLiveTvEnabled() ? 4 : 3);
        }
    }

    // 选择更多页面，再跳到更多列表项
    public void selectMoreItem(final int position, final boolean isLogin) {
        // The tab switches even when the item needs a login and no profile is stored; only the
        // item click is skipped.
        selectDefaultTab();
        if (isLogin && profile == null) {
            return;
        }
        // The first check runs 300 ms after the switch. If the current tab is not a
        // MainMoreFragment, nothing happens. Otherwise the child stack is popped. A top fragment
        // that is still loading, or that is not a MoreListFragment, causes a new check 300 ms
        // later. A null top ends the attempt, and a ready list gets the click. Example: a list
        // that loads for 500 ms is clicked on the second check, at about 600 ms.
        mBottomBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabFragments.getCurrentFragment() instanceof MainMoreFragment) {
                    MainMoreFragment fragment = (MainMoreFragment) tabFragments.getCurrentFragment();
                    fragment.popChildFragment();
                    ISupportFragment top = fragment.getTopChildFragment();
                    if (top == null || top instanceof MoreListFragment) {
                        if (top != null && ((MoreListFragment) top).isLoadingVisibility()) {
                            mBottomBar.postDelayed(this, 300);
                        } else {
                            if (top != null) {
                                ((MoreListFragment) top).onContentClick(position);
                            }
                        }
                    } else {
                        mBottomBar.postDelayed(this, 300);
                    }
                }
            }
        }, 300);
    }

    /**
     * The bar is rebuilt only when a live TV tab exists and no live channels are available.
     * ScrollImpressionTracker.isViewVisible must also report the bar as not visible. The first tab
     * is selected before that, and the rebuild itself is posted so it runs after the selection.
     */
    public void resetTabsIfNeeded() {
        if (tabFragments != null && tabFragments.isLiveTvEnabled()
                && !GeogModel.getInstance().hasLiveChannels()
                && !ScrollImpressionTracker.isViewVisible(mBottomBar)) {
            mBottomBar.setCurrentItem(0);
            post(new Runnable() {
                @Override
                public void run() {
                    tabFragments.setupBottomBar(MainActivity.this, mBottomBar, isValidCountry);
                }
            });
        }
    }

    /**
     * Returns null until the presenter's dismiss callback has built the tabs.
     */
    public SupportFragment getCurrentFragment() {
        if (tabFragments != null) {
            return tabFragments.getCurrentFragment();
        }
        return null;
    }
}
