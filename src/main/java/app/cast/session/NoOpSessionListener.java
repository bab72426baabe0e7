/*
 * Provides one shared instance, and the private constructor prevents any other instance from being
 * created.
 */
package app.cast.session;

public final class NoOpSessionListener implements com.google.android.gms.internal.cast.f0_2 {
    public static final NoOpSessionListener INSTANCE = new NoOpSessionListener();

    private NoOpSessionListener() {
    }
}
