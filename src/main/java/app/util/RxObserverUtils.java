/*
 * Subscribes an Observable that is bound to a lifecycle through RxLifecycleUtils, and forwards
 * every event to an optional DefaultObserver. The one exception is an HTTP 401 error, unless the
 * observer opts out through isIgnore401. In that case the stored session and account preferences
 * are removed, and a session-expired dialog is shown on the top fragment, with a button that opens
 * a login screen. When the dialog is shown, the observer's onError is not called. The class also
 * sets whether a WebView accepts third-party cookies.
 */
package app.util;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.lorvorio.hbo.activity.login.HKLoginAndRegisterActivity;
import com.lorvorio.hbo.activity.login.LoginGuestActivity;
import app.api.GeogModel;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;
import com.trello.rxlifecycle3.LifecycleProvider;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

public class RxObserverUtils {

    public static void setThirdPartyCookies(WebView webView, boolean acceptThirdPartyCookies) {

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, acceptThirdPartyCookies);
    }
    /**
     * defaultObserver may be null, in which case every event is dropped and only the 401 handling
     * still runs.
     */
    public static <T> void subscribeWithLifecycle(LifecycleProvider<Lifecycle.Event> provider,
                                                  Observable<T> observable,
                                                  final DefaultObserver<T> defaultObserver) {
        observable.compose(RxLifecycleUtils.lifecycleTransformer(provider))
                .subscribe(new Observer<T>() {
                    @Override public void onSubscribe(Disposable d) {
                        if (defaultObserver != null) {
                            defaultObserver.onSubscribe(d);
                        }
                    }
                    @Override public void onNext(T result) {
                        if (defaultObserver != null) {
                            defaultObserver.onNext(result);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Opting out forwards any error, a 401 included, without clearing
                        // preferences or showing a dialog.
                        if (defaultObserver != null && defaultObserver.isIgnore401()) {
                            defaultObserver.onError(e);
                            return;
                        }
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            int code = exception.code();
                            // The preferences are removed before the fragment check, so the
                            // session is cleared even when no dialog can be shown.
                            if ( code == 401) {
                                SharedPrefs.removePreference(MyApplication.getAppContext(), "session_token");
                                SharedPrefs.removePreference(MyApplication.getAppContext(), "profile");
                                SharedPrefs.removePreference(MyApplication.getAppContext(), "HBO_Asia");
                                SharedPrefs.removePreference(MyApplication.getAppContext(), "had download count");
                                //清除登陆信息
                                SharedPrefs.removePreference(MyApplication.getAppContext(),
                                        "AccountInfoBean");
                                // With no top fragment or no context, the 401 falls back to a
                                // plain onError call.
                                final BaseFragment c = MyApplication.getTopFragment();
                                if (c == null || c.getContext() == null) {
                                    if (defaultObserver != null) {
                                        defaultObserver.onError(e);
                                    }
                                    return;
                                }
                                final MessageDialogFragment fragment =
                                        MessageDialogFragment.newInstance(c.getContext().getString(R.string.your_session_has_expired));
                                fragment.setButtonText(c.getString(R.string.action_sign_in));
                                fragment.setOnItemClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fragment.dismiss();
                                        Intent intent;
                                        // The login screen is chosen when the button is tapped,
                                        // not when the error arrives.
                                        if (GeogModel. isFeatureDisabled()) {
                                            intent = new Intent(c.getContext(), LoginGuestActivity.class);
                                        } else {
                                            intent = new Intent(
                                                    c.getContext(),
                                                    HKLoginAndRegisterActivity.class);
                                        }
                                        // These extras tell the login screen where the user came
                                        // from and that this is an account switch.
                                        intent.putExtra("WHERE_TO_LOGIN", "jump_form_main");
                                        intent.putExtra("account_operate_type",
                                                "type_switch_account");
                                        c.startActivity(intent);
                                    }
                                });
                                fragment.show(c.getFragmentManager(), "401 error");
                            } else {
                                // HTTP codes other than 401, and errors that are not HTTP errors
                                // below, go to onError unchanged.
                                if (defaultObserver != null) {
                                    defaultObserver.onError(e);
                                }
                            }
                        } else {
                            if (defaultObserver != null) {
                                defaultObserver.onError(e);
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                        if (defaultObserver != null) {
                            defaultObserver.onComplete();
                        }
                    }
                });
    }
}
