/*
 * Completion listener for join requests that passes the finished task to the session behind the
 * bridge, labelled "joinApplication".
 */
package app.cast.session;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class JoinCompleteListener implements OnCompleteListener {
    public final ApplicationSessionBridge owner;

    public JoinCompleteListener(ApplicationSessionBridge owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task task) {
        CastChannelSession.onTaskComplete(owner.owner, "joinApplication", task);
    }
}
