/*
 * Sends a password change for the signed-in account and reports the result to an ErrorView. A
 * failure goes through ErrorMessageUtil to showWarning, and on success the response's msg text
 * goes to showLoadError. The request runs through subscribeWithLifecycle, and both callbacks first
 * check that the view is not null, so a result is dropped when the view reference is null.
 */
package app.presenter;

import android.content.Context;

import app.ui.callbacks.ErrorView;
import app.util.ErrorMessageUtil;

import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.common.BasePresenter;
import com.lorvorio.hbo.http.DefaultObserver;
import com.lorvorio.hbo.model.LoginGoAndGuestModel;

public class AccountActionPresenter extends BasePresenter<ErrorView> {
    private LoginGoAndGuestModel loginModel = new LoginGoAndGuestModel();

    public AccountActionPresenter(Context context, ErrorView view) {
        super(context, view);
    }

    /**
     * Both passwords go to changePassword2 unchanged; no length or match checks happen here.
     */
    public void submitRequest(String oldPassword, String newPassword) {
        subscribeWithLifecycle(loginModel.changePassword2(oldPassword, newPassword), new DefaultObserver<NormalResponse>(true) {
            @Override
            public void onError(Throwable e) {
                if ( view != null ) {
                    String message = ErrorMessageUtil.getErrorMessage(e);
                    view.showWarning(message);
                }
            }

            @Override
            public void onSuccess(NormalResponse normalResponse) {
                if ( view != null ) {
                    String message = normalResponse.getMsg();
                    view.showLoadError(message);
                }
            }
        });
    }
}
