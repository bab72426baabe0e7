/*
 * Base class for the app's fragments. On view creation it inflates getLayout(), lays a full-size
 * loading view over the layout, creates the presenter (falling back to a plain BasePresenter),
 * binds views and ties the presenter to the view lifecycle, and only then calls initFragment.
 * Teardown runs in steps: onDestroyView flags the view as gone and hides the keyboard, and
 * onDestroy cancels handler posts, detaches the presenter and unbinds views. While a non-tab
 * fragment is visible it installs an in-app message listener that defers messages for blacklisted
 * classes, and it removes the listener when hidden. Starting a PlayerFragment is gated by a
 * subscription region check.
 */
package com.lorvorio.hbo.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.braze.ui.inappmessage.InAppMessageCloser;
import com.braze.ui.inappmessage.InAppMessageOperation;
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.lorvorio.hbo.activity.BillingActivity;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.LoginGuestActivity;
import com.lorvorio.hbo.activity.login.RegisterActivity;
import com.lorvorio.hbo.analytics.eventAction.BackEventAction;
import com.lorvorio.hbo.analytics.eventAction.IAMEventAction;
import com.lorvorio.hbo.analytics.eventAction.PlayEventAction;
import com.lorvorio.hbo.bean.PlayBackBean;
import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.cast.ThemeableMediaRouteDialogFactory;
import com.lorvorio.hbo.dialog.AccountStatusHoldOrGraceDialogFragment;
import com.lorvorio.hbo.dialog.MessageIconDialogFragment;
import com.lorvorio.hbo.fragment.account.LoginOptionFragment;
import com.lorvorio.hbo.fragment.main.MainDownloadsFragment;
import com.lorvorio.hbo.fragment.main.MainHomeFragment;
import com.lorvorio.hbo.fragment.main.MainLiveTvFragment;
import com.lorvorio.hbo.fragment.main.MainMoreFragment;
import com.lorvorio.hbo.fragment.main.MainSearchFragment;
import com.lorvorio.hbo.fragment.player.LiveTvPlayerFragment;
import com.lorvorio.hbo.fragment.player.MoviePlayerFragment;
import com.lorvorio.hbo.fragment.player.PlayerFragment;
import com.lorvorio.hbo.fragment.player.SeriesPlayerFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.MyMediaRouteButton;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import app.api.GeogModel;
import app.api.InAppRatingManager;
import app.cast.CastUtils;
import app.cast.ChromeCastHelper;
import com.google.android.gms.cast.framework.CastButtonFactory;
import app.util.CastSeriesCache;
import app.util.ExternalLinkUtils;
import app.util.KeyboardUtils;
import app.util.LanguageHelper;
import app.util.ScreenUtils;
import app.util.SubscriptionRegionChecker;
import app.util.VerifyLoginOrPinUtils;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.ISupportFragment;

public abstract class BaseFragment<P extends BasePresenter> extends SupportFragment {

    public final static String TAG = "BaseFragment";
    // 登录或注册页面的请求码
    public static final int REQUEST_CODE_LOGIN_OR_REGISTER = 10002;

    /**
     * Bound to the constructing thread's looper. onDestroy empties and nulls it, and disconnected
     * recreates it, so anything posting to it must null-check first.
     */
    protected Handler mStartHandler = new Handler();

    //fragment inflate后的view
    private View mRootView;
    // 用于控制Loading的view
    private View mLoadingView;
    // 真正有动画的view
    private ProgressBar mLoadingPb;
    // 控制Loading的view的动画
    private Animation mLoadingAnimation;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside the attached window;
     * showSubscriptionDialog, setUpCastBtn and addCastListener read it directly.
     */
    protected Context mContext;
    //由子类在initPresenter中创建
    public P mPresenter;
    /**
     * Returned by ButterKnife.bind in onCreateView; stays null when getLayout() returns 0.
     */
    private Unbinder mKnifeBind;
    // 生命周期观察者
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    /**
     * Read only in onCreateView, so setNeedStatusBar takes effect only if called before the view
     * is created.
     */
    private boolean isNeedStatusBar = true;
    //控制黑名单
    private static final List<Class<?>> sInAppMessageBlacklist = Arrays.asList(MoviePlayerFragment.class, SeriesPlayerFragment.class, LiveTvPlayerFragment.class);
    /**
     * Tab fragments, matched by exact class, that skip in-app message registration in
     * onSupportVisible and onSupportInvisible.
     */
    private static final List<Class<?>> sMainFragment = Arrays.asList(MainHomeFragment.class,MainSearchFragment.class,MainDownloadsFragment.class,MainLiveTvFragment.class,MainMoreFragment.class);
    /**
     * Assigned only by addCastListener.
     */
    protected ChromeCastHelper mChromeCastHelper;

    //fragment的视图是否已销毁
    public boolean isDestroyView = false;

    /**
     * 初始化FragmentLayout
     *
     * @return
     */
    protected abstract int getLayout();

    /**
     * May return null; onCreateView then substitutes a BasePresenter, so mPresenter is non-null
     * whenever a layout was inflated.
     */
    protected abstract P initPresenter();

    /**
     * 初始化控件
     */
    protected abstract void initFragment();

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    /**
     * Calls LanguageHelper.loadLocale on this fragment's context each time a child fragment
     * attaches; skipped while the fragment has no context.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if(getContext() != null) {
            LanguageHelper.loadLocale(getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayout();
        // Reset here so a recreated view reports itself as alive again.
        isDestroyView = false;
        //布局为0时不inflate
        if (layout == 0) {
            // With layout 0, initFragment still runs, but mRootView, the loading view, presenter,
            // binding and lifecycle provider all stay unset.
            initFragment();
            return null;
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(layout, container, false);
        //设置状态栏
        ScreenUtils.setStatusBarPadding(isNeedStatusBar(), mRootView);

        //添加loading view
        addLoadingView(mRootView);
        //初始化presenter
        mPresenter = initPresenter();
        if(mPresenter == null){
            // Unchecked cast; it succeeds at runtime because P is erased.
            mPresenter = (P)new BasePresenter(getContext(),null);
        }
        // Binds after the loading view is added, so bound views come from the same root that
        // already holds the overlay.
        mKnifeBind = ButterKnife.bind(this, mRootView);
        // Built from the view lifecycle owner, so presenter subscriptions end with the view, not
        // with the fragment instance.
        mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(getViewLifecycleOwner());
        mPresenter.attachLifecycle(mLifecycleProvider);
        // Runs last so subclasses see bound views and a presenter already attached to the
        // lifecycle.
        initFragment();
        return mRootView;
    }

    /**
     * Casts the root to ViewGroup, so every layout passed through getLayout must have a ViewGroup
     * root or this throws ClassCastException. The loading view is appended as the last child at
     * match-parent size, and the animation is loaded once and reused by setLoadingVisibility.
     */
    private void addLoadingView(View rootView) {
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        ViewGroup container = (ViewGroup) rootView;
        mLoadingView = inflater.inflate(R.layout.loading_layout, container, false);
        mLoadingPb = mLoadingView.findViewById(R.id.loading_layout_progressbar);
        container.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
    }

    @Override
    public void onDestroyView() {
        // onCreateView sets the flag back to false when the view is recreated.
        isDestroyView = true;
        // The activity can already be gone here, so the keyboard is hidden only when it exists.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // 关闭软键盘
            KeyboardUtils.hideKeyboard(activity);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks also cancels a startPlay still pending from disconnected, so
        // playback is never launched after destruction.
        if (mStartHandler != null) {
            mStartHandler.removeCallbacksAndMessages(null);
            mStartHandler = null;
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        // 解除绑定
        if (mKnifeBind != null) {
            // ButterKnife unbinders throw IllegalStateException when bindings were already
            // cleared; any exception here is only printed so super.onDestroy still runs.
            try {
                mKnifeBind.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    public void setNeedStatusBar(boolean statusBarVisibility) {
        isNeedStatusBar = statusBarVisibility;
    }

    public boolean isNeedStatusBar() {
        return isNeedStatusBar;
    }

    /**
     * 获取view
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        // Searches only the inflated root; with layout 0, mRootView is null.
        return (T) mRootView.findViewById(id);
    }

    /**
     * 订阅请求，Presenter为null时交给BaseActivity处理。
     *
     * @param observable
     * @param observer
     * @param <T>
     */
    public <T> void subscribeNetworkTask(Observable<T> observable, final DefaultObserver<T> observer) {
        // A null observable is reported to the observer synchronously as an error with the
        // localized unknown-error text, and nothing is subscribed.
        if (observable == null) {
            observer.onError(new Exception(getString(R.string.unknown_error)));
            return;
        }
        if (mPresenter == null) {
            // Casts the host to BaseActivity, so a host of another type throws ClassCastException
            // on this path.
            BaseActivity activity = (BaseActivity) getActivity();
            activity.subscribeWithPresenter(observable, observer);
        } else {
            // Uses the lifecycle provider attached in onCreateView, tying the request to the
            // view's lifetime.
            mPresenter.subscribeWithLifecycle(observable, observer);
        }
    }

    public boolean isLoadingVisibility() {
        // Reads mLoadingView without a guard, unlike setLoadingVisibility, so it needs an inflated
        // layout.
        return mLoadingView.getVisibility() == View.VISIBLE;
    }

    public void setLoadingVisibility(boolean visibility) {

        // The guard makes this a no-op for fragments created with layout 0.
        if (mLoadingPb != null && mLoadingView != null) {
            if (visibility) {
                // The animation is restarted on every show and cleared on hide, so the spinner
                // stops while the view is gone.
                mLoadingPb.startAnimation(mLoadingAnimation);
            } else {
                mLoadingPb.clearAnimation();
            }
            mLoadingView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    protected void showNoAccountStatusDialog() {
        // Both buttons first back out of the top fragment if it is a player. The primary button
        // then opens the external link for credit-card payment, or else the store's subscription
        // management page through ACTION_VIEW.
        VerifyLoginOrPinUtils.showAccountStatusDialog(getContext(), getChildFragmentManager(), new AccountStatusHoldOrGraceDialogFragment.ButtonListener() {
            @Override
            public void onSecondaryClick() {
                // Uses the application's top fragment rather than this one, so the back action
                // hits whatever is on screen.
                BaseFragment currentFragment = MyApplication.getTopFragment();
                if (currentFragment instanceof PlayerFragment){
                    currentFragment.onClickBackButton();
                }
            }

            @Override
            public void onPrimaryClick() {
                BaseFragment currentFragment = MyApplication.getTopFragment();
                if (currentFragment instanceof PlayerFragment){
                    currentFragment.onClickBackButton();
                }
                if(VerifyLoginOrPinUtils.isCreditCardPayment()) {
                    ExternalLinkUtils.open((BaseActivity) getActivity());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 展示订阅对话框
     *
     * @param whereToLogin
     * @param profileName
     */
    protected void showSubscriptionDialog(final String whereToLogin, String profileName) {
        // Routes on the confirm text by comparing it with localized strings: four texts open
        // BillingActivity with request code 12201, the subscribe text opens a register screen, and
        // any other text does nothing. The secondary action is empty.
        VerifyLoginOrPinUtils.showProfileDialog(mContext, getChildFragmentManager(), new MessageIconDialogFragment.ButtonListener() {

            @Override
            public void onSecondaryAction(String cancle, String text) {

            }

            @Override
            public void onConfirmAction(String titleText) {
                if (getString(R.string.expired_subscription_confirm).equals(titleText)
                        || getString(R.string.no_subscription_confirm).equals(titleText)
                        || getString(R.string.link_your_subscription).equals(titleText)
                        || getString(R.string.update_subscription).equals(titleText)) {
                    Intent intent = new Intent(mContext, BillingActivity.class);
                    intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
                    startActivityForResult(intent, 12201);
                } else if (getString(R.string.subscribe).equals(titleText)) {
                    Intent intent;
                    // GeogModel.isFeatureDisabled() selects RegisterActivity; otherwise the
                    // combined HKLoginAndRegisterActivity opens with the register type.
                    if(GeogModel.isFeatureDisabled()) {
                        intent = new Intent(mContext, RegisterActivity.class);
                    } else {
                        intent = new Intent(mContext, HKLoginAndRegisterActivity.class);
                    }
                    intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
                    intent.putExtra("account_operate_type", "type_register");
                    startActivityForResult(intent, REQUEST_CODE_LOGIN_OR_REGISTER);
                }
            }

            @Override
            public void onSignInClick() {
                Intent intent;
                if(GeogModel.isFeatureDisabled()) {
                    intent = new Intent(mContext, LoginGuestActivity.class);
                } else {
                    intent = new Intent(mContext, HKLoginAndRegisterActivity.class);
                }
                intent.putExtra("WHERE_TO_LOGIN", whereToLogin);
                intent.putExtra("account_operate_type", "type_login");
                startActivityForResult(intent, REQUEST_CODE_LOGIN_OR_REGISTER);
            }
        }, profileName, false);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        BaseFragment currentFragment = MyApplication.getTopFragment();
        // onAppResumed() is called on every visibility change. The rating dialog shows only when
        // it returns true and a top fragment exists that is neither a PlayerFragment nor a
        // LoginOptionFragment.
        if (InAppRatingManager.getInstance().onAppResumed()) {
            if (currentFragment != null && (!(currentFragment instanceof PlayerFragment) && !(currentFragment instanceof LoginOptionFragment))) {
                InAppRatingManager.showRatingDialog(this);
            }
        }
        // Tab fragments leave the manager alone, and every other fragment installs its own
        // listener, which replaces the previous one.
        if(!sMainFragment.contains(getClass())){
            setInAppMessageListener();
            BrazeInAppMessageManager.getInstance().registerInAppMessageManager(getActivity());
        }
        FragmentActivity activity = getActivity();
        // Only a MainActivity host is asked to reset its tabs; other hosts are untouched.
        if(activity instanceof MainActivity) {
            ((MainActivity) activity).resetTabsIfNeeded();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Mirrors onSupportVisible, so the listener and registration never outlive the fragment's
        // visible period.
        if(!sMainFragment.contains(getClass())){
            BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(null);
            BrazeInAppMessageManager.getInstance().unregisterInAppMessageManager(getActivity());
        }
    }

    /**
     * 是否禁止在fragment在播放界面弹出inapp
     * @return
     */
    private boolean isInAppMessageBlack(){
        return sInAppMessageBlacklist.contains(getClass());
    }

    private void setInAppMessageListener(){
        BrazeInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(new IInAppMessageManagerListener() {

            @Override
            public InAppMessageOperation beforeInAppMessageDisplayed(IInAppMessage inAppMessage) {
                // The listener captures this fragment, so the check uses the class of the fragment
                // that was visible when it was installed. DISPLAY_LATER defers the message and
                // DISPLAY_NOW shows it at once.
                if(isInAppMessageBlack()){
                    return InAppMessageOperation.DISPLAY_LATER;
                }else{
                    return InAppMessageOperation.DISPLAY_NOW;
                }
            }

            @Override
            public void beforeInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) { }

            @Override
            public void afterInAppMessageViewOpened(View inAppMessageView, IInAppMessage inAppMessage) { }

            @Override
            public void beforeInAppMessageViewClosed(View inAppMessageView, IInAppMessage inAppMessage) { }

            @Override
            public void afterInAppMessageViewClosed(IInAppMessage inAppMessage) { }

            @Override
            public boolean onInAppMessageClicked(IInAppMessage inAppMessage, InAppMessageCloser inAppMessageCloser) {
                // Returning false leaves click handling to the message manager's default behavior.
                return false;
            }

            @Override
            public void onInAppMessageDismissed(IInAppMessage inAppMessage) {
                new IAMEventAction("ClickClose").sendEvents();
            }

            @Override
            public boolean onInAppMessageButtonClicked(IInAppMessage inAppMessage, MessageButton button, InAppMessageCloser inAppMessageCloser) {
                // Only button ids 0 and 1 produce analytics events; other ids send nothing.
                if(button.getId() == 0){
                    new IAMEventAction("ClickButton1").sendEvents();
                } else if(button.getId() == 1){
                    new IAMEventAction("ClickButton2").sendEvents();
                }
                return false;
            }
        });
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // Plain start always applies the region check; pass false to the overload to skip it.
        start(toFragment, true);
    }

    public void start(ISupportFragment toFragment, boolean needVerifyRegion) {
        // Only PlayerFragment targets are checked; when the check fails, navigation is silently
        // dropped.
        if(toFragment instanceof PlayerFragment && needVerifyRegion) {
            if(!SubscriptionRegionChecker.checkSubscriptionRegion()) {
                return;
            }
        }
        super.start(toFragment);
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        startForResult(toFragment, requestCode, true);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode, boolean needVerifyRegion) {
        // Same region gate as start; on failure no fragment starts and no result is delivered.
        if(toFragment instanceof PlayerFragment && needVerifyRegion) {
            if(!SubscriptionRegionChecker.checkSubscriptionRegion()) {
                return;
            }
        }
        super.startForResult(toFragment, requestCode);
    }

    /**
     * 统计返回按钮
     */
    public void onClickBackButton() {
        // Empty category and label mean no analytics event is sent.
        onClickBackButton("", "", null, null);
    }

    public void onClickBackButton(String category, String label) {
        onClickBackButton(category, label, null, null);
    }

    public void onClickBackButton(String category, String label, ContentBean bean) {
        onClickBackButton(category, label, bean, null);
    }

    public void onClickBackButton(String category, String label, PlayBackBean playBackBean) {
        onClickBackButton(category, label, null, playBackBean);
    }

    public void onClickBackButton(String category, String label, ContentBean contentBean, PlayBackBean playBackBean) {
        // Back is performed before analytics. An event is sent only when category and label are
        // both non-empty and a bean is given, and contentBean wins when both beans are present.
        _mActivity.onBackPressed();
        if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(label)) {
            if (contentBean != null) {
                new BackEventAction(category, label, contentBean).sendEvents();
            } else if (playBackBean != null) {
                new BackEventAction(category, label, playBackBean).sendEvents();
            }
        }
    }

    /**
     * 扩展chromecast流程
     *
     * @param bean
     * @param currentPosition
     * @param totalDuration
     * @param resultCode
     */
    public void disconnected(final PlayBackBean bean, long currentPosition, long totalDuration, int resultCode) {
        // Does nothing once the fragment is detached or when no bean is given.
        if (bean == null || getContext() == null || getActivity() == null) {
            return;
        }
        // For result codes other than 0 and 2002, the disconnect dialog appears only for the four
        // episode or series types.
        if (resultCode != 0 && resultCode != 2002) {
            if ("episode".equals(bean.getType()) || "series".equals(bean.getType()) || "tvepisode".equals(bean.getType()) || "tvseries".equals(bean.getType())) {
                MessageIconDialogFragment chromeCastFragment = new MessageIconDialogFragment();
                chromeCastFragment.setMessage(getString(R.string.chromecast_disconnect_message));
                chromeCastFragment.setConfirmText(getString(R.string.okay));
                chromeCastFragment.show(getFragmentManager(), "ChromeCastFragment");
            }
        }
        // Progress is saved only when both values exceed 1000; for example, a position of 500 with
        // a duration of 3600000 is not saved.
        if (currentPosition > 1000 && totalDuration > 1000) {
            bean.setPositionAndDuration(currentPosition, totalDuration);
            mPresenter.saveContinueWatchTime(bean, currentPosition);
        }
        // onDestroy nulls the handler, so it is recreated before posting.
        if(mStartHandler == null) {
            mStartHandler = new Handler();
        }
        // Playback restarts after 1500 regardless of the result code, and onDestroy cancels it if
        // the fragment is destroyed first.
        mStartHandler.postDelayed(() -> startPlay(bean), 1500);
    }

    /**
     * Sends the continue-watch event and clears the cached cast series for this context before
     * launching the player.
     */
    private void startPlay(PlayBackBean bean) {
        new PlayEventAction(bean, "Continue Watch").sendEvents();
        CastSeriesCache.clearCastSeries(getContext());
        PlayerActivity.launchFromFragment(this, bean);
    }

    /**
     * Cast按钮的初始化
     *
     * @param mediaRouteButton
     */
    protected void setUpCastBtn(final MyMediaRouteButton mediaRouteButton) {
        // A null button is ignored. The button is hidden when CastUtils returns no cast context.
        if (mediaRouteButton != null) {
            mediaRouteButton.setDialogFactory(new ThemeableMediaRouteDialogFactory());
            CastButtonFactory.setUpMediaRouteButton(mContext, mediaRouteButton);
            if (CastUtils.getCastContext(mContext) == null) {
                mediaRouteButton.setVisibility(View.GONE);
            }
        }
    }

    protected void addCastListener() {
        // Takes the shared helper for this context and attaches it to the cast session; the field
        // keeps it for subclasses.
        mChromeCastHelper = ChromeCastHelper.getInstance(mContext);
        mChromeCastHelper.attachToSession();
    }
}
