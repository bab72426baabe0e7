/*
 * Reads, updates and resets parental-control settings. getParentalControl2 captures the channel ID
 * and language at call time, sends the request once a territory arrives, and subscribes on io.
 * updateParentalControl2 refreshes the profile after the update response and caches it before
 * re-emitting that original response. sendResetPinEmail2 stamps the language onto the caller's
 * email before sending it.
 */
package app.api;

import com.lorvorio.hbo.bean.request.Email;
import com.lorvorio.hbo.bean.request.ProfileRequest;
import com.lorvorio.hbo.bean.request.UpdateParentalControlRequest;
import com.lorvorio.hbo.bean.response.ParentalControlResp;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.bean.response.SendEmailResp;
import com.lorvorio.hbo.bean.response.UpdateParentalControlResp;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import app.util.SharedPrefs;
import app.util.LanguageHelper;

import network.ApiClient;
import io.reactivex.schedulers.Schedulers;

public class ParentalControlRepo {

    public Observable<ParentalControlResp> getParentalControl2(final String spAccountID) {
        final String sChannelID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        final String lang = LanguageHelper.getDefaultLanguageTag();
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<ParentalControlResp>>() {
                    @Override
                    public ObservableSource<ParentalControlResp> apply(String territory) throws Exception {
                        return createParentalControlRequest(spAccountID, sChannelID, lang, territory);
                    }
                })
                .subscribeOn(Schedulers.io());
    }


    private static ObservableSource createParentalControlRequest(String spAccountID, String sChannelID, String lang, String territory) throws Exception {
        // The API takes territory before language, unlike the helper's own parameter order.
        return ApiClient.getApi().getParentalControl(spAccountID, sChannelID, territory, lang);
    }

    public Observable<SendEmailResp> sendResetPinEmail2(Email email) {
        // Mutates the caller's Email object.
        email.setLang(LanguageHelper.getDefaultLanguageTag());
        return ApiClient.getApi().sendResetPinEmail(email);
    }

    public Observable<UpdateParentalControlResp> updateParentalControl2(final UpdateParentalControlRequest req) {
        return ApiClient.getApi().updateParentalControl(req)
                .flatMap(new Function<UpdateParentalControlResp, ObservableSource<UpdateParentalControlResp>>() {
                    @Override
                    public ObservableSource<UpdateParentalControlResp> apply(final UpdateParentalControlResp resp) throws Exception {
                        // The profile request reuses the channel partner and session token from
                        // the update request.
                        ProfileRequest request = new ProfileRequest();
                        request.setChannelPartnerID(req.getChannelPartnerID());
                        request.setSessionToken(req.getSessionToken());

                        // The update response is emitted only after the profile fetch emits. An
                        // error in that fetch fails the whole stream even though the update call
                        // already returned.
                        return new LoginGoAndGuestModel().getProfileWithOptions(request, false)
                                .map(new Function<ProfileResp, UpdateParentalControlResp>() {
                                    @Override
                                    public UpdateParentalControlResp apply(ProfileResp profileResp) throws Exception {
                                        // Replaces the cached "profile" object, which other code,
                                        // such as DownloadRepo's territory check, reads back.
                                        SharedPrefs.putObject(MyApplication.getAppContext(), "profile", profileResp);
                                        return resp;
                                    }
                                });
                    }
                });
    }
}
