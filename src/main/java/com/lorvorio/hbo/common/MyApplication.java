/*
 * Sets up the process-wide application. Before any component runs, attachBaseContext uses
 * reflection to swap the base context's resources for TranslatingResources, stores that context
 * and opens the download database through greenDAO. onCreate then installs, in order, a crash
 * hook, fonts, the view model store, the AppLifecycleManager and an RxJava error handler, and
 * replaces the stored context with the application context. Static getters hand out the context,
 * the DAO session, the download initiator and the manager's activity list, top activity and top
 * fragment; the manager-based getters return null before onCreate. getResources serves a cached
 * TranslatingResources set to the default configuration, so the system font scale is not followed.
 */
package com.lorvorio.hbo.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.multidex.MultiDexApplication;

import com.lorvorio.hbo.download.DownloadApplicationInitiator;
import com.lorvorio.hbo.greendao.DaoMaster;
import com.lorvorio.hbo.greendao.DaoSession;
import com.lorvorio.hbo.greendao.UpgradeOpenHelper;

import app.text.TranslatingResources;

import hk.hbo.hbogo.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.reactivex.exceptions.UndeliverableException;

import app.api.InAppRatingManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;


import app.util.LogUtils;

import migration.MigrationHelper;

import analytics.AppStartTimer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Consumer;

/**
 * Acts as the ViewModelStoreOwner for view models shared across the app, through
 * createViewModelProvider.
 */
public class MyApplication extends MultiDexApplication implements ViewModelStoreOwner {

    private static Context appContext;
    private static AppLifecycleManager lifecycleManager;
    private static DaoSession daoSession;
    /**
     * Copied from the original display metrics on the first getResources call; 0 before that.
     */
    public static float density;
    public static float scaledDensity;

    private ViewModelProvider.Factory viewModelFactory;
    private static DownloadApplicationInitiator downloadInitiator;

    private ViewModelStore viewModelStore;



    /**
     * Wraps the previous default handler: a crash is first reported to InAppRatingManager, then
     * passed on unchanged.
     */
    private void installCrashHandler() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
                InAppRatingManager.getInstance().onCrash();
                defaultHandler.uncaughtException(t, e);
            }
        });
    }

    private ViewModelProvider.Factory getViewModelFactory() {
        // Created lazily as the AndroidViewModelFactory for this application.
        if (viewModelFactory == null) {
            viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this);
        }
        return viewModelFactory;
    }

    public ViewModelProvider createViewModelProvider() {
        // 根据当前的ViewModelStore和Factory构建一个provider
        return new ViewModelProvider(this, getViewModelFactory());
    }

    public static AppLifecycleManager getLifecycleManager() {
        return lifecycleManager;
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Created on first use rather than in onCreate.
     */
    public static DownloadApplicationInitiator getDownloadInitiator() {

        if (downloadInitiator == null) {
            downloadInitiator =  new DownloadApplicationInitiator();
        }
        return downloadInitiator;
    }

    /**
     * Null until onCreate has built the lifecycle manager; after that, the manager's live list.
     */
    public static List<Activity> getActivityStack() {
        if (lifecycleManager != null) {
            return lifecycleManager.getActivityStack();
        } else {
            return null;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * getContext and getInstance both return the same stored context.
     */
    public static Context getContext() {
        return getAppContext();
    }

    public static Context getInstance() {
        return getAppContext();
    }

    public static BaseActivity getTopActivity() {
        if (lifecycleManager != null) {
            return lifecycleManager.getTopActivity();
        } else {
            return null;
        }
    }

    public static BaseFragment getTopFragment() {
        if (lifecycleManager != null) {
            return lifecycleManager.getTopFragment();
        } else {
            return null;
        }
    }

    /**
     * Installed only when no handler is set. An UndeliverableException is first unwrapped to its
     * cause; IO and interruption errors are only logged, while NullPointerException,
     * IllegalArgumentException and IllegalStateException are logged and passed to the current
     * thread's uncaught handler; anything else is logged.
     */
    private void installRxErrorHandler() {
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable instanceof UndeliverableException) {
                        throwable = throwable.getCause();
                    }
                    if (throwable instanceof IOException) {
                        LogUtils.error("RxJava uncatch IOException: " + throwable);
                    } else if (throwable instanceof InterruptedException) {
                        LogUtils.error("RxJava uncatch InterruptedException: " + throwable);
                    } else if ((throwable instanceof NullPointerException)
                            || (throwable instanceof IllegalArgumentException)) {
                        LogUtils.error("RxJava uncatch NullPointerException/IllegalArgumentException: " + throwable);
                        Thread.currentThread().getUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), throwable);
                    } else if (throwable instanceof IllegalStateException) {
                        LogUtils.error("RxJava uncatch IllegalStateException: " + throwable);
                        Thread.currentThread().getUncaughtExceptionHandler()
                                .uncaughtException(Thread.currentThread(), throwable);
                    } else {
                        LogUtils.error("RxJava uncatch error: " + throwable);
                    }
                }
            });
        }
    }

    /**
     * Every inflated view gets the default font through the Calligraphy interceptor, and
     * R.attr.fontPath is the attribute a view can use to name another font.
     */
    private void initFonts() {
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/GothamBook.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    private void initDatabase() {
        MigrationHelper.DEBUG = true;

        // The database is opened writable, with any upgrade done by UpgradeOpenHelper,
        // synchronously during attachBaseContext, so the DAO session is ready before onCreate.
        UpgradeOpenHelper helper =
                new UpgradeOpenHelper(this, "hbodownload.db", null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();

    }

    @Override
    protected void attachBaseContext(Context base) {

        // Resources are patched before super so the attached base already serves
        // TranslatingResources; appContext is set here for code that runs before onCreate and is
        // replaced in onCreate.
        patchResources(base);
        appContext = base;
        super.attachBaseContext(appContext);

        initDatabase();
    }

    /**
     * Uses reflection to replace ContextImpl.mResources on base; any failure, such as a base of
     * another class or refused field access, is printed and the original resources stay.
     */
    public void patchResources(Context base) {
        try {
            Class<?> contextImplClass = Class.forName("android.app.ContextImpl");
            // ContextImpl 中的 mResources 字段
            Field mResources = contextImplClass.getDeclaredField("mResources");
            /* 覆盖掉 Resources */
            mResources.setAccessible(true);
            Resources src = base.getResources();
            mResources.set(base, new TranslatingResources(base.getAssets(), src.getDisplayMetrics(), src.getConfiguration()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Resources customResources;

    @Override
    public Resources getResources() {
        // Built once; density and scaledDensity come from the unpatched metrics, before the
        // replacement.
        if (customResources == null) {
            Resources res = super.getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
            customResources = new TranslatingResources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration());
            // 使用默认配置更新资源，不跟随系统字体缩放
            Configuration configuration = new Configuration();
            // The defaults give a font scale of 1, so text ignores the user's system font size.
            configuration.setToDefaults();
            customResources.updateConfiguration(configuration, customResources.getDisplayMetrics());
            // 创建字体大小固定的上下文
            createConfigurationContext(configuration);
        }
        return customResources;
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        // Null until onCreate creates the store.
        return viewModelStore;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppStartTimer.getInstance().markStart();
        LogUtils.init();
        installCrashHandler();
        initFonts();
        appContext = getApplicationContext();
        viewModelStore = new ViewModelStore();
        // The manager's constructor reads getAppContext, which is why appContext is assigned just
        // before this line.
        lifecycleManager = new AppLifecycleManager();
        lifecycleManager.registerLifecycleCallbacks(this);

        installRxErrorHandler();
    }
}
