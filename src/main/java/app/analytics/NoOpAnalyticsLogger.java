/*
 * A Crashlytics event logger for when Firebase Analytics is absent. Each event is dropped, and a
 * debug line is written in its place.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

public class NoOpAnalyticsLogger implements AnalyticsEventLogger {

    @Override
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Logger.getLogger().d("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
