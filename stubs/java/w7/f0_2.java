// Stand-in for the Facebook SDK's LoginResult (not served here; obfuscated w7.f0_2). a() =
// getAccessToken.
package w7;

import y4.a_2;

public class f0_2 {
    private final a_2 token;

    f0_2(a_2 token) {
        this.token = token;
    }

    public a_2 a() {
        return token;
    }
}
