// Stand-in for OmRecorder (obfuscated lm.e_2); the library is not served here.
package lm;

import java.io.File;

public final class e_2 {
    private e_2() {
    }

    /** wav: a recorder writing a PCM WAV file. */
    public static h_2 a(f_2 transport, File file) {
        return new h_2(transport, file);
    }
}
