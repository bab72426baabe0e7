/*
 * Holds one shared stateless instance, and the private constructor blocks any further instances.
 */
package app.cast.session;

public final class NoOpSessionHolder {
    public static final NoOpSessionHolder INSTANCE = new NoOpSessionHolder();

    private NoOpSessionHolder() {
    }
}
