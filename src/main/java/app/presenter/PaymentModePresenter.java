/*
 * Fetches the payment modes offered for a country and language and passes either the list inside
 * the response or readable error text to a PaymentModesView. The call goes through
 * subscribeWithLifecycle, and both callbacks check the view for null before using it.
 */
package app.presenter;

import android.content.Context;

import app.api.PaymentModeRepository;
import app.ui.callbacks.PaymentModesView;
import app.util.ErrorMessageUtil;

import com.lorvorio.hbo.bean.response.PaymentModelResponse;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;

import java.util.List;

public class PaymentModePresenter extends BasePresenter<PaymentModesView> {

    private PaymentModeRepository paymentModel = new PaymentModeRepository();

    public PaymentModePresenter(Context context, PaymentModesView view) {
        super(context, view);
    }

    public void loadPaymentModes(String countryCode, String language) {
        subscribeWithLifecycle(paymentModel.fetchPaymentModes(countryCode, language), new DefaultObserver<PaymentModelResponse>() {
            @Override
            public void onSuccess(PaymentModelResponse paymentModelResponse) {
                // The list is taken out before the null check and passed on as-is, so a null or
                // empty list reaches showPaymentModes unchanged.
                List<PaymentModelResponse.PaymentModesMsgBean> payments = paymentModelResponse.getPaymentModesMsg();
                if (view != null) {
                    view.showPaymentModes(payments);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    String errorMessage = ErrorMessageUtil.getErrorMessage(e);
                    view.showPaymentError(errorMessage);
                }
            }
        });
    }
}
