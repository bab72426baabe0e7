/*
 * Holds one CastSession, declared non-null at construction, in a final field.
 */
package app.cast.session;

import androidx.annotation.NonNull;

public class SessionWrapper {
    private final CastSession manager;

    public SessionWrapper(@NonNull CastSession castSession) {
        this.manager = castSession;
    }
}
