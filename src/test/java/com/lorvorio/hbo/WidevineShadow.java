package com.lorvorio.hbo;

import android.media.MediaDrm;

import com.google.android.exoplayer2.C;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: this device supports Widevine, which Robolectric does not report by itself.
 * Registered for every test class in robolectric.properties.
 */
@Implements(MediaDrm.class)
public class WidevineShadow {
    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid) {
        return C.WIDEVINE_UUID.equals(uuid);
    }

    @Implementation
    protected static boolean isCryptoSchemeSupported(UUID uuid, String mimeType) {
        return C.WIDEVINE_UUID.equals(uuid);
    }
}
