/*
 * Base listener whose three callbacks all do nothing by default, so subclasses override only the
 * events they need.
 */
package app.cast.session;

import androidx.annotation.NonNull;

import com.google.android.gms.cast.SessionState;

public abstract class SessionStateListener {
    public void onStatusCodeChanged(int proxyStatus, int statusCode) {
    }

    public void onSessionStateChanged(int proxyStatus, @NonNull SessionState sessionState) {
    }

    public void onSessionStatus(int proxyStatus) {
    }
}
