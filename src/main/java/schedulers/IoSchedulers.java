package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** RxJava's I/O scheduler. */
public final class IoSchedulers {
    private IoSchedulers() {}

    public static Scheduler io() {
        return Schedulers.io();
    }
}
