/*
 * Base RxJava observer for network calls that turns each outcome into a user message. onNext
 * passes the value to the subclass's onSuccess. onError records the failure for the rating
 * manager, logs it and sorts it by exception type: HTTP errors go to onServerError with a message
 * taken from the error, parse failures show a toast, connection failures and timeouts show
 * nothing, and anything else goes to onUnKnowError. Both paths end in onFinish, so subclasses can
 * override it for cleanup; onComplete does nothing.
 */
package com.lorvorio.hbo.http;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.api.InAppRatingManager;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import app.util.ErrorMessageUtil;
import app.util.LogUtils;
import app.util.SharedPrefs;
import app.util.ToastUtil;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DefaultObserver<T> implements Observer<T> {

    private boolean ignore401 = false;

    public DefaultObserver() {
    }

    public DefaultObserver(boolean ignore401) {
        this.ignore401 = ignore401;
    }

    public boolean isIgnore401() {
        String token = (String) SharedPrefs.getPreference(
                MyApplication.getAppContext(), "session_token", "");

        // True if ignore401 was set or no session token is stored; an empty stored token counts as
        // no session.
        return ignore401 || TextUtils.isEmpty(token) ? true : false;
    }

    public void setIgnore401(boolean ignore401) {
        this.ignore401 = ignore401;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
        // onFinish runs after every onNext, so a stream that emits three values calls it three
        // times, and once more if it then errors.
        onFinish();
    }

    public void onFinish() {
    }

    public abstract void onSuccess(T result);

    @Override
    public void onError(Throwable throwable) {
        InAppRatingManager.getInstance().setLastError("error");

        LogUtils.errorWithTag("Retrofit", throwable.getMessage());
        if (throwable instanceof HttpException) {
            onServerError(((HttpException) throwable).code(), ErrorMessageUtil.getErrorMessage(throwable));
        } else if (throwable instanceof ConnectException
                || throwable instanceof UnknownHostException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (throwable instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            onUnKnowError(throwable);
        }
        // Runs after any error branch, so onFinish also fires when a request fails.
        onFinish();
    }

    /**
     * 异常类型
     */
    enum ExceptionReason {
        /**
         * 解析数据失败
         */
        PARSE_ERROR,
        /**
         * 网络问题
         */
        BAD_NETWORK,
        /**
         * 连接错误
         */
        CONNECT_ERROR,
        /**
         * 连接超时
         */
        CONNECT_TIMEOUT,
        /**
         * 未知错误
         */
        UNKNOWN_ERROR,
    }

    /**
     * 异常处理
     */
    private void onException(ExceptionReason reason) {
        // Only PARSE_ERROR shows a toast; CONNECT_ERROR and CONNECT_TIMEOUT fall to default and
        // are dropped silently.
        switch (reason) {
            case PARSE_ERROR:
                ToastUtil.showToastMessage("PARSE_ERROR");
                break;
            default:
                break;
        }
    }

    // 服务器错误
    public void onServerError(int code, String message) {
        // Blank messages are not shown; for example, "  " trims to empty and is skipped.
        if (message != null && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim())) {
            ToastUtil.showToastMessage(message);
        }
    }

    // 未知错误
    public void onUnKnowError(Throwable throwable) {
        // getMessage may return null, and the check below then shows nothing.
        String message = throwable.getMessage();
        if (message != null && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim())) {
            ToastUtil.showToastMessage(message);
        }
    }

    @Override
    public void onComplete() {
    }
}
