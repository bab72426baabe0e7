/*
 * Builds a payment-mode request from the session token, the channel partner id, the current
 * country as a two-letter code and the default language tag, and sends it through the ApiClient
 * service.
 */
package app.api;

import android.text.TextUtils;

import com.lorvorio.hbo.bean.request.PaymentModeBean;
import com.lorvorio.hbo.bean.response.PaymentModelResponse;

import app.util.LanguageHelper;

import network.ApiClient;

import io.reactivex.Observable;

public class PaymentModeRepository {


    public Observable<PaymentModelResponse> fetchPaymentModes(String session, String channelPartnerId) {
        PaymentModeBean bean = new PaymentModeBean();
        bean.setSessionToken(session);
        bean.setChannelPartnerID(channelPartnerId);
        bean.setCountry(toCountryCode(GeogModel.getInstance().getCountryCode()));
        bean.setLang(LanguageHelper.getDefaultLanguageTag());
        return ApiClient.getService().getPaymentmodes(bean);
    }

    /**
     * Maps seven three-letter country codes to two-letter ones, for example "SGP" to "SG". Any
     * other value passes through unchanged, and null or empty gives an empty string.
     */
    public String toCountryCode(String country) {
        if(TextUtils.isEmpty(country)) return "";

        switch (country) {
            case "SGP":
                return "SG";
            case "TWN":
                return "TW";
            case "IDN":
                return "ID";
            case "THA":
                return "TH";
            case "MYS":
                return "MY";
            case "PHL":
                return  "PH";
            case "HKG":
                return "HK";
            default:
                return country;
        }
    }
}
