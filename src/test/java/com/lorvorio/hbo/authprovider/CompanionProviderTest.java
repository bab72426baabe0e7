/*
 * Signs a viewer in, waits for MainActivity, then poses as another installed package that queries
 * the app's token provider. Each test installs a package signed with one certificate and marks it
 * as the provider's caller. The certificate either matches the one kept base64-encoded in a string
 * resource, or it differs from it. A matching caller reads the session's token from an
 * access_token column, and any other caller gets a SecurityException.
 */
package com.lorvorio.hbo.authprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import com.lorvorio.hbo.AppHost;
import com.lorvorio.hbo.WidevineShadow;
import com.lorvorio.hbo.activity.MainActivity;

import backend.BackendServer;
import hk.hbo.hbogo.R;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

/** A companion app reads the signed-in session token from the app's provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidevineShadow.class)
public class CompanionProviderTest {
    private static final Uri TOKEN = Uri.parse("content://com.lorvorio.hbo.authprovider/authtoken");
    private final AppHost host = new AppHost();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * Set in signedInApp before each test, so the first test can compare it with the token the
     * provider returns.
     */
    private BackendServer.Session session;

    @BeforeClass
    public static void backend() {
        // The backend is started once for the whole class, and each test stores its own session in
        // it.
        AppHost.startBackend();
    }

    @After
    public void closeApp() {
        host.close();
    }

    @Before
    public void signedInApp() {
        // The session is stored before launch, so the app starts already signed in.
        session = AppHost.storeSession("viewer@example.com");
        host.launch(null);
        // Waits up to 30 seconds for MainActivity, so the provider is queried only once the app is
        // up with the session.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 30000) instanceof MainActivity);
    }

    /** Installs another app signed with this certificate, which then queries the provider. */
    private void callerSignedWith(String packageName, byte[] certificate) {
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signing)).setSignatures(new Signature[]{new Signature(certificate)});
        PackageInfo companion = new PackageInfo();
        companion.packageName = packageName;
        companion.signingInfo = signing;
        shadowOf(context.getPackageManager()).installPackage(companion);
        // Sets the calling package on the provider instance itself, so the provider's check sees
        // this package, and its certificate, as the caller.
        shadowOf(resolver.acquireContentProviderClient(TOKEN).getLocalContentProvider()).setCallingPackage(packageName);
    }

    @Test
    public void companionSignedWithTheCertificateGetsTheSessionToken() {
        callerSignedWith("com.example.companion", Base64.decode(context.getString(R.string.signature), Base64.NO_WRAP));
        try (Cursor cursor = resolver.query(TOKEN, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(session.token, cursor.getString(cursor.getColumnIndexOrThrow("access_token")));
        }
    }

    @Test
    public void callerWithAnotherCertificateIsRefused() {
        callerSignedWith("com.example.other", "another signing certificate".getBytes());
        // A refusal comes as a thrown SecurityException, not as an empty cursor.
        assertThrows(SecurityException.class, () -> resolver.query(TOKEN, null, null, null, null));
    }
}
