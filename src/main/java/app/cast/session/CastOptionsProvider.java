/*
 * Declares what a host supplies for Cast setup: the CastOptions for a given Context, plus an
 * optional list of extra SessionBase providers.
 */
package app.cast.session;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.framework.CastOptions;

import java.util.List;

public interface CastOptionsProvider {
    @NonNull CastOptions getCastOptions(@NonNull Context context);

    /**
     * Null is allowed here, so callers must check the result before iterating it.
     */
    @Nullable List<SessionBase> getAdditionalSessionProviders(@NonNull Context context);
}
