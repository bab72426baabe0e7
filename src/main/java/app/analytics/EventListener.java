/*
 * A callback that receives an event name and its non-null parameter bundle.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface EventListener {
    void onEvent(@NonNull String name, @NonNull Bundle params);
}
