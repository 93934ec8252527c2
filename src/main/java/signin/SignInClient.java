/*
 * Declares the calls a sign-in client adds to Api.Client: connecting, disconnecting, setting
 * callbacks and saving a default account.
 */
package signin;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.signin.internal.zae;

public interface SignInClient extends Api.Client {

    void saveDefaultAccount(IAccountAccessor account, boolean isDefault);

    void setCallbacks(zae callbacks);

    void disconnect();

    void connect();
}
