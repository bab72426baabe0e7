/*
 * Checks whether the stored profile's country matches the currently detected territory.
 * checkSubscriptionRegion returns true in every case it lets through. Only when the countries
 * differ and a top fragment exists does it log the mismatch, show a dialog pointing to downloads
 * and return false.
 */
package app.util;

import android.content.Intent;

import app.api.GeogModel;

import com.lorvorio.hbo.activity.MainActivity;
import com.lorvorio.hbo.bean.response.ProfileResp;
import com.lorvorio.hbo.common.BaseActivity;
import com.lorvorio.hbo.common.BaseFragment;
import com.lorvorio.hbo.common.MyApplication;
import com.lorvorio.hbo.dialog.WrongPlayStoreDialog;

import hk.hbo.hbogo.R;

public class SubscriptionRegionChecker {

	public static boolean checkSubscriptionRegion() {
		// Each early return lets the user through: no network, test environment, unreadable or
		// missing profile, inactive subscription, or matching country.
		if (! NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
			return true;
		}

		if (GeogModel.isTestEnvironment()) {
			return true;
		}

		ProfileResp profile = null;
		try {
			profile = (ProfileResp) SharedPrefs.getObject(MyApplication.getAppContext(), "profile");
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		if (profile == null || VerifyLoginOrPinUtils.isSubscriptionInactive(profile)) {
			return true;
		}

		String profileCountry = profile.getCountryLong();
		if (profileCountry.equals(GeogModel.getInstance().getTerritory())) {
			return true;
		}

		LogUtils.debugWithTag("OutsideSubscription", "profileCountry: " + profileCountry + "    territory: " + GeogModel.getInstance().getTerritory());
		final BaseFragment fragment = MyApplication.getTopFragment();
		if (fragment == null) {
			return true;
		}

		WrongPlayStoreDialog.newInstance(fragment.getString(R.string.outside_subscription_with_downloaded))
				.setSecondButtonMessage(fragment.getString(R.string.go_to_my_downloads))
				.setActionListener(new WrongPlayStoreDialog.ActionListener() {
					@Override
					public void onNeedHelp() {
						// The help button restarts MainActivity in a cleared task on the downloads
						// tab, index 1 when downloads is the second tab and 2 otherwise, then
						// finishes the current activity.
						if (fragment.getActivity() instanceof BaseActivity) {
							BaseActivity activity = (BaseActivity) fragment.getActivity();
							Intent intent = new Intent(fragment.getContext(), MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							intent.putExtra("index", MainTabs.isDownloadsSecondTab() ? 1 : 2);
							activity.startActivity(intent);
							activity.finish();
						}
					}

					@Override
					public void onConfirm() {
					}
				}).show(fragment.getChildFragmentManager(), "outside_subscription");
		return false;
	}
}
