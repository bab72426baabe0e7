package plugins;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/** RxJava's global error handler. */
public final class RxPlugins {
    private RxPlugins() {}

    public static boolean isErrorHandlerSet() {
        return RxJavaPlugins.getErrorHandler() != null;
    }

    public static void setErrorHandler(Consumer<? super Throwable> handler) {
        RxJavaPlugins.setErrorHandler(handler);
    }
}
