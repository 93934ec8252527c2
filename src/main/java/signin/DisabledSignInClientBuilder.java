/*
 * Client builder wired to the internal sign-in API. buildClient casts the options to
 * SignInInternalOptions and then executes throw null, so every call ends in a
 * NullPointerException, or in a ClassCastException for other option types.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class DisabledSignInClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        SignInInternalOptions internalOptions = (SignInInternalOptions)options;
        throw null;
    }
}
