/*
 * Renames a device on the server. updateDeviceName builds a request from several sources: the
 * device type, model and serial number of a listed device, the new name, the stored channel
 * partner ID and session token, and the default language tag. It sends this through
 * DeviceNameRepository. The reply goes to the view's showDeviceNameUpdate, and a failure is turned
 * into a message for showName.
 */
package app.presenter;

import android.content.Context;

import com.lorvorio.hbo.bean.UpdateDeviceNameBean;
import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.bean.request.UpdateDeviceNameRequest;
import com.lorvorio.hbo.bean.response.DeviceResp;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import app.api.DeviceNameRepository;
import app.ui.callbacks.DeviceNameView;
import app.util.ErrorMessageUtil;
import app.util.LanguageHelper;
import app.util.SharedPrefs;

/**
 * V is bound to DeviceNameView, so the view inherited from BasePresenter offers
 * showDeviceNameUpdate and showName.
 */
public class DeviceNamePresenter<V extends DeviceNameView> extends BasePresenter<V> {
    private DeviceNameRepository deviceRepository;

    public DeviceNamePresenter(Context context, V view) {
        super(context, view);
        deviceRepository = new DeviceNameRepository();
    }

    public void updateDeviceName(DeviceResp.ResultsBean data, String deviceName) {
        UpdateDeviceNameRequest request = new UpdateDeviceNameRequest();
        // Both preference reads default to an empty string, so a missing channel partner ID or
        // session token is sent as empty rather than null.
        request.setChannelPartnerID((String) SharedPrefs.getPreference(context, "HBO_Asia", ""));
        request.setSessionToken((String) SharedPrefs.getPreference(context, "session_token", ""));
        request.setLang(LanguageHelper.getDefaultLanguageTag());
        DeviceDetailsBean bean = new DeviceDetailsBean();
        bean.setDeviceName(deviceName);
        bean.setDeviceType(data.getDeviceType());
        bean.setModelNo(data.getModelNo());
        bean.setSerialNo(data.getSerialNo());
        request.setDeviceDetails(bean);

        subscribeWithLifecycle(
                deviceRepository.updateDeviceName2(request),
                new DefaultObserver<UpdateDeviceNameBean>() {
                    @Override
                    public void onSuccess(UpdateDeviceNameBean updateDeviceNameBean) {
                        view.showDeviceNameUpdate(updateDeviceNameBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showName(ErrorMessageUtil.getErrorMessage(e));
                    }
                });
    }


}
