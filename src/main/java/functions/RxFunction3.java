package functions;

import io.reactivex.functions.Function3;

/** RxJava's Function3, under the name the code uses. */
public interface RxFunction3<T1, T2, T3, R> extends Function3<T1, T2, T3, R> {
}
