// Stand-in for Google Analytics v4's hit builders (com.google.android.gms.analytics), not served
// here: each builder collects its parameters into the map that Tracker.send takes.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> params = new HashMap<>();

        @SuppressWarnings("unchecked")
        protected T set(String name, String value) {
            if (value != null) params.put(name, value);
            return (T) this;
        }

        /** Copies the utm_* campaign parameters of the URL into the hit. */
        public T setCampaignParamsFromUrl(String url) {
            Uri uri = url == null ? null : Uri.parse(url);
            // Only the five utm_* values are read here; Google Analytics also takes click ids such
            // as gclid from the URL.
            if (uri != null && uri.isHierarchical()) {
                set("&cn", uri.getQueryParameter("utm_campaign"));
                set("&cs", uri.getQueryParameter("utm_source"));
                set("&cm", uri.getQueryParameter("utm_medium"));
                set("&ck", uri.getQueryParameter("utm_term"));
                set("&cc", uri.getQueryParameter("utm_content"));
            }
            return set("&dl", url);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("&t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("&utc", category);
        }

        public TimingBuilder setValue(long value) {
            return set("&utt", Long.toString(value));
        }

        public TimingBuilder setVariable(String variable) {
            return set("&utv", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }
    }
}
