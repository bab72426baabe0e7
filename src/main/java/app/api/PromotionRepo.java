/*
 * Queries promotion data. getWinbackPromotions2 waits for a territory, then requests winback
 * promotions for the stored channel ID with the given status and code.
 * checkUserEligibleForPromotion2 builds an eligibility request from the stored session token and
 * channel ID plus the caller's arguments, runs it on io and delivers the result on the main
 * thread.
 */
package app.api;

import com.lorvorio.hbo.bean.request.EligibleForPromotionRequest;
import com.lorvorio.hbo.bean.response.UserEligibleForPromotionRsp;
import com.lorvorio.hbo.bean.response.WinbackPromotionBean;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import app.util.SharedPrefs;

import network.ApiClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PromotionRepo {

    public Observable<List<WinbackPromotionBean>> getWinbackPromotions2(String status, String upccode) {
        final String sChannelID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        return GeogModel.getInstance().fetchTerritory()
                .flatMap(new Function<String, ObservableSource<List<WinbackPromotionBean>>>() {
                    @Override
                    public ObservableSource<List<WinbackPromotionBean>> apply(String territory) throws Exception {
                        return createWinbackRequest(sChannelID, status, upccode, territory);
                    }
                });
    }

    /**
     * The promotion type is fixed to "winback". The inner request subscribes on io, while delivery
     * threads are left to the caller.
     */
    private static ObservableSource createWinbackRequest(String sChannelID, String status, String upccode, String territory) throws Exception {
        return ApiClient.getApi().getWinbackPromotions(sChannelID, "winback", status, upccode).subscribeOn(Schedulers.io());
    }


    public Observable<UserEligibleForPromotionRsp> checkUserEligibleForPromotion2(String promotionCode, String customerClassification, String txId) {
        // The session token and channel ID are read when the method is called, and default to
        // empty strings when they are absent.
        String sessionToken = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "session_token", "");
        final String sChannelID = (String) SharedPrefs.getPreference(MyApplication.getAppContext(), "HBO_Asia", "");
        EligibleForPromotionRequest request = new EligibleForPromotionRequest();
        request.setPromotionCode(promotionCode);
        request.setSessionToken(sessionToken);
        request.setChannelPartnerId(sChannelID);
        request.setCustomerClassification(customerClassification);
        request.setTxID(txId);

        return ApiClient.getApi().checkUserEligibleForPromotion(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
