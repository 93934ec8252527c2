package signin;

import com.google.android.gms.common.api.Api;

import common.Account;
import signinclient.SignInCallbacks;

/**
 * Adds connection lifecycle and callback registration to Api.Client.
 */
public interface SignInClient extends Api.Client {

    void saveDefaultAccount(Account account, boolean isDefault);

    void setCallbacks(SignInCallbacks callbacks);

    void disconnect();

    void connect();
}
