package functions;

import io.reactivex.functions.Function4;

/** RxJava's Function4, under the name the code uses. */
public interface Combiner4<T1, T2, T3, T4, R> extends Function4<T1, T2, T3, T4, R> {
}
