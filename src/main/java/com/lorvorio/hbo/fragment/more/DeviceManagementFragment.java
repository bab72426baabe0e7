/*
 * Fetches the account's devices through DeviceRepo and shows them in a DeviceManagementAdapter,
 * then routes taps on an item's delete, edit or name views to a confirm-and-remove flow or a
 * rename dialog. Removal goes straight to DeviceRepo, while renaming goes through
 * DeviceNamePresenter, which answers through showName or showDeviceNameUpdate. Each request reuses
 * the account fields that readAccount fills in initFragment, so those fields must be set before
 * the first load. A successful change reloads the list, except a removal in the device-limit flow,
 * which closes the host instead.
 */
package com.lorvorio.hbo.fragment.more;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lorvorio.hbo.adapter.DeviceManagementAdapter;
import com.lorvorio.hbo.bean.UpdateDeviceNameBean;
import com.lorvorio.hbo.bean.request.RemoveDeviceRequest;
import com.lorvorio.hbo.bean.response.DeviceResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.RemoveDeviceResp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.dialog.DeleteDeviceDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;

import app.api.DeviceRepo;
import app.presenter.DeviceNamePresenter;
import app.ui.callbacks.DeviceNameView;
import app.util.DeviceUtils2;
import app.util.LanguageHelper;
import app.util.SharedPrefs;
import app.util.ToastUtil;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the devices registered to the account and lets the user remove one or rename one.
 * <p>
 * Opened from More (signed in) it works on the stored session, partner id and profile. Opened by
 * DeviceManagerActivity at the device limit, the host intent carries "cpCustomerId",
 * "channelPartnerID" and "needContinue" instead, there is no session yet, and a successful removal
 * ends the host with RESULT_OK so the sign-in that hit the limit is retried.
 */
public class DeviceManagementFragment extends BaseFragment<DeviceNamePresenter<DeviceManagementFragment>> implements DeviceNameView {

    @BindView(R.id.ib_back)
    ImageView mBackIv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tv_device_limit_tip)
    TextView mLimitTipTv;
    @BindView(R.id.rv_device)
    RecyclerView mDeviceRv;

    private DeviceManagementAdapter deviceAdapter;
    /**
     * These four fields are written only in readAccount and then read by every device request;
     * nothing else changes them.
     */
    private String sessionToken;
    private String channelPartnerId;
    private String cpCustomerId;
    /**
     * needContinue is true only in the device-limit flow. It also decides the back button, the
     * limit tip and what a successful removal does.
     */
    private boolean needContinue;

    public static DeviceManagementFragment newInstance() {
        return new DeviceManagementFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_device_management;
    }

    @Override
    protected DeviceNamePresenter<DeviceManagementFragment> initPresenter() {
        return new DeviceNamePresenter<>(mContext, this);
    }

    @Override
    protected void initFragment() {
        // readAccount has to run first, because needContinue steers the views set up below and
        // loadDevices sends the account fields.
        readAccount();

        mTitleTv.setText(R.string.device_management);
        // The tablet More pane has no back button; the device-limit screen always has one.
        if (DeviceUtils2.isTablet() && !needContinue) {
            mBackIv.setVisibility(View.INVISIBLE);
        } else {
            mBackIv.setVisibility(View.VISIBLE);
            mBackIv.setOnClickListener(v -> onClickBackButton());
        }
        mLimitTipTv.setText(R.string.maximum_device_registered);
        mLimitTipTv.setVisibility(needContinue ? View.VISIBLE : View.GONE);

        deviceAdapter = new DeviceManagementAdapter(R.layout.item_device_management);
        // The adapter reports clicks on an item's child views with the item's position in its
        // current data, which onDeviceChildClick uses to look up the device.
        deviceAdapter.setOnItemChildClickListener((adapter, view, position) -> onDeviceChildClick(view, position));
        mDeviceRv.setLayoutManager(new LinearLayoutManager(mContext));
        mDeviceRv.setAdapter(deviceAdapter);

        loadDevices();
    }

    /**
     * The device-limit extras win over the stored account; without them the stored session,
     * partner id and the cached profile's customer id are used.
     */
    private void readAccount() {
        Intent intent = _mActivity.getIntent();
        needContinue = intent != null && intent.getBooleanExtra("needContinue", false);
        if (needContinue) {
            // There is no session before sign-in completes, so requests in this flow carry an
            // empty token next to the ids from the intent.
            sessionToken = "";
            cpCustomerId = intent.getStringExtra("cpCustomerId");
            channelPartnerId = intent.getStringExtra("channelPartnerID");
        } else {
            sessionToken = (String) SharedPrefs.getPreference(mContext, "session_token", "");
            channelPartnerId = (String) SharedPrefs.getPreference(mContext, "HBO_Asia", "");
            ProfileResp profile = null;
            try {
                // A failed read is swallowed and leaves profile null, so cpCustomerId becomes null
                // rather than the screen failing.
                profile = (ProfileResp) SharedPrefs.getObject(mContext, "profile");
            } catch (Exception e) {
                e.printStackTrace();
            }
            cpCustomerId = profile != null ? profile.getCpCustomerID() : null;
        }
    }

    private void loadDevices() {
        // The loading view shown here is hidden in onFinish. On the path after a removal, this
        // call shows it again before hiding it.
        setLoadingVisibility(true);
        // getDevice2's third argument is sent as the cpCustomerID query parameter.
        subscribeNetworkTask(new DeviceRepo().getDevice2(sessionToken, channelPartnerId, cpCustomerId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new DefaultObserver<DeviceResp>() {
                    @Override
                    public void onSuccess(DeviceResp resp) {
                        // setNewData replaces the whole list, so each reload after a removal or
                        // rename shows the server's current list.
                        deviceAdapter.setNewData(resp.getResults());
                    }

                    @Override
                    public void onFinish() {
                        setLoadingVisibility(false);
                    }
                });
    }

    private void onDeviceChildClick(View view, int position) {
        DeviceResp.ResultsBean device = deviceAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.ib_delete:
                confirmRemove(device);
                break;
            // The edit icon and the name text both open the same rename dialog.
            case R.id.ib_edit:
            case R.id.tv_device_name:
                showRenameDialog(device);
                break;
            default:
                break;
        }
    }

    private void confirmRemove(final DeviceResp.ResultsBean device) {
        final DeleteDeviceDialogFragment dialog = new DeleteDeviceDialogFragment();
        // The dialog forwards both buttons here and never closes itself.
        dialog.setOnItemClickListener(v -> {
            dialog.dismiss();
            if (v.getId() == R.id.btn_confirm) {
                removeDevice(device);
            }
        });
        dialog.show(getChildFragmentManager(), "DeleteDeviceDialogFragment");
    }

    private void removeDevice(DeviceResp.ResultsBean device) {
        RemoveDeviceRequest request = new RemoveDeviceRequest();
        request.setSessionToken(sessionToken);
        request.setChannelPartnerId(channelPartnerId);
        request.setCpCustomerId(cpCustomerId);
        // The serial number tells the server which of the listed devices to remove. The other
        // fields identify the account.
        request.setSerialNo(device.getSerialNo());
        request.setLang(LanguageHelper.getDefaultLanguageTag());

        setLoadingVisibility(true);
        subscribeNetworkTask(new DeviceRepo().removeDevice2(request)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new DefaultObserver<RemoveDeviceResp>() {
                    @Override
                    public void onSuccess(RemoveDeviceResp resp) {
                        if (needContinue) {
                            // A slot is free now: the caller (request code 54121) retries its
                            // sign-in on RESULT_OK.
                            _mActivity.setResult(Activity.RESULT_OK);
                            _mActivity.finish();
                        } else {
                            // The list is refetched rather than trimmed locally, so it matches
                            // what the server now holds.
                            loadDevices();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure no reload runs, so the loading view is hidden here. On
                        // success it is left up for loadDevices or for the finishing activity.
                        setLoadingVisibility(false);
                        super.onError(throwable);
                    }
                });
    }

    private void showRenameDialog(final DeviceResp.ResultsBean device) {
        // A null parent lets the AlertDialog supply the container for the inflated view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_device_name, null, false);
        final EditText nameEt = view.findViewById(R.id.et_device_name);
        nameEt.setText(device.getDeviceName());
        // Places the cursor after the current name so typing appends to it.
        nameEt.setSelection(nameEt.getText().length());
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.edit)
                .setView(view)
                .setPositiveButton(R.string.save, (dialogInterface, which) -> {
                    // The input is trimmed before comparing. For example, editing "Pixel" to "
                    // Pixel " yields "Pixel", which equals the old name, so no request is made.
                    String name = nameEt.getText().toString().trim();
                    // An empty or unchanged name sends nothing.
                    if (!TextUtils.isEmpty(name) && !name.equals(device.getDeviceName())) {
                        // The loading view stays up until the presenter calls back: showName hides
                        // it, and showDeviceNameUpdate reloads, after which loadDevices hides it.
                        setLoadingVisibility(true);
                        mPresenter.updateDeviceName(device, name);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void showName(String name) {
        // The presenter reports a failed rename here, with the error message.
        setLoadingVisibility(false);
        ToastUtil.showToastMessage(name);
    }

    @Override
    public void showDeviceNameUpdate(UpdateDeviceNameBean body) {
        // After a successful rename the list is refetched, which also takes down the loading view
        // shown when the name was sent.
        loadDevices();
    }
}
