/*
 * Base class for screens that builds each one in onCreate: it inflates the layout, lays a loading
 * overlay over it, creates a presenter, binds views with ButterKnife, ties the presenter to a
 * lifecycle provider, then runs the subclass hooks in a fixed order. Text goes through
 * translation: the base context is wrapped with ViewPump, getResources returns a
 * TranslatingResources, and inflated views come from TranslatingInflaterFactory first. Every touch
 * down also records idle time in the GeogModel singleton, and a short tap hides the keyboard.
 * onDestroy clears pending handler work, detaches the presenter and unbinds views.
 */
package com.lorvorio.hbo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.LayoutInflaterCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvorio.hbo.activity.SplashActivity;
import com.lorvorio.hbo.http.DefaultObserver;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;

import app.text.TranslatingInflaterFactory;

import hk.hbo.hbogo.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.Observable;

import app.api.GeogModel;

import java.io.Serializable;
import java.util.Map;

import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.ScreenUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils;

import app.text.LanguageTranslationHelper;
import app.text.TranslatingResources;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseActivity<P extends BasePresenter> extends SupportActivity {

    /**
     * Never null once onCreate has run, because a plain BasePresenter is used when createPresenter
     * returns null.
     */
    protected P presenter;

    /**
     * True from onPause until the next onResume.
     */
    protected boolean paused = false;

    /**
     * Set to null in onDestroy and never created again.
     */
    private Handler handler = new Handler();

    /**
     * Read once in onCreate by checkConnection and not refreshed anywhere in this class.
     */
    private boolean connected;

    private Unbinder unbinder;
    /**
     * Created in onCreate and attached to the presenter before any subclass listener or data hook
     * runs.
     */
    protected LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * Layout resource inflated in onCreate; its root must be a ViewGroup, because initLoadingView
     * casts it.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract P createPresenter();

    protected void initListeners() {
    }

    // Optional hooks, called from onCreate once the views are bound
    protected void bindViews() {
    }

    protected void initView() {
    }

    protected void initWindow() {
    }

    protected void initViewState() {
    }

    protected void setupContent() {
    }

    protected void setupViews() {
    }

    protected void setTexts() {
    }

    private View loadingView;
    private ProgressBar loadingBar;
    private Animation loadingAnimation;

    //loading
    private void initLoadingView(View rootView) {
        // The root is passed only for layout params (attachToRoot is false); addContentView then
        // lays the overlay full-screen on top of the content.
        loadingView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.loading_layout, (ViewGroup) rootView, false);
        loadingBar = loadingView.findViewById(R.id.loading_layout_progressbar);
        addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loaded once and reused each time the loading view is shown.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_loading);
    }

    private void checkConnection() {
        connected = NetworkUtils.isConnected(this);
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboard() {
        // With no focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Subclasses override this; the same value is also passed to
     * ScreenUtils.applyFitsSystemWindows in onCreate.
     */
    public boolean isHideKeyboardOnTouch() {
        return true;
    }

    /**
     * 启动Activity
     * @param activity 待启动的目标Activity
     */
    public void startActivity2(Class<? extends Activity> activity) {
        startActivityWithExtras(null, activity);
    }

    /**
     * 携带参数启动Activity
     * @param params 参数
     * @param activity 待启动的目标Activity
     */
    public void startActivityWithExtras(Map<String, Object> params, Class<? extends Activity> activity) {
        // Each value is put by its runtime type. String and the boxed numbers come before the
        // Serializable branch so they stay typed extras. For example, {"id": 5L} can be read back
        // with getLongExtra("id", 0). A Bundle value is merged into the extras and its key is
        // ignored. Null values and types matching no branch are skipped.
        Intent intent = new Intent();
        if (params != null) {
            for (String param : params.keySet()) {
                if (params.get(param) instanceof String) {
                    intent.putExtra(param, String.valueOf(params.get(param)));
                } else if (params.get(param) instanceof Long) {
                    intent.putExtra(param, Long.valueOf(String.valueOf(params.get(param))));
                } else if (params.get(param) instanceof Double) {
                    intent.putExtra(param, Double.valueOf(String.valueOf(params.get(param))));
                } else if (params.get(param) instanceof Integer) {
                    intent.putExtra(param, Integer.valueOf(String.valueOf(params.get(param))));
                } else if (params.get(param) instanceof Float) {
                    intent.putExtra(param, Float.valueOf(String.valueOf(params.get(param))));
                } else if (params.get(param) instanceof Boolean) {
                    intent.putExtra(param, Boolean.valueOf(String.valueOf(params.get(param))));
                } else if (params.get(param) instanceof Bundle) {
                    intent.putExtras((Bundle) params.get(param));
                } else if (params.get(param) instanceof Serializable) {
                    intent.putExtra(param, (Serializable) params.get(param));
                }
            }
        }
        intent.setClass(this, activity);
        startActivity(intent);
    }

    /**
     * 启动Activity并finish当前
     * @param activity 启动的目标Activity
     */
    public void startActivityAndFinish(Class<? extends BaseActivity> activity) {
        // The new activity is started before this one finishes.
        startActivity2(activity);
        finish();
    }

    /**
     * 携带参数启动Activity并finish当前
     * @param params 参数
     * @param activity 启动的目标Activity
     */
    public void startActivityWithExtrasAndFinish(Map<String, Object> params, Class<? extends BaseActivity> activity) {
        startActivityWithExtras(params, activity);
        finish();
    }

    /**
     * 显示隐藏Loading
     * @param visible true:显示 false:隐藏
     */
    public void setLoadingVisibility(boolean visible) {
        // Only valid after onCreate, since loadingBar and loadingView are set by initLoadingView.
        if (visible) {
            loadingBar.startAnimation(loadingAnimation);
        } else {
            loadingBar.clearAnimation();
        }
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void postToMainThread(Runnable runnable) {
        // Runs the runnable later on the looper the handler was created on, which is the thread
        // that built this activity.
        handler.post(runnable);
    }

    /**
     * 默认预先绑定生命周期
     */
    public <T> void subscribeWithPresenter(Observable<T> observable, DefaultObserver<T> observer) {
        // The presenter was given lifecycleProvider in onCreate, so the subscription follows this
        // activity's lifecycle.
        presenter.subscribeWithLifecycle(observable, observer);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources on the incoming context are replaced before ViewPump wraps it. SplashActivity
        // skips the locale loading and language setting.
        LanguageTranslationHelper.replaceContextResources(newBase);
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        if (!(this instanceof SplashActivity)) {
            LanguageHelper.loadLocale(newBase);
            LanguageHelper.setLanguage(LanguageHelper.getLanguageCode());
        }
    }

    //Soft keyboard is hidden on a tap (touch without noticeable movement)
    private float downX, downY;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();

                long now = System.currentTimeMillis();
                // Time since the previous touch down. A gap of 31 minutes exceeds 30 ×
                // MINUTE_IN_MILLIS, so region is cleared and pending is set only if a region was
                // present.
                long lastUpdate = now-GeogModel.getInstance().lastUpdated;
                //After 30 minutes without touch, clear the region and set the pending flag if one was set
                if(lastUpdate>DateUtils.MINUTE_IN_MILLIS*30){
                    if(GeogModel.getInstance().region != null){
                        GeogModel.getInstance().pending = true;
                    }
                    GeogModel.getInstance().region = null;
                }
                // Refreshed on every touch down, so the 30-minute window is measured from the last
                // touch down.
                GeogModel.getInstance().lastUpdated = now;
                break;
            case MotionEvent.ACTION_UP:
                // A tap is movement under 10 pixels. Example: dx=6 and dy=8 give exactly 10, so
                // the keyboard stays open.
                float dx = ev.getX()-downX, dy = ev.getY()-downY;
                if (isHideKeyboardOnTouch() && Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)) < 10) {
                    KeyboardUtils.hideKeyboard(this);
                }
        }
        // The event is always passed on, so views still receive it after the checks above.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Built lazily from the parent's assets, metrics and configuration on the first call; every
     * later call returns this same instance.
     */
    private Resources cachedResources;
    @Override
    public Resources getResources() {
        if (cachedResources == null) {
            Resources res = super.getResources();
            cachedResources = new TranslatingResources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
        }
        return cachedResources;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!(this instanceof SplashActivity)) {
            // Reapplies the saved locale after a configuration change, except on SplashActivity.
            LanguageHelper.loadLocale(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate: a LayoutInflater accepts only one factory, and this
        // makes the onCreateView overrides below handle inflation.
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A "pause" extra sends the task to the background, but the rest of onCreate still runs.
        if(intent != null && intent.getBooleanExtra("pause", false)){
            moveTaskToBack(true);
        }

        ScreenUtils.setupWindow(this);
        // getting content view by id
        View rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        ScreenUtils.applyFitsSystemWindows(isHideKeyboardOnTouch(), rootView);
        // initializing loading layout
        initLoadingView(rootView);
        // setting up presenter
        presenter = createPresenter();
        if (presenter == null) {
            // Unchecked cast; the fallback presenter is given a null second argument.
            presenter = (P) new BasePresenter<>(this, null);
        }
        // bind view annotator
        unbinder = ButterKnife.bind(this);
        bindViews();
        initView();
        initWindow();
        // android lifecycler, subspcriting manager
        lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
        presenter.attachLifecycle(lifecycleProvider);
        // calling childs actions
        initListeners();
        checkConnection();
        initViewState();
        setupContent();
        setupViews();
        setTexts();
        initViews();
        initData();

        // tablets use landscape, phones use portrait
        if (DeviceUtils2.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Set horizontal animation
        return new DefaultHorizontalAnimator();
    }

    //translating view factory from translation helper
    private TranslatingInflaterFactory viewFactory = new TranslatingInflaterFactory();
    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // The translating factory gets the first try; a null result falls back to the default
        // inflation.
        View view = viewFactory.onCreateView(name, context, attrs);
        if (view == null) {
            view = super.onCreateView(name, context, attrs);
        }
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        View view = viewFactory.onCreateView(parent, name, context, attrs);
        if (view == null) {
            view = super.onCreateView(parent, name, context, attrs);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops queued runnables so none run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (presenter != null) {
            presenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up button finishes this activity instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }
}
