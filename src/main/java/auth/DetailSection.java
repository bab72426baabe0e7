package auth;

import android.net.Uri;

/**
 * Uris of the session-token table that AccountProvider serves.
 */
public final class DetailSection {

    private static final String AUTHORITY = "com.lorvorio.hbo.authprovider";

    /**
     * The table; a row's uri is this with the row id appended.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/authtoken");

    /**
     * Where AccountProvider writes the current session token before answering a query, so the
     * query returns it.
     */
    public static final Uri TOKEN_URI = CONTENT_URI;

    private DetailSection() {
    }
}
