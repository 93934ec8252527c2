/*
 * Options for the public sign-in API, with fields for code exchange, ID token, server client id,
 * email and profile requests, hosted domain, account name and token timing. The constructor stores
 * false or null in every field whatever arguments it is given, so every instance,
 * DEFAULT_SIGN_IN_OPTIONS included, holds the same values.
 */
package signin;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.signin.zaf;

public final class SignInOptions implements Api.ApiOptions.Optional, Api.ApiOptions {
    public static final SignInOptions DEFAULT_SIGN_IN_OPTIONS = new SignInOptions(false, false, null, false, null, null, false, null, null, null);
    private final boolean forceCodeExchange;
    private final boolean includeIdToken;
    private final String serverClientId;
    private final boolean requestEmail;
    private final boolean requestProfile;
    private final String hostedDomain;
    private final String accountName;
    private final Long tokenExpiration;
    private final Long tokenLifetime;

    SignInOptions(boolean forceCodeExchange, boolean includeIdToken, String serverClientId, boolean requestEmail, String hostedDomain, String accountName, boolean requestProfile, Long tokenExpiration, Long tokenLifetime, zaf marker) {
        this.forceCodeExchange = false;
        this.includeIdToken = false;
        this.serverClientId = null;
        this.requestEmail = false;
        this.requestProfile = false;
        this.hostedDomain = null;
        this.accountName = null;
        this.tokenExpiration = null;
        this.tokenLifetime = null;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SignInOptions)) {
            return false;
        }
        boolean same4Booleans = ((SignInOptions) o).forceCodeExchange;
        // Every compared pair is null with null, so any two SignInOptions compare equal.
        return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed array, so every instance gets the same hash, which matches equals
        // treating all instances as equal.
        return Objects.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
