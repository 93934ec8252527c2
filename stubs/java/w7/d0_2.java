// Stand-in for the Facebook SDK's LoginManager (not served here; obfuscated w7.d0_2). There is no
// Facebook app or site here: a login hands back, on the main thread, the account a test set with
// setAccount (its Graph "me" profile: id, first_name, ...), else it is cancelled.
// i() = getInstance, l(activity, permissions) = logInWithReadPermissions,
// q(callbackManager, callback) = registerCallback, m() = logOut.
package w7;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collection;
import java.util.UUID;

import y4.a_2;
import y4.m_2;
import y4.o_2;

public class d0_2 {
    private static final d0_2 INSTANCE = new d0_2();
    private static JSONObject account;
    private o_2<f0_2> callback;

    public static d0_2 i() {
        return INSTANCE;
    }

    /** Test hook: the account the next logins hand back (null: the user cancels). */
    public static void setAccount(JSONObject profile) {
        account = profile;
    }

    public void l(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) return;
            if (account == null) {
                callback.onCancel();
                return;
            }
            a_2 token = new a_2(UUID.randomUUID().toString(), account);
            a_2.setCurrent(token);
            callback.a(new f0_2(token));
        });
    }

    public void q(m_2 callbackManager, o_2<f0_2> callback) {
        this.callback = callback;
    }

    public void m() {
        a_2.setCurrent(null);
    }
}
