package com.lorvorio.hbo;

import android.media.MediaDrm;

import com.google.android.exoplayer2.C;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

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

    // ---- The device's Widevine module (a plain stand-in): sessions, key requests, licences ----
    // A key request carries the content's init data (its pssh); the licence server's answer is a
    // JSON licence {"keyId", "licenseDurationSeconds", "playbackDurationSeconds"}. An offline
    // licence is kept under a 12-byte key-set id, as the device keeps it across app runs; its
    // durations count down from the time it was issued.

    /** Offline licences the device holds, by key-set id. */
    private static final Map<String, Licence> OFFLINE = new HashMap<>();
    private static int counter;

    private final Map<String, Integer> keyTypes = new HashMap<>();
    private final Map<String, Licence> sessionKeys = new HashMap<>();
    private final Map<String, String> properties = new HashMap<>();

    private static final class Licence {
        final String keyId;
        final long issuedAt = System.currentTimeMillis();
        final long licenceSeconds;
        final long playbackSeconds;

        Licence(JsonObject json) {
            keyId = json.get("keyId").getAsString();
            licenceSeconds = json.get("licenseDurationSeconds").getAsLong();
            playbackSeconds = json.get("playbackDurationSeconds").getAsLong();
        }

        long remaining(long seconds) {
            return Math.max(0, seconds - (System.currentTimeMillis() - issuedAt) / 1000);
        }
    }

    private static String key(byte[] id) {
        return new String(id, StandardCharsets.ISO_8859_1);
    }

    @Implementation
    protected byte[] openSession() {
        byte[] id;
        synchronized (OFFLINE) {
            id = String.format(Locale.ROOT, "session%05d", ++counter).getBytes(StandardCharsets.US_ASCII);
        }
        keyTypes.put(key(id), MediaDrm.KEY_TYPE_STREAMING);
        return id;
    }

    @Implementation
    protected void closeSession(byte[] sessionId) {
        keyTypes.remove(key(sessionId));
        sessionKeys.remove(key(sessionId));
    }

    /** The request's data is the init data itself, which the licence server reads the key id from. */
    @Implementation
    protected MediaDrm.KeyRequest getKeyRequest(byte[] scope, byte[] init, String mimeType, int keyType,
                                                HashMap<String, String> optionalParameters) {
        keyTypes.put(key(scope), keyType);
        MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        ReflectionHelpers.setField(request, "mData", init == null ? new byte[0] : init);
        ReflectionHelpers.setField(request, "mDefaultUrl", "");
        ReflectionHelpers.setField(request, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return request;
    }

    /** Loads the licence into the session; for an offline licence, keeps it and returns its key-set id. */
    @Implementation
    protected byte[] provideKeyResponse(byte[] scope, byte[] response) {
        Licence licence = new Licence(JsonParser.parseString(new String(response, StandardCharsets.UTF_8)).getAsJsonObject());
        sessionKeys.put(key(scope), licence);
        if (keyTypes.get(key(scope)) != MediaDrm.KEY_TYPE_OFFLINE) {
            return new byte[0];
        }
        synchronized (OFFLINE) {
            byte[] keySetId = String.format(Locale.ROOT, "ksid%08x", ++counter).getBytes(StandardCharsets.US_ASCII);
            OFFLINE.put(key(keySetId), licence);
            return keySetId;
        }
    }

    @Implementation
    protected void restoreKeys(byte[] sessionId, byte[] keySetId) {
        Licence licence;
        synchronized (OFFLINE) {
            licence = OFFLINE.get(key(keySetId));
        }
        if (licence == null) {
            throw new IllegalArgumentException("no offline licence with this key-set id");
        }
        sessionKeys.put(key(sessionId), licence);
    }

    @Implementation
    protected HashMap<String, String> queryKeyStatus(byte[] sessionId) {
        Licence licence = sessionKeys.get(key(sessionId));
        HashMap<String, String> status = new HashMap<>();
        if (licence != null) {
            status.put("LicenseType", keyTypes.get(key(sessionId)) == MediaDrm.KEY_TYPE_STREAMING ? "Streaming" : "Offline");
            status.put("LicenseDurationRemaining", String.valueOf(licence.remaining(licence.licenceSeconds)));
            status.put("PlaybackDurationRemaining", String.valueOf(licence.remaining(licence.playbackSeconds)));
        }
        return status;
    }

    @Implementation
    protected void setPropertyString(String name, String value) {
        properties.put(name, value);
    }

    @Implementation
    protected String getPropertyString(String name) {
        switch (name) {
            case "vendor":
                return "Google";
            case "version":
                return "16.0.0";
            case "securityLevel":
                return properties.containsKey(name) ? properties.get(name) : "L3";
            default:
                return properties.containsKey(name) ? properties.get(name) : "";
        }
    }

    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        return ("deviceUniqueId".equals(name) ? "5f3c9a1e7b2d4c60" : "").getBytes(StandardCharsets.US_ASCII);
    }
}
