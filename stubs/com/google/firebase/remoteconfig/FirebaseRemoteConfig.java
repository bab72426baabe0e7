// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), not served here. The
// Remote Config server is another host: fetchAndActivate fetches the template's values from
// "{api.other.hosts.url}v1/projects/app/namespaces/firebase:fetch" (the backend replacement serves
// it from its data) and activates them. Without that setting nothing is fetched. A key with no
// value reads as the app's defaults, which it does not set: strings read as "" and getAll holds
// only the fetched keys.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, FirebaseRemoteConfigValue> values = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Completes with true when the fetched values differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        final String host = System.getProperty("api.other.hosts.url");
        if (host == null) {
            return Tasks.forResult(false);
        }
        return Tasks.call(Executors.newSingleThreadExecutor(), () -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "v1/projects/app/namespaces/firebase:fetch").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
            JsonObject template;
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                template = new JsonParser().parse(reader).getAsJsonObject();
            }
            Map<String, FirebaseRemoteConfigValue> fetched = new HashMap<>();
            if (template.has("entries")) {
                for (Map.Entry<String, JsonElement> entry : template.getAsJsonObject("entries").entrySet()) {
                    fetched.put(entry.getKey(), new Value(entry.getValue().getAsString()));
                }
            }
            synchronized (values) {
                boolean changed = !fetched.equals(values);
                values.clear();
                values.putAll(fetched);
                return changed;
            }
        });
    }

    public String getString(String key) {
        synchronized (values) {
            FirebaseRemoteConfigValue value = values.get(key);
            return value == null ? "" : value.asString();
        }
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        synchronized (values) {
            return new HashMap<>(values);
        }
    }

    /** A fetched value; booleans read as Remote Config reads them. */
    private static final class Value implements FirebaseRemoteConfigValue {
        private final String text;

        Value(String text) {
            this.text = text;
        }

        @Override
        public boolean asBoolean() {
            String lower = text.toLowerCase();
            if (lower.matches("1|true|t|yes|y|on")) {
                return true;
            }
            if (lower.matches("0|false|f|no|n|off|")) {
                return false;
            }
            throw new IllegalArgumentException("[" + text + "] cannot be converted to a boolean");
        }

        @Override
        public String asString() {
            return text;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Value && ((Value) other).text.equals(text);
        }

        @Override
        public int hashCode() {
            return text.hashCode();
        }
    }
}
