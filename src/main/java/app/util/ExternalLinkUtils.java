/*
 * Builds a billing link for the signed-in user and opens it in an external browser. open() shows a
 * loading indicator, and fetchExternalLink() exchanges the stored session token and operator id
 * for a voucher JWT and maps it to the link URL. On success openUrl() launches the link; an error
 * becomes a toast, and onFinish hides the loader.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.api.VoucherRepo;

import com.lorvorio.hbo.bean.response.OpenExternalResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.MessageDialogFragment;
import com.lorvorio.hbo.http.DefaultObserver;

import hk.hbo.hbogo.R;
import io.reactivex.functions.Function;

public class ExternalLinkUtils {

	/**
	 * Preferences and language are read once, when the call is made; a missing preference becomes
	 * an empty string.
	 */
	public static void fetchExternalLink(BaseActivity activity, final DefaultObserver<String> observer) {
		final Context context = MyApplication.getAppContext();
		String sessionToken = (String) SharedPrefs.getPreference(context, "session_token", "");
		final String operatorId = (String) SharedPrefs.getPreference(context, "HBO_Asia", "");
		final String language = LanguageHelper.getDefaultLanguageTag();

		activity.subscribeWithPresenter(new VoucherRepo().createVoucherJwt(sessionToken, operatorId).map(new Function<OpenExternalResp, String>() {
			@Override
			public String apply(OpenExternalResp response) throws Exception {
				String jwt = response.getVoucherJWT();
				// The query carries the JWT as token, the operator id, a fixed billing content
				// type and the default language tag, in that order.
				String url = "https://streaming.example".concat("/link?token=")
						.concat(jwt)
						.concat("&operatorId=")
						.concat(operatorId)
						.concat("&contentType=billing&lang=" + language);
				return url;
			}
		}), observer);
	}

	public static void openUrl(BaseActivity activity, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Checks that some installed activity handles a plain http VIEW intent before
			// launching; if none does, a message dialog is shown instead. Any exception while
			// parsing or launching is only printed.
			if (MyApplication.getAppContext().getPackageManager().queryIntentActivities(
					// Test url
					new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com")), 0
			).size() > 0) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} else {
				MessageDialogFragment.newInstance(activity.getString(R.string.no_have_browser))
						.setButtonText(activity.getString(R.string.ok))
						.show(activity.getSupportFragmentManager(), ExternalLinkUtils.class.getSimpleName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void open(BaseActivity activity) {
		activity.setLoadingVisibility(true);
		fetchExternalLink(activity, new DefaultObserver<String>() {
			@Override
			public void onSuccess(String url) {
				openUrl(activity, url);
			}

			@Override
			public void onError(Throwable e) {
				ToastUtil.showToastMessage(ErrorMessageUtil.getErrorMessage(e));
			}

			@Override
			public void onFinish() {
				activity.setLoadingVisibility(false);
			}
		});
	}
}
