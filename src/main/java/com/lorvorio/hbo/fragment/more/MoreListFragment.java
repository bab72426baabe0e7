/*
 * Shows the list of settings items in a RecyclerView and reacts to taps on them. MorePresenter is
 * asked for the profile each time the screen becomes visible and reports back through the
 * SettingsView callbacks: showSettings fills the adapter, showSettingsEmpty restarts the app flow
 * after a territory lookup, and setSwitch resets the selection. Taps arrive in onContentClick,
 * which runs an action (log upload, logout, sign in) or opens a screen: in a right-hand pane of
 * child fragments on tablets, or as a new fragment or activity on phones. EventBus events for
 * profile, welcome and parental changes reset that pane; the subscription lasts from initFragment
 * to onDestroyView.
 */
package com.lorvorio.hbo.fragment.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvorio.hbo.activity.AreaActivity;
import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.activity.MoreSettingActivity;
import com.lorvorio.hbo.activity.OfflineActivity;
import com.lorvorio.hbo.activity.PlayerActivity;
import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.LoginGuestActivity;
import com.lorvorio.hbo.adapter.MoreSettingsAdapter;
import com.lorvorio.hbo.adapter.more.MoreContentAdapter;
import com.lorvorio.hbo.analytics.Appsflyer;
import com.lorvorio.hbo.analytics.eventAction.ChangeProfileEventAction;
import com.lorvorio.hbo.analytics.eventAction.ClickMyListEventAction;
import com.lorvorio.hbo.bean.MoreSettingsBean;
import com.lorvorio.hbo.bean.WelcomeBean;
import com.lorvorio.hbo.bean.request.UpdateProfileRequest;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.UpdateParentalControlResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.Constants;
import com.lorvorio.hbo.dialog.LogoutRemoveDownloadTips;
import com.lorvorio.hbo.fragment.search.SearchListFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.widget.BottomDecoration;
import com.lorvorio.hbo.widget.MyMediaRouteButton;

import hk.hbo.hbogo.R;

import listener.CastActivityCallback;

import app.api.GeogModel;

import app.util.DeviceUtils2;
import app.util.LogUtils;
import app.util.SharedPrefs;
import app.util.ToastUtil;

import java.util.List;

import app.presenter.MorePresenter;

import app.ui.callbacks.SettingsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.ThreadMode;

import tracking.ScreenViewEvent;

import analytics.BrazeUserSync;

public class MoreListFragment extends BaseFragment<MorePresenter> implements SettingsView, MoreContentAdapter.OnContentClickListener, CastActivityCallback {
    /**
     * The right pane and the cast button may be absent from the inflated layout, so both are
     * marked Nullable and every use checks for null.
     */
    @Nullable
    @BindView(R.id.fl_right)
    FrameLayout mFlRightFrameLayout;

    @Nullable
    @BindView(R.id.mr_btn)
    MyMediaRouteButton mMediaRouteButton;

    @BindView(R.id.rv_more)
    RecyclerView mMoreRv;

    /**
     * Created in initRecyclerView; setItems replaces its rows when the presenter delivers them.
     */
    private MoreSettingsAdapter mAdapter;
    private ImageView mSearchView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_more_list;
    }

    @Override
    protected MorePresenter initPresenter() {
        return new MorePresenter(mContext, this);
    }

    @Override
    protected void initFragment() {
        // The loading indicator stays up until showSettings hides it.
        setLoadingVisibility(true);
        initRecyclerView();

        EventBus.getDefault().register(this);

        if (DeviceUtils2.isTablet()) {
            if (mFlRightFrameLayout != null) {
                // The right pane starts with the welcome fragment when no session token is stored,
                // and with My List otherwise.
                loadRootFragment(R.id.fl_right, TextUtils.isEmpty((String) SharedPrefs.getPreference(mContext, "session_token", "")) ? new MoreWelcomeFragment() : MyListFragment.newInstance("More"), false, false);
                initSearchButton();
            }
        }

        placeholder();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        setUpCastBtn(mMediaRouteButton);
    }

    @Override
    public boolean onBackPressedSupport() {
        // While the pane holds more than one child fragment, back pops the top child instead of
        // leaving this screen.
        if (getChildFragmentManager().getFragments().size() > 1) {
            popChild();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        addCastListener();
        // Runs each time the fragment becomes visible, so the presenter is asked for the profile
        // again whenever the user returns here.
        mPresenter.fetchProfile();
        if (mChromeCastHelper != null) {
            mChromeCastHelper.setConnectListener(this);
        }

        Appsflyer.logContentView(mContext, Appsflyer.settingPage, "", "", "", "");
    }

    private void placeholder() {
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

        mMoreRv.setLayoutManager(layoutManager);
        mAdapter = new MoreSettingsAdapter(mContext, this);
        mMoreRv.setAdapter(mAdapter);
        if (Constants.isThailand()) {
            // When Constants.isThailand() is true, a bottom decoration with a negative 8 dp offset
            // is added.
            mMoreRv.addItemDecoration(new BottomDecoration(DeviceUtils2.dpToPx(mContext, -8.0F)));
        }

        new ScreenViewEvent("More").send();
        mMoreRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The event is reported only when scrolling stops with the last visible item
                // within the final six positions. For 10 items, a last visible position of 4 or
                // more qualifies. Position 0, or -1 when nothing is visible, is skipped, and the
                // event can fire again on every stop near the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int totalCount = mAdapter.getItemCount();
                    int lastPos = layoutManager.findLastVisibleItemPosition();

                    if (lastPos > 0) {
                        if (lastPos >= (totalCount - 6)) {
                            new ScreenViewEvent("More Others").send();
                        }
                    }
                }

            }
        });
    }

    private void initSearchButton() {
        mSearchView = (ImageView) findViewById(R.id.ib_search);
        if (mSearchView != null) {
            // The search button is wired only on tablets with a right pane, since initSearchButton
            // is called only from that branch.
            mSearchView.setOnClickListener(this::openSearch);
        }
    }

    private void openSearch(View view) {
        start(new SearchListFragment());
    }

    @Override
    public void setSwitch(boolean hasParentalValue) {
        // Clears the adapter's highlighted row before simulating a tap, which opens My List when
        // hasParentalValue is true and the welcome screen otherwise.
        mAdapter.resetSelection();
        mAdapter.notifyDataSetChanged();

        if (hasParentalValue) {
            onContentClick(R.string.my_list);
        } else {
            onContentClick(R.string.welcome_home);
        }
    }

    @Override
    public void setEnabledState(boolean enable) {
        // Passes enable straight through, so true shows the loading indicator and false hides it.
        setLoadingVisibility(enable);
    }

    private void showLogoutTips() {
        // Logout happens only through the dialog's callback, not directly from the list tap.
        LogoutRemoveDownloadTips tips = LogoutRemoveDownloadTips.newInstance(this::logout);
        tips.show(getChildFragmentManager(), "LogoutRemoveDownloadTips");
    }

    private void logout() {
        mPresenter.logout();
    }

    @Override
    public void onContentClick(int resId) {
        if (R.string.upload_log == resId) {
            // Log upload is handled separately and returns early. The loading indicator is shown
            // right after the upload starts, and both callbacks hide it again.
            LogUtils.upload(new LogUtils.UploadCallback() {
                @Override
                public void onFailure(String errorMsg) {
                    ToastUtil.showToastMessage(errorMsg);
                    setLoadingVisibility(false);
                }

                @Override
                public void onSuccess() {
                    ToastUtil.showToastMessage("Upload success!");
                    setLoadingVisibility(false);
                }
            });
            setLoadingVisibility(true);
            return;
        }
        // The My List event is sent here, and the tap then continues into the screen-opening
        // branches below.
        if (R.string.my_list == resId) {
            new ClickMyListEventAction("More").sendEvents();
        }
        if (R.string.action_logout == resId) {
            showLogoutTips();
        } else if (R.string.action_sign_in == resId) {
            jumpToLogin();
        } else {
            if (R.string.edit_profile == resId) {
                new ChangeProfileEventAction().sendEvents();
            }
            if (DeviceUtils2.isTablet()) { // 平板，显示右侧布局
                Intent intent = null;
                // On tablets the host activity's own intent gets the login-origin extra and is
                // passed to the presenter, which builds the fragment for resId. That fragment
                // replaces the top child in the pane, and nothing is shown if the pane has no
                // child yet.
                if (getActivity() != null && getActivity().getIntent() != null) {
                    intent = getActivity().getIntent();
                    intent.putExtra("WHERE_TO_LOGIN", "jump_from_more");
                }
                ISupportFragment supportFragment = mPresenter.createFragment(resId, intent);
                ISupportFragment childFragment = getTopChildFragment();

                if (childFragment != null) {
                    (((SupportFragment) childFragment)).replaceFragment(supportFragment, false);
                }
            } else {
                // On phones, My List is pushed as a fragment, and every other item opens
                // MoreSettingActivity.
                if (R.string.my_list == resId) {
                    start(MyListFragment.newInstance("More"));
                } else {
                    jumpToSettings(resId);
                }
            }
        }

    }

    private void jumpToLogin() {
        Intent intent;
        // With the feature disabled, the guest login screen opens; otherwise the login and
        // registration screen opens. Both get the same origin and operation extras.
        if (GeogModel.isFeatureDisabled()) {
            intent = new Intent(mContext, LoginGuestActivity.class);
        } else {
            intent = new Intent(mContext, HKLoginAndRegisterActivity.class);
        }
        intent.putExtra("WHERE_TO_LOGIN", "jump_from_more");
        intent.putExtra("account_operate_type", "type_login");
        startActivity(intent);
    }

    private void jumpToSettings(int resId) {
        Intent intent = new Intent(mContext, MoreSettingActivity.class);
        // The settings activity receives the tapped item's string resource id as setting_type.
        intent.putExtra("setting_type", resId);
        intent.putExtra("WHERE_TO_LOGIN", "jump_from_more");
        startActivity(intent);
    }

    @Override
    public void showSettings(List<MoreSettingsBean> settingsBeans) {
        // The right pane is made visible only when the items arrive.
        if (DeviceUtils2.isTablet() && mFlRightFrameLayout != null) {
            mFlRightFrameLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.setItems(settingsBeans);

        setLoadingVisibility(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileInfoEvent(ProfileResp ignored) {
        // These bus methods can run after the fragment loses its context, so a missing context
        // makes this one a no-op. The loop below pops once for each back stack entry counted at
        // the start, and then tablets reopen My List.
        if (getContext() == null) {
            return;
        }
        // 子Fragment出栈
        for (int i = getChildFragmentManager().getBackStackEntryCount(); i > 0; i--) {
            popChild();
        }
        if (DeviceUtils2.isTablet()) {
            setSwitch(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeEvent(WelcomeBean bean) {
        // Switches to the welcome screen only while logged out, judged by an empty stored session
        // token.
        if (TextUtils.isEmpty((String) SharedPrefs.getPreference(mContext, "session_token", ""))) {
            setSwitch(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateParentalControlEvent(UpdateParentalControlResp ignored) {
        // A parental control update always reopens My List.
        setSwitch(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileInfoEvent(UpdateProfileRequest ignored) {
        // This shares its name with the method above but subscribes to a different event type,
        // since EventBus dispatches on the parameter class. After clearing the pane it opens the
        // profile editor, which on phones goes through MoreSettingActivity.
        if (getContext() == null) {
            return;
        }

        // 子Fragment出栈
        for (int i = getChildFragmentManager().getBackStackEntryCount(); i > 0; i--) {
            popChild();
        }

        onContentClick(R.string.edit_profile);
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void showSettingsEmpty() {
        // Reached when the presenter reports no settings. It looks up the territory and restarts
        // the app in a new task: MainActivity when content is allowed there, AreaActivity carrying
        // the lookup result when it is not, and OfflineActivity when the lookup fails.
        BrazeUserSync.onPushTokenRegistered();
        subscribeNetworkTask(GeogModel.getInstance().fetchGeog(), new DefaultObserver<GeogBean>() {
            @Override
            public void onSuccess(GeogBean bean) {
                // Any picture-in-picture player is closed before the task is cleared.
                PlayerActivity.finishPipActivity();
                if (GeogModel.getInstance().isContentAllowed(bean.getTerritory())) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(getContext(), MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("GeogBean", bean);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(getContext(), AreaActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(getContext(), OfflineActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initFragment, so the bus stops delivering events once
        // the views are gone.
        EventBus.getDefault().unregister(this);
    }
}
