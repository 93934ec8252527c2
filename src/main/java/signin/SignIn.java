/*
 * Holds the sign-in API constants: two client keys, two client builders, the profile and email
 * scopes, and two Api objects that each pair a name with a builder and a key. signInApi builds
 * SignInClientImpl through SignInClientBuilder, while internalSignInApi uses
 * DisabledSignInClientBuilder, and separate keys keep their clients apart.
 */
package signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import com.google.android.gms.signin.internal.SignInClientImpl;

public final class SignIn {
    public static final Api.ClientKey<SignInClientImpl> clientKey = new Api.ClientKey<SignInClientImpl>();

    public static final Api.ClientKey<SignInClientImpl> internalClientKey = new Api.ClientKey<SignInClientImpl>();

    public static final Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> signInApiBuilder = new SignInClientBuilder();

    static final Api.AbstractClientBuilder<SignInClientImpl, SignInInternalOptions> internalApiBuilder = new DisabledSignInClientBuilder();

    public static final Scope profileScope = new Scope("profile");

    public static final Scope emailScope = new Scope("email");

    public static final Api<SignInOptions> signInApi = new Api<>("SignIn.API", signInApiBuilder, clientKey);

    public static final Api<SignInInternalOptions> internalSignInApi = new Api<>("SignIn.INTERNAL_API", internalApiBuilder, internalClientKey);
}
