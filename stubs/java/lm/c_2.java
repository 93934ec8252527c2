// Stand-in for OmRecorder's AudioRecordConfig (obfuscated lm.c_2); the library is not served here.
// a_2 = AudioRecordConfig.Default(audioSource, audioEncoding, channelMask, frequency), with the
// android.media.AudioFormat / MediaRecorder.AudioSource constants.
package lm;

import android.media.AudioFormat;

public class c_2 {
    final int audioSource;
    final int audioEncoding;
    final int channelMask;
    final int frequency;

    c_2(int audioSource, int audioEncoding, int channelMask, int frequency) {
        this.audioSource = audioSource;
        this.audioEncoding = audioEncoding;
        this.channelMask = channelMask;
        this.frequency = frequency;
    }

    int channels() {
        return channelMask == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    int bitsPerSample() {
        return audioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    public static class a_2 extends c_2 {
        public a_2(int audioSource, int audioEncoding, int channelMask, int frequency) {
            super(audioSource, audioEncoding, channelMask, frequency);
        }
    }
}
