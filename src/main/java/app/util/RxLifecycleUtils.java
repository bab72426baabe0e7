/*
 * Gives a compose transformer that subscribes on the io scheduler, delivers on the Android main
 * thread and disposes the stream when the provider reaches ON_DESTROY.
 */
package app.util;

import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxLifecycleUtils {

    /**
     * Takes a raw LifecycleProvider; the public method narrows it to Lifecycle.Event providers.
     */
    private static <T> ObservableSource<T> bindUntilDestroy(LifecycleProvider provider, Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindUntilEvent(Lifecycle.Event.ON_DESTROY));
    }

    public static <T> ObservableTransformer<T, T> lifecycleTransformer(final LifecycleProvider<Lifecycle.Event> provider) {
        return upstream -> bindUntilDestroy(provider, upstream);
    }
}
