/*
 * Groups the CastOptions, a CastSession and a zzn given at construction, keeping each in a final
 * field alongside a Logger; the class as shown declares no methods.
 */
package app.cast.session;

import com.google.android.gms.cast.framework.CastOptions;

import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.cast.internal.zzn;

public class PrecacheManager {
    private final CastOptions castOptions;
    private final CastSession sessionManager;
    private final zzn taskRunner;
    /**
     * Logger tagged PrecacheManager, created anew for each instance.
     */
    private final Logger logger = new Logger("PrecacheManager");

    public PrecacheManager(CastOptions castOptions, CastSession sessionManager, zzn taskRunner) {
        this.castOptions = castOptions;
        this.sessionManager = sessionManager;
        this.taskRunner = taskRunner;
    }
}
