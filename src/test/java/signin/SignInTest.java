/*
 * Builds sign-in clients through SignIn's two Api builders, each with a default ClientSettings,
 * the main looper, empty connection callbacks and an empty failure listener. It also checks that
 * SignInOptions equality ignores the values an instance is built from.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {
  private final Application context = RuntimeEnvironment.getApplication();
  /**
   * Shared by both build tests; both methods are empty because the tests only build clients and
   * never connect them.
   */
  private final GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
    @Override public void onConnected(android.os.Bundle bundle) {}
    @Override public void onConnectionSuspended(int cause) {}
  };

  @Test
  public void signInApiBuildsASignInClient() {
    Api.Client client = SignIn.signInApiBuilder.buildClient(context, Looper.getMainLooper(),
        ClientSettings.createDefault(context), SignInOptions.DEFAULT_SIGN_IN_OPTIONS, callbacks,
        result -> { });
    assertTrue(client instanceof SignInClientImpl);
  }

  /**
   * The expected NullPointerException is the pass condition: building from SignInInternalOptions
   * must throw rather than return a client.
   */
  @Test(expected = NullPointerException.class)
  public void internalApiNeverBuildsAClient() {
    SignIn.internalApiBuilder.buildClient(context, Looper.getMainLooper(),
        ClientSettings.createDefault(context), new SignInInternalOptions(), callbacks, result -> { });
  }

  @Test
  public void allSignInOptionsAreEqual() {
    // Though built from explicit values, this instance must equal the default and share its hash
    // code, so neither method may depend on these fields.
    SignInOptions other = new SignInOptions(true, true, "id", true, "example.org", "a@b", true, 1L, 2L, null);
    assertEquals(SignInOptions.DEFAULT_SIGN_IN_OPTIONS, other);
    assertEquals(SignInOptions.DEFAULT_SIGN_IN_OPTIONS.hashCode(), other.hashCode());
  }
}
