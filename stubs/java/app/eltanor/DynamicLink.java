// Stand-in for Firebase Dynamic Links' DynamicLink and its builders (not served here; the rest of
// app.eltanor is the app's own copy of the library). A link is built in its long form
// (https://<prefix>/?link=<deep link>&apn=<package>); with no link-shortening service here, the
// "short" link handed back is that long link.
package app.eltanor;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Unlike Firebase, which asks the Dynamic Links service to shorten a link, buildShortDynamicLink()
 * here makes no request: getShortLink() and getLongLink() both give the long link. A missing link
 * or domain prefix comes back as a failed task.
 */
public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private Uri longLink;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            this.domainUriPrefix = prefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            this.androidParameters = parameters;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            return new DynamicLink(longLink());
        }

        public Task<DynamicLinkUris> buildShortDynamicLink() {
            Uri built;
            try {
                built = longLink();
            } catch (IllegalArgumentException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(new DynamicLinkUris() {
                @Override
                public Uri getShortLink() {
                    return built;
                }

                @Override
                public Uri getLongLink() {
                    return built;
                }
            });
        }

        private Uri longLink() {
            if (longLink != null) return longLink;
            if (domainUriPrefix == null || link == null) throw new IllegalArgumentException("The link and the domain are required");
            String prefix = domainUriPrefix.contains("://") ? domainUriPrefix : "https://" + domainUriPrefix;
            Uri.Builder uri = Uri.parse(prefix).buildUpon().path("/").appendQueryParameter("link", link.toString());
            if (androidParameters != null) uri.appendQueryParameter("apn", androidParameters.packageName);
            return uri.build();
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        /** Parameters for this app's own package. */
        public static final class Builder {
            public AndroidParameters build() {
                try {
                    Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                    return new AndroidParameters(app.getPackageName());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("No application to take the package name from", e);
                }
            }
        }
    }
}
