/*
 * Thin pass-throughs to the device API. getDevice2 adds the current default language tag to the
 * account, channel and territory it is given, and removeDevice2 sends the caller's request
 * unchanged. Neither sets schedulers, so callers decide which threads run the request and receive
 * the result.
 */
package app.api;

import com.lorvorio.hbo.bean.request.RemoveDeviceRequest;
import com.lorvorio.hbo.bean.response.DeviceResp;
import com.lorvorio.hbo.bean.response.RemoveDeviceResp;

import io.reactivex.Observable;

import app.util.LanguageHelper;

import network.ApiClient;

public class DeviceRepo {

    public Observable<DeviceResp> getDevice2(String spAccountID, String sChannelId, String territory) {
        final String lang = LanguageHelper.getDefaultLanguageTag();
        return ApiClient.getApi().getDevice(spAccountID, sChannelId, lang, territory);
    }

    public Observable<RemoveDeviceResp> removeDevice2(RemoveDeviceRequest request) {
        return ApiClient.getApi().removeDevice(request);
    }
}
