// Stand-in for the Facebook SDK's GraphRequest (not served here; obfuscated y4.i0_2): a "me"
// request answers, on the main thread, with the fields asked for of the signed-in account's
// profile. B(token, callback) = newMeRequest, H(Bundle) = setParameters, l() = executeAsync;
// d_2 = GraphJSONObjectCallback.
package y4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class i0_2 {
    private final a_2 token;
    private final d_2 callback;
    private Bundle parameters = new Bundle();

    private i0_2(a_2 token, d_2 callback) {
        this.token = token;
        this.callback = callback;
    }

    public static i0_2 B(a_2 token, d_2 callback) {
        return new i0_2(token, callback);
    }

    public void H(Bundle parameters) {
        this.parameters = parameters;
    }

    public void l() {
        JSONObject me = new JSONObject();
        try {
            me.put("id", token.profile.opt("id"));
            String fields = parameters.getString("fields", "");
            for (String field : fields.split(",")) {
                Object value = token.profile.opt(field.trim());
                if (value != null) me.put(field.trim(), value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.a(me, new n0_2()));
    }

    public interface d_2 {
        void a(JSONObject object, n0_2 response);
    }
}
