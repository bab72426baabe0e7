/*
 * Turns request failures into text for display and rewrites an account label inside server
 * messages. For an HTTP error the body is read once. It is then tried as two JSON error shapes in
 * turn, then used raw, and the exception's own message is the last resort.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvorio.hbo.bean.response.ErrorResponseBean;
import com.lorvorio.hbo.bean.response.ErrorResponseBean2;
import com.lorvorio.hbo.common.MyApplication;

import hk.hbo.hbogo.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * 接口错误信息解析与本地化工具。
 *
 * - getErrorMessage：尝试将 HttpException 的 errorBody 解为不同错误结构，返回可读消息。
 * - localizeAccountLabel：将 ev2365 等业务码的返回文案中的 “Apple/Google ID” 替换为本地化的 “Google account”。
 */
public class ErrorMessageUtil {

    private static com.google.gson.Gson gson = new com.google.gson.Gson();

    public static String getErrorMessage(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            ResponseBody errorBody = httpException.response().errorBody();
            String body = null;
            try {
                // The body stream can be read only once, so it is kept in a string and reused for
                // every attempt below. A read failure falls back to the exception message.
                body = errorBody.string();
            } catch (IOException e) {
                e.printStackTrace();
                return throwable.getLocalizedMessage();
            }
            try {
                // Any parse failure is caught, and so is a null result that makes getMsg throw, so
                // the second shape is still tried.
                ErrorResponseBean errorResponseBean = gson.fromJson(body, ErrorResponseBean.class);
                if (!TextUtils.isEmpty(errorResponseBean.getMsg())) {
                    return errorResponseBean.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ErrorResponseBean2 errorResponseBean = gson.fromJson(body, ErrorResponseBean2.class);
                if (!TextUtils.isEmpty(errorResponseBean.getMsg())) {
                    return errorResponseBean.getMsg();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is reached when neither shape yields a message; a plain-text body, for example,
            // is returned as it is.
            if (!TextUtils.isEmpty(body)) {
                return body;
            }
        }
        return throwable.getLocalizedMessage();
    }

    /**
     * 根据 returnCode 判断，若接口返回的是 “Apple/Google ID” 类提示，则替换为本地化的
     * “Google account”。
     *
     * @param returnCode 接口返回码
     * @param msg        返回的原始消息
     * @return 本地化后的提示或原消息
     */
    public static String localizeAccountLabel(String returnCode, String msg) {
        // A matching code on its own leads to a replace that changes nothing unless the phrase is
        // present. A null message is returned unchanged.
        if (msg != null && ("ev2365".equalsIgnoreCase(returnCode)
                || msg.contains("Apple/Google ID"))) {
            Context context = MyApplication.getAppContext();
            msg = msg.replace("Apple/Google ID", "Google " + context.getString(R.string.account));
        }
        return msg;
    }
}
