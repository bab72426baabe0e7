/*
 * Sends a device-name update through the API client and subscribes on IO; with no observeOn,
 * results arrive on whatever thread emits them.
 */
package app.api;

import com.lorvorio.hbo.bean.UpdateDeviceNameBean;
import com.lorvorio.hbo.bean.request.UpdateDeviceNameRequest;

import network.ApiClient;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;


public class DeviceNameRepository {

    public Observable<UpdateDeviceNameBean> updateDeviceName2(UpdateDeviceNameRequest request) {
            return  ApiClient.getApi().updateDeviceName(request).subscribeOn(Schedulers.io());

    }
}
