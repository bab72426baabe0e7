/*
 * Plugs an AnalyticsBridge into Crashlytics' event-logger slot. Each event is forwarded with the
 * origin "clx", and its name and parameters pass through unchanged.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.bridge.AnalyticsBridge;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

public class AnalyticsEventForwarder implements AnalyticsEventLogger {
  @NonNull private final AnalyticsBridge connector;

  public AnalyticsEventForwarder(@NonNull AnalyticsBridge connector) {
    this.connector = connector;
  }

  @Override
  public void logEvent(@NonNull String name, @Nullable Bundle params) {
    connector.logEvent("clx", name, params);
  }
}
