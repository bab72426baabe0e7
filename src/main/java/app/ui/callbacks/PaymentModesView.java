/*
 * Callbacks showing the list of payment mode entries or a payment error message.
 */
package app.ui.callbacks;

import com.lorvorio.hbo.bean.response.PaymentModelResponse;

import java.util.List;

public interface PaymentModesView {
    void showPaymentModes(List<PaymentModelResponse.PaymentModesMsgBean> paymentModes);

    void showPaymentError(String error);
}
