package app.cast.session;

import com.google.android.gms.cast.framework.CastOptions;

import z4.Logger;
import z4.TaskRunner;

/**
 * Holds the cast options, session and task runner given at construction; all three fields are
 * final.
 */
public class PrecacheManager {
    private final CastOptions castOptions;
    private final CastSession sessionManager;
    private final TaskRunner taskRunner;
    private final Logger logger = new Logger("PrecacheManager");

    public PrecacheManager(CastOptions castOptions, CastSession sessionManager, TaskRunner taskRunner) {
        this.castOptions = castOptions;
        this.sessionManager = sessionManager;
        this.taskRunner = taskRunner;
    }
}
