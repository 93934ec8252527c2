/*
 * Options type for the internal sign-in API; its equals and hashCode both raise
 * NullPointerException when called.
 */
package signin;

import com.google.android.gms.common.api.Api;

public final class SignInInternalOptions implements Api.ApiOptions.Optional {

    @Override
    public final boolean equals(Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
