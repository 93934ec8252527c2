// Stand-in for OmRecorder's PullableSource (obfuscated lm.g_2); the library is not served here.
// There is no microphone: the source gives silence. a_2 = PullableSource.Default(config).
package lm;

public class g_2 {
    final c_2 config;

    g_2(c_2 config) {
        this.config = config;
    }

    public static class a_2 extends g_2 {
        public a_2(c_2 config) {
            super(config);
        }
    }
}
