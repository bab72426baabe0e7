// Stand-in for Firebase Remote Config's value type (com.google.firebase.remoteconfig), not served here.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {

    boolean asBoolean();

    String asString();
}
