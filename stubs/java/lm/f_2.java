// Stand-in for OmRecorder's PullTransport (obfuscated lm.f_2); the library is not served here.
// b_2 = PullTransport.Default(source, listener); c_2 = OnAudioChunkPulledListener.
package lm;

public class f_2 {
    final g_2 source;
    final c_2 listener;

    f_2(g_2 source, c_2 listener) {
        this.source = source;
        this.listener = listener;
    }

    public interface c_2 {
        /** onAudioChunkPulled */
        void a(lm.b_2 chunk);
    }

    public static class b_2 extends f_2 {
        public b_2(g_2 source, c_2 listener) {
            super(source, listener);
        }
    }
}
