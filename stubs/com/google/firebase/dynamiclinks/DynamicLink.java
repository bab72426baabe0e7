// Stand-in for Firebase Dynamic Links' DynamicLink (see FirebaseDynamicLinks): builds the long
// link, the domain prefix followed by the deep link, fallbacks and social tags as the service's
// query parameters (link, afl, ibi, ifl, efr, st, sd, si).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {

    public static final class Builder {
        /**
         * With no prefix set, the link here is a relative one starting with "/", unlike the
         * library, which requires a domain URI prefix to build.
         */
        private String domainUriPrefix = "";
        private final Uri.Builder query = new Uri.Builder();

        Builder() {
        }

        public Builder setLink(Uri link) {
            // Each call appends another parameter, so calling a setter twice gives the name twice;
            // the library's builder keeps one value per name and the last call wins.
            query.appendQueryParameter("link", link.toString());
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            // Only afl is written here; the library's Android parameters also carry the package
            // name as apn, which this stub never adds.
            add("afl", parameters.fallbackUrl);
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            add("ibi", parameters.bundleId);
            add("ifl", parameters.fallbackUrl);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            add("st", parameters.title);
            add("sd", parameters.description);
            add("si", parameters.imageUrl);
            return this;
        }

        public Builder setNavigationInfoParameters(NavigationInfoParameters parameters) {
            add("efr", parameters.forcedRedirect ? "1" : null);
            return this;
        }

        /** The long link at once: there is no shortening service. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri link = Uri.parse(domainUriPrefix + "/" + query.build());
            return Tasks.forResult(() -> link);
        }

        private void add(String name, Object value) {
            if (value != null) {
                query.appendQueryParameter(name, value.toString());
            }
        }
    }

    public static final class AndroidParameters {
        private final Uri fallbackUrl;

        AndroidParameters(Uri fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
        }

        public static final class Builder {
            private Uri fallbackUrl;

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public AndroidParameters build() {
                return new AndroidParameters(fallbackUrl);
            }
        }
    }

    public static final class IosParameters {
        private final String bundleId;
        private final Uri fallbackUrl;

        IosParameters(String bundleId, Uri fallbackUrl) {
            this.bundleId = bundleId;
            this.fallbackUrl = fallbackUrl;
        }

        public static final class Builder {
            private final String bundleId;
            private Uri fallbackUrl;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setFallbackUrl(Uri fallbackUrl) {
                this.fallbackUrl = fallbackUrl;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, fallbackUrl);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        private final String title;
        private final String description;
        private final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }

    public static final class NavigationInfoParameters {
        private final boolean forcedRedirect;

        NavigationInfoParameters(boolean forcedRedirect) {
            this.forcedRedirect = forcedRedirect;
        }

        public static final class Builder {
            private boolean forcedRedirect;

            public Builder setForcedRedirectEnabled(boolean forcedRedirect) {
                this.forcedRedirect = forcedRedirect;
                return this;
            }

            public NavigationInfoParameters build() {
                return new NavigationInfoParameters(forcedRedirect);
            }
        }
    }
}
