/*
 * Completion listener for launch requests that passes the finished task to the session behind the
 * bridge, labelled "launchApplication".
 */
package app.cast.session;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LaunchCompleteListener implements OnCompleteListener {
    public final ApplicationSessionBridge owner;

    public LaunchCompleteListener(ApplicationSessionBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        CastChannelSession.onTaskComplete(owner.owner, "launchApplication", task);
    }
}
