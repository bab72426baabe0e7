package app.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

import io.reactivex.functions.Function;

/**
 * Optional hooks that replace or wrap Schedulers; with no hook set, inputs pass through unchanged.
 */
public final class SchedulerPlugins { 

    private static volatile Function<Callable<Scheduler>, Scheduler> callableHook;

    private static volatile Function<Scheduler, Scheduler> schedulerHook;

    /**
     * Calls the associated hook function.
     * @param <T> the hook's input type
     * @param <R> the hook's output type
     * @param f the hook function tor call.
     * @param t the argument to the hook function.
     * @return the value returned by the hook function.
     */
    static <T, R> R callHook(Function<T, R> f, T t) {
        try {
            return f.apply(t);
        } catch (Throwable ex) {
            // Runtime exceptions and errors are rethrown as they are; checked exceptions come back
            // wrapped in a RuntimeException.
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * Applies the Scheduler hook.
     * Assumes the hook is defined and {@code s} is not null.
     * @param f the hook function
     * @param s the Scheduler Callable
     * @return the non-null Scheduler returned by the hook
     */
    static Scheduler applyCallableHook(Function<Callable<Scheduler>, Scheduler> f, Callable<Scheduler> s) {
        Scheduler scheduler = (Scheduler)callHook(f, s);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }


    /**
     * Used when no callable hook is set; a null result becomes a NullPointerException, which
     * propagate rethrows unchanged.
     */
    static Scheduler callDefaultScheduler(Callable<Scheduler> s) {
        try {
            Scheduler scheduler = s.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }



    public static Scheduler getInitScheduler(Callable<Scheduler> s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }

        // The volatile field is read once, so a hook reset on another thread cannot turn null
        // between the check and the call.
        Function<Callable<Scheduler>, Scheduler> f = callableHook;

        if (f == null) {
            return callDefaultScheduler(s);
        }

        return applyCallableHook(f, s);
    }

    public static Scheduler decorateScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }

        Function<Scheduler, Scheduler> f = schedulerHook;
        if (f == null) {
            return scheduler;
        }
        // The hook's result is returned as is; only the callable paths reject null.
        return (Scheduler)callHook(f, scheduler);
    }
}
