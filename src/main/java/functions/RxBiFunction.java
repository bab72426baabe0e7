package functions;

import io.reactivex.functions.BiFunction;

/** RxJava's BiFunction, under the name the code uses. */
public interface RxBiFunction<T1, T2, R> extends BiFunction<T1, T2, R> {
}
