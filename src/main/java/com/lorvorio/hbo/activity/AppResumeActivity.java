package com.lorvorio.hbo.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lorvorio.hbo.bean.response.ContentBean;
import com.lorvorio.hbo.bean.response.GeogBean;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.StaticListResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.dialog.SunsetScreenDialog;
import com.lorvorio.hbo.dialog.UpdateFullScreenDialog;
import com.lorvorio.hbo.dialog.UpdateMessageDialog;

import hk.hbo.hbogo.R;

import java.util.List;

import app.util.DeviceUtils2;
import app.util.ToastUtil;

import listener.UpdateCallback;

import updates.ForceUpdateDialog;
import updates.OptionalUpdateDialog;

/**
 * Shows the update prompt over a running app when a geog fetched after start (on coming back to
 * the foreground, or by the player) asks for a forced or optional update. The prompt is the one
 * the splash shows at start: the sunset screen or the positioned update dialog from the static list when there is
 * one, else the plain force or optional update dialog.
 * <p>
 * Updating opens the store and keeps the prompt. "Later" on an optional update closes this screen
 * and the app carries on. Leaving a forced update or the sunset screen closes the app.
 */
public class AppResumeActivity extends BaseActivity implements UpdateCallback {

    private GeogBean geogBean;
    private boolean forceUpdate;

    /**
     * SINGLE_TOP: a further foreground check while the prompt is up reuses this screen instead of
     * stacking another prompt on it.
     */
    public static void start(Activity activity, GeogBean geogBean, StaticListResp staticListResp) {
        Intent intent = new Intent(activity, AppResumeActivity.class);
        intent.putExtra("GeogBean", geogBean);
        intent.putExtra("StaticListResp", staticListResp);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_resume;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        geogBean = (GeogBean) intent.getSerializableExtra("GeogBean");
        StaticListResp staticList = (StaticListResp) intent.getSerializableExtra("StaticListResp");
        if (geogBean == null) {
            finish();
            return;
        }
        if (staticList == null) {
            staticList = new StaticListResp();
        }
        // Force wins over optional, as at start.
        forceUpdate = geogBean.isForceUpdate();
        if (showSunsetOrUpdate(staticList, forceUpdate)) {
            return;
        }
        if (forceUpdate) {
            ForceUpdateDialog forceUpdateDialog = new ForceUpdateDialog(this, geogBean, this);
            // Back on the forced prompt closes it and the app.
            forceUpdateDialog.setOnKeyListener(this::onForceDialogKey);
            forceUpdateDialog.show();
        } else {
            OptionalUpdateDialog optionalUpdateDialog = new OptionalUpdateDialog(this, this);
            optionalUpdateDialog.setData(null, geogBean, null);
            optionalUpdateDialog.show();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The prompt already showing stays; only the newer geog is kept for the store link.
        setIntent(intent);
        GeogBean newGeog = (GeogBean) intent.getSerializableExtra("GeogBean");
        if (newGeog != null) {
            geogBean = newGeog;
        }
    }

    @Override
    public void startUpdate(String bundleId) {
        openAppStore(bundleId);
    }

    @Override
    public void continueWithoutUpdate(ProfileResp profile, GeogBean geog, ContentBean content) {
        finish();
    }

    @Override
    public void onDismissed() {
        if (forceUpdate) {
            finishAffinity();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        onDismissed();
    }

    private boolean onForceDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialogInterface.dismiss();
            finishAffinity();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when a sunset screen or a positioned update dialog was shown. Only the
     * first result of the static list is examined.
     */
    private boolean showSunsetOrUpdate(StaticListResp staticListResp, boolean isForce) {
        List<StaticListResp.ResultsBean> results = staticListResp.getResults();
        if (results == null || results.size() == 0) {
            return false;
        }

        if (results.get(0).getContentId() != null && results.get(0).getContentId().startsWith("sunset")) {
            SunsetScreenDialog dialog = SunsetScreenDialog.newInstance(new SunsetScreenDialog.SunsetListener() {
                @Override
                public void onDismissed() {
                    finishAffinity();
                }

                @Override
                public void onActionClick(String url) {
                    openUrl(url);
                }
            });
            dialog.setContent(results.get(0), geogBean);
            dialog.show(getSupportFragmentManager(), "SunsetScreenDialog");
            return true;
        }

        // The extras list is chosen by orientation; position 1 is the force entry, 2 the optional
        // one, and the first matching entry decides.
        List<StaticListResp.ResultsBean.ExtrasBean> extras =
                DeviceUtils2.isLandscape() ? results.get(0).getExtrasLandscape() : results.get(0).getExtras();
        if (extras == null || extras.size() == 0) {
            return false;
        }
        for (StaticListResp.ResultsBean.ExtrasBean extrasBean : extras) {
            if (isForce && extrasBean.getPosition() == 1 || !isForce && extrasBean.getPosition() == 2) {
                return showUpdateDialog(extrasBean, isForce);
            }
        }
        return false;
    }

    /**
     * A non-empty first image gives the full-screen prompt, else a description gives the message
     * prompt; with neither nothing is shown and false is returned.
     */
    private boolean showUpdateDialog(StaticListResp.ResultsBean.ExtrasBean extrasBean, boolean isForce) {
        String description = extrasBean.getDescription();
        List<StaticListResp.ResultsBean.ExtrasBean.ImagesBean> images = extrasBean.getImages();
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).getImage())) {
            UpdateFullScreenDialog dialog = UpdateFullScreenDialog.newInstance(images.get(0).getImage(), isForce, this);
            dialog.setData(null, geogBean, null);
            dialog.show(getSupportFragmentManager(), "UpdateFullScreenDialog");
            return true;
        }
        if (!TextUtils.isEmpty(description)) {
            UpdateMessageDialog dialog = UpdateMessageDialog.newInstance(description, getString(R.string.update_now),
                    getString(R.string.update_later), isForce, this);
            dialog.setData(null, geogBean, null);
            dialog.show(getSupportFragmentManager(), "UpdateMessageDialog");
            return true;
        }
        return false;
    }

    /**
     * The Play Store app when it is there, else the store's web page.
     */
    private void openAppStore(String appStoreLink) {
        if (TextUtils.isEmpty(appStoreLink)) {
            appStoreLink = getPackageName();
        }
        Intent appLinkIntent = new Intent(Intent.ACTION_VIEW);
        appLinkIntent.setData(Uri.parse("market://details?id=" + appStoreLink));
        appLinkIntent.setPackage("com.android.vending");
        if (appLinkIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(appLinkIntent);
            return;
        }
        Intent webLinkIntent = new Intent(Intent.ACTION_VIEW);
        webLinkIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appStoreLink));
        if (webLinkIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(webLinkIntent);
        } else {
            ToastUtil.showToast(R.string.dont_have_app_market);
        }
    }

    /**
     * Market links are pinned to the Play Store app.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (url.startsWith("market")) {
            intent.setPackage("com.android.vending");
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtil.showToast(R.string.dont_have_app_market);
        }
    }
}
