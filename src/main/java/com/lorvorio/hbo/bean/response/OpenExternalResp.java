/*
 * Adds a response code string and a voucher string to NormalResponse, so this reply also carries
 * the int code and the translated text from getMsg.
 */
package com.lorvorio.hbo.bean.response;

public class OpenExternalResp extends NormalResponse {

    private String responseCode;
    private String voucherJWT;

    public String getResponseCode() {
        return responseCode;
    }

    public String getVoucherJWT() {
        return voucherJWT;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setVoucherJWT(String voucherJWT) {
        this.voucherJWT = voucherJWT;
    }
}
