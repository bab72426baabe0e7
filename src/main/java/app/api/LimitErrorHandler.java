/*
 * Handles errors from the download URL stream. HTTP errors are rebuilt with the message extracted
 * by ErrorMessageUtil as a JSON body and raised again. The exception is the download-limit
 * message, which shows a dialog over the top fragment and ends the stream with a generic error.
 * Other errors pass through unchanged.
 */
package app.api;

import android.view.View;

import com.lorvorio.hbo.bean.response.DownloadUrlRsp;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.DownloadLimitExceededDialog;

import app.util.ErrorMessageUtil;

import hk.hbo.hbogo.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;


import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;
import io.reactivex.functions.Function;

class LimitErrorHandler implements Function<Throwable, ObservableSource<? extends DownloadUrlRsp>> {




   final DownloadUrlFetcher fetcher;
    LimitErrorHandler(DownloadUrlFetcher fetcher)
   {
     this.fetcher = fetcher;
   }
    @Override
    public ObservableSource<? extends DownloadUrlRsp> apply(Throwable it) throws Exception {
        if (it instanceof HttpException) {
            HttpException exception = (HttpException) it;
            int code = exception.code();
            String message = ErrorMessageUtil.getErrorMessage(exception);
            // Because it is rebuilt here, the fallback at the end raises this message-bearing
            // version when the limit is reached but no fragment is on top.
            it = new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), message)));
            // Only an exact, case-sensitive match of this text leads to the dialog.
            if (!"User Download Limit Reached".equals(message)) {
                return Observable.error(new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), message))));
            }

            BaseFragment fragment = MyApplication.getTopFragment();
            if (fragment != null) {
                String limitMessage = fragment.getString(R.string.download_count_cant_over);
                return Observable.create(emitter -> showLimitDialogOnUi(fragment, limitMessage, emitter));
            }
        }
        return Observable.error(it);
    }

    private static void showLimitDialogOnUi(BaseFragment fragment, String message, ObservableEmitter emitter) throws Exception {
        fragment.getActivity().runOnUiThread(() -> showLimitDialog(message, fragment));
        // Posting to the UI thread returns at once, so the error can reach subscribers before the
        // dialog is shown.
        emitter.onError(new Exception(""));
    }

    private static void showLimitDialog(String message, BaseFragment fragment) {
        DownloadLimitExceededDialog dialog = DownloadLimitExceededDialog.newInstance2(message);
        dialog.setOnItemClickListener(view -> dismissDialog(dialog, view));
        dialog.show(fragment.getChildFragmentManager(), "message");
    }

    private static void dismissDialog(DownloadLimitExceededDialog dialog, View view) {
        dialog.dismiss();
    }
}
