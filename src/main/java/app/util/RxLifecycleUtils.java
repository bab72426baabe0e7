package app.util;

import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.k_2;
import io.reactivex.p_2;
import io.reactivex.q_2;
import mainthread.MainScheduler;
import schedulers.IoSchedulers;

public class RxLifecycleUtils {

    /**
     * Work runs on the IO scheduler, results arrive on the main thread, and the stream ends at
     * ON_DESTROY of the provider.
     */
    private static <T> p_2<T> bindUntilDestroy(LifecycleProvider provider, k_2<T> upstream) {
        return upstream.subscribeOn(IoSchedulers.io())
                .observeOn(MainScheduler.mainThread())
                .compose(provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY));
    }

    /**
     * Wraps bindUntilDestroy for use with compose.
     */
    public static <T> q_2<T, T> lifecycleTransformer(final LifecycleProvider<Lifecycle.Event> provider) {
        return upstream -> bindUntilDestroy(provider, upstream);
    }
}
