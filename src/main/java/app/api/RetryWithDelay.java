/*
 * Retry policy in the shape RxJava's retryWhen takes. Each upstream error either triggers a
 * resubscription after a fixed delay or, once the limit is reached, is passed on as the final
 * error.
 */
package app.api;


import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;
import io.reactivex.functions.Function;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> throwable) throws Exception {
        return throwable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable e) throws Exception {
                // The counter lives on the instance and is never reset. With maxRetries 3, errors
                // one and two are retried and the third is emitted.
                if (++retryCount < maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(e);
            }
        });
    }
}
