// Stand-in for the Facebook SDK's CallbackManager (not served here; obfuscated y4.m_2, with
// m_2.a_2.a() = CallbackManager.Factory.create()). The login stand-in answers its callback
// directly, so no activity result is meant for this manager.
package y4;

import android.content.Intent;

public interface m_2 {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class a_2 {
        public static m_2 a() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
