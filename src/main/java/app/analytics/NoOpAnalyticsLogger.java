package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crash.CrashLogger;

public class NoOpAnalyticsLogger implements AnalyticsLogger {

    /**
     * Drops every event and its params, writing only a debug line.
     */
    @Override
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        CrashLogger.getLogger().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
