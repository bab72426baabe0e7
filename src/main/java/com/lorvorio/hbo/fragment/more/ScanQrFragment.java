/*
 * Opens the camera to read QR codes and acts on the decoded text. A bare activation code, or a URL
 * carrying one, registers the device through LoginGoAndGuestModel, and any other http or https
 * link opens in a browser. Each time the fragment becomes visible it requests camera permission
 * unless a request is still pending; a grant starts the scanner and a refusal leaves the screen. A
 * successful scan stops the camera before the text is handled, and a failed registration restarts
 * it. On phones, leaving navigates back; on tablets, an UpdateParentalControlResp event is posted
 * instead.
 */
package com.lorvorio.hbo.fragment.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.lorvorio.hbo.analytics.eventAction.CloseEventAction;
import com.lorvorio.hbo.bean.request.RegisterDeviceRequest;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.RegisterDeviceResp;
import com.lorvorio.hbo.bean.response.UpdateParentalControlResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import hk.hbo.hbogo.R;


import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.regex.Pattern;

import app.util.DeviceUtils2;
import app.util.ErrorMessageUtil;
import app.util.LanguageHelper;
import app.util.SharedPrefs;
import app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;


import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScanQrFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.btn_close)
    Button mBtnClose;
    @BindView(R.id.zbarview)
    ZBarView mZBarView;
    @BindView(R.id.ib_back)
    ImageButton mIvBack;
    /**
     * Nullable because the layout may lack tv_title. The binder looks it up as optional, and
     * initFragment checks it before use.
     */
    @BindView(R.id.tv_title)
    @Nullable
    TextView mTvTitle;

    /**
     * True from the start of a permission request until its stream completes, so onSupportVisible
     * does not start a second request meanwhile.
     */
    private boolean scanPermissionRequested;

    @Override
    protected int getLayout() {
        return R.layout.fragment_scan_qr;
    }

    @Override
    protected void initFragment() {
        // Tablets hide the back button and leave the close button as the way out.
        mIvBack.setVisibility(DeviceUtils2.isTablet() ? View.GONE : View.VISIBLE);
        if (mTvTitle != null) {
            mTvTitle.setText(R.string.scan_qr);
        }

        mIvBack.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public boolean isNeedStatusBar() {
        return !DeviceUtils2.isTablet();
    }

    /**
     * Back and close share one path: a close analytics event, then exitScanner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
            case R.id.btn_close:
                new CloseEventAction("Scan QR").sendEvents();

                exitScanner();
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        if (!scanPermissionRequested) {
            requestCameraPermission();
        }
    }

    /**
     * Stops and releases the scanner whenever the fragment is hidden, and takes the preview
     * surface out of the top Z-order so it does not draw over what is shown next.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mZBarView.stopCamera();
        mZBarView.onDestroy();
        mZBarView.getCameraPreview().setZOrderOnTop(false);
        mZBarView.getCameraPreview().setZOrderMediaOverlay(false);
    }

    /**
     * Releases the scanner before the fragment's own teardown.
     */
    @Override
    public void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
    }

    private void handleScannedText(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // 判断result是否是激活码
        Pattern p = Pattern.compile("[A-Za-z0-9]{6}");
        // matches() needs the whole text to be exactly six letters or digits, so "AB12CD" counts
        // as a code but "AB12CD7" and "AB 12C" do not.
        boolean isCode = p.matcher(result).matches();
        if (isCode) {
            // 是激活码，则注册设备
            registerDevice(result);
        } else if (result.contains("activation=")) {
            // 把URL后面的激活码取出
            String activationCode = result.split("activation=")[1];
            // The piece after the first "activation=" becomes the code, so text ending
            // "?activation=AB12CD" yields "AB12CD". Anything after the code up to a second
            // "activation=" stays in it.
            registerDevice(activationCode);
        } else {
            try {
                // Text starting with "www" is given an https scheme so it parses as a web address.
                // Any other scheme than http or https is dropped without a message.
                if (result.startsWith("www")) {
                    result = "https://" + result;
                }
                Uri uri = Uri.parse(result);
                String scheme = uri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // CATEGORY_BROWSABLE limits the target to activities that accept browsable links.
                // Parse or launch failures, such as no app handling the link, are caught and only
                // printed.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The camera is stopped before leaving.
     */
    private void exitScanner() {
        mZBarView.stopCamera();

        if (DeviceUtils2.isTablet()) {
            EventBus.getDefault().post(new UpdateParentalControlResp());
        } else {
            onClickBackButton("Scan QR","Scan QR");
        }
    }

    /**
     * Sets the delegate again on each start of scanning. Camera-open errors and brightness changes
     * are ignored.
     */
    private void setScanCallback() {
        mZBarView.setDelegate(new QRCodeView.Delegate() {

            @Override
            public void onScanQRCodeOpenCameraError() {
            }

            @Override
            public void onScanQRCodeSuccess(String result) {
                // The camera is stopped first, so scanning pauses while this result is handled.
                vibrateDevice();
                mZBarView.stopCamera();
                handleScannedText(result);
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {

            }
        });
    }

    /**
     * Only the dialog carrying the success text leads out; a click on an error dialog does nothing
     * here. On tablets the event is posted directly, without stopping the camera.
     */
    private void onMessageDialogItemClick(String msg, View view) {
        if (msg.equals(getString(R.string.register_device_successful))) {
            if (DeviceUtils2.isTablet()) {
                EventBus.getDefault().post(new UpdateParentalControlResp());
            } else {
                exitScanner();
            }
        }
    }

    /**
     * Empty codes are ignored. The request combines the session token, a partner id and the
     * profile's customer id from SharedPrefs with the scanned code and the default language tag.
     */
    private void registerDevice(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        setLoadingVisibility(true);

        String token = (String) SharedPrefs.getPreference(mContext, "session_token", "");
        String channelPartnerID = (String) SharedPrefs.getPreference(mContext, "HBO_Asia", "");
        ProfileResp profileResp = null;

        // A failed profile read is printed and leaves the customer id null in the request.
        try {
            profileResp = (ProfileResp) SharedPrefs.getObject(mContext, "profile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.setSessionToken(token);
        request.setChannelPartnerID(channelPartnerID);
        request.setActivationCode(code);
        request.setCpCustomerID(profileResp != null ? profileResp.getCpCustomerID() : null);
        request.setLang(LanguageHelper.getDefaultLanguageTag());

        LoginGoAndGuestModel model = new LoginGoAndGuestModel();
        subscribeNetworkTask(model.registerDevice2(request), new DefaultObserver<RegisterDeviceResp>() {
            @Override
            public void onSuccess(RegisterDeviceResp response) {
                // A success dialog appears only when the response carries a non-empty response
                // code. The loading indicator is hidden either way.
                if (!TextUtils.isEmpty(response.getResponseCode())) {
                    String msg = getString(R.string.register_device_successful);
                    showMessageDialog(msg);
                }
                setLoadingVisibility(false);
            }

            @Override
            public void onError(Throwable error) {
                // Scanning restarts before the error dialog is shown.
                startScanning();
                String errorMsg = ErrorMessageUtil.getErrorMessage(error);
                // One server message about the device limit is replaced by a localized string.
                // Other messages are shown as ErrorMessageUtil returns them.
                if ("EV - Exceeded maximum device allowed to be registered".equals(errorMsg)) {
                    errorMsg = getString(R.string.maximum_device_registered);
                }

                showMessageDialog(errorMsg);
                setLoadingVisibility(false);
            }
        });
    }

    private void requestCameraPermission() {
        scanPermissionRequested = true;

        // Results are observed on the main thread because startScanning and exitScanner touch
        // views. A grant starts scanning, and a refusal shows a toast and leaves. An error shows
        // the toast only.
        new RxPermissions(this)
                .request("android.permission.CAMERA")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            startScanning();
                        } else {
                            ToastUtil.showToast(R.string.request_camera);
                            exitScanner();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(R.string.request_camera);
                    }

                    @Override
                    public void onComplete() {
                        // Clearing the flag on completion lets a later onSupportVisible ask again.
                        scanPermissionRequested = false;
                    }
                });
    }

    /**
     * The listener captures msg, so onMessageDialogItemClick can tell a success dialog from an
     * error one.
     */
    private void showMessageDialog(String msg) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(msg);
        messageDialogFragment.show(fm, "message");
        messageDialogFragment.setButtonText(getString(R.string.ok));
        messageDialogFragment.setOnItemClickListener(view -> onMessageDialogItemClick(msg, view));
    }

    private void startScanning() {
        setScanCallback();
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();
    }

    /**
     * Vibrates for 200 ms as scan feedback.
     */
    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
}
