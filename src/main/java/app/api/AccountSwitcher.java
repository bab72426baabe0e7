package app.api;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorvorio.hbo.bean.response.NormalResponse;
import com.lorvorio.hbo.common.MyApplication;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import app.util.SharedPrefs;

/**
 * Handles account-switch side effects.
 *
 * When switching to a new account:
 * 1. Remove all device downloads via DownloadRepo
 * 2. Save new account session
 */
public class AccountSwitcher {
    /**
     * Check if no account was stored yet or the new spAccountID is the same
     * as the last one stored. If different (different account), we need to
     * clear downloads first.
     */
    private boolean isSameOrNewAccount(String spAccountID) {
        String lastSpAccountID = (String) SharedPrefs.getPreference(
                MyApplication.getAppContext(), "last_spAccountID", "");
        // An empty stored ID means no account was ever saved, so the first sign-in never clears
        // downloads.
        return TextUtils.isEmpty(lastSpAccountID) || spAccountID.equals(lastSpAccountID);
    }

    /**
     * Save an account session so we can detect account switches later.
     */
    private void saveAccountSession(String spAccountID, String sessionToken) {
        SharedPrefs.putPreference(MyApplication.getAppContext(), "last_spAccountID", spAccountID);
        SharedPrefs.putPreference(MyApplication.getAppContext(), "last_session_token", sessionToken);
        // Each account is subscribed to a messaging topic named by its spAccountID.
        FirebaseMessaging.getInstance().subscribeToTopic(spAccountID);
    }

    /**
     * Switch account: if the new spAccountID differs from the last stored one,
     * first clear all device downloads, then save the session.
     * If same account, just save. Returns the input wrapped in an Observable.
     *
     * @param item       any value to pass through after completion
     * @param spAccountID the new account's spAccountID
     * @param sessionToken the new session token
     * @return Observable of type T
     */
    public <T> ObservableSource<T> switchAccount(final T item, final String spAccountID, final String sessionToken) {
        if (!isSameOrNewAccount(spAccountID)) {
            // Server-side downloads are removed first. Only after that succeeds are local
            // downloads deleted and the new session saved. If removal fails, the session is not
            // saved, so the next call still sees a different account and tries again.
            return new DownloadRepo().removeDeviceDownloads()
                    .map(new Function<NormalResponse, T>() {
                        @Override
                        public T apply(NormalResponse normalResponse) throws Exception {
                            MyApplication.getDownloadInitiator().getDownloadAgency().removeAllDownloads();
                            saveAccountSession(spAccountID, sessionToken);
                            return item;
                        }
                    });
        }
        // Same or first account: nothing is cleared.
        saveAccountSession(spAccountID, sessionToken);
        return Observable.just(item);
    }
}
