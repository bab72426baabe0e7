/*
 * Provides one shared instance, and the private constructor prevents any other instance from being
 * created.
 */
package app.cast.session;

public final class NoOpSessionCallbacks implements com.google.android.gms.internal.cast.f0_2 {
    public static final NoOpSessionCallbacks INSTANCE = new NoOpSessionCallbacks();

    private NoOpSessionCallbacks() {
    }
}
