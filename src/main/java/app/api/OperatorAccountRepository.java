/*
 * Builds and sends operator-flow requests. authenticateCustomer assembles a request from the
 * operator JWT, the channel partner id and device details, while the other two methods forward
 * caller-built requests to the API service unchanged. No method subscribes or picks a scheduler,
 * so callers decide when and on which thread the calls run.
 */
package app.api;

import android.os.Build;

import com.lorvorio.hbo.bean.request.AuthenticateCustomerRequest;
import com.lorvorio.hbo.bean.request.DeviceDetailsBean;
import com.lorvorio.hbo.bean.request.LinkSubscriptionWithCurrentRequest;
import com.lorvorio.hbo.bean.response.AuthenticateCustomerResponse;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.bean.response.ValidateOperatorJwtRsp;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;

import app.util.AppUtils;
import network.ApiClient;

/**
 * Operator account operations — linking the account with an operator
 * and validating operator JWTs.
 */
public class OperatorAccountRepository {
    /**
     * Authenticate a customer using the operator flow.
     */
    public Observable<AuthenticateCustomerResponse> authenticateCustomer(
            String operatorJwt, String channelPartnerId) {
        AuthenticateCustomerRequest request = new AuthenticateCustomerRequest();
        request.setChannelPartnerID(channelPartnerId);
        request.setOperatorJWT(operatorJwt);
        // The device name comes from Build.PRODUCT, the model from Build.MODEL and the serial from
        // AppUtils' device id. The type is always "android".
        DeviceDetailsBean deviceDetailsBean = new DeviceDetailsBean();
        deviceDetailsBean.setDeviceName(Build.PRODUCT);
        deviceDetailsBean.setDeviceType("android");
        deviceDetailsBean.setModelNo(Build.MODEL);
        deviceDetailsBean.setSerialNo(AppUtils.getDeviceId(MyApplication.getAppContext()));
        request.setDeviceDetails(deviceDetailsBean);
        return ApiClient.getService().authenticateCustomerForOperator(request);
    }

    /**
     * Link an operator account with the current account.
     */
    public Observable<NormalResponse> linkOperatorAccount2(
            LinkSubscriptionWithCurrentRequest request) {
        return ApiClient.getService().linkOperatorAccount(request);
    }

    /**
     * Validate an operator JWT token.
     */
    public Observable<ValidateOperatorJwtRsp> validateOperatorJwt(
            AuthenticateCustomerRequest request) {
        return ApiClient.getService().validateOperatorJWT(request);
    }
}
