// Stand-in for the Facebook SDK's AccessToken (not served here; obfuscated y4.a_2): the token of
// the signed-in account and that account's profile. d() = getCurrentAccessToken, m() = getToken.
package y4;

import org.json.JSONObject;

public class a_2 {
    static a_2 current;
    private final String token;
    final JSONObject profile;

    public a_2(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public static a_2 d() {
        return current;
    }

    public static void setCurrent(a_2 token) {
        current = token;
    }

    public String m() {
        return token;
    }
}
