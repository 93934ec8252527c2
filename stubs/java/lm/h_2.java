// Stand-in for OmRecorder's Recorder (obfuscated lm.h_2, the WAV recorder); the library is not
// served here. No device is read: the recorder counts the time it runs (between start/resume and
// pause/stop) and at stop writes a valid PCM WAV file holding that much silence, in the config's
// rate, channels and sample size, passing each written chunk to the transport's listener.
package lm;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class h_2 {

    private final f_2 transport;
    private final File file;
    private long recordedMs;
    private long runningSince = -1;

    h_2(f_2 transport, File file) {
        this.transport = transport;
        this.file = file;
    }

    /** startRecording */
    public void c() {
        recordedMs = 0;
        runningSince = SystemClock.uptimeMillis();
    }

    /** pauseRecording */
    public void d() {
        if (runningSince >= 0) recordedMs += SystemClock.uptimeMillis() - runningSince;
        runningSince = -1;
    }

    /** resumeRecording */
    public void b() {
        if (runningSince < 0) runningSince = SystemClock.uptimeMillis();
    }

    /** stopRecording: writes the file. */
    public void a() throws IOException {
        d();
        c_2 config = transport.source.config;
        int blockAlign = config.channels() * config.bitsPerSample() / 8;
        long dataBytes = recordedMs * config.frequency / 1000 * blockAlign;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) config.channels())
                .putInt(config.frequency).putInt(config.frequency * blockAlign).putShort((short) blockAlign)
                .putShort((short) config.bitsPerSample()).put("data".getBytes()).putInt((int) dataBytes);
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            byte[] silence = new byte[8192];
            if (config.bitsPerSample() == 8) Arrays.fill(silence, (byte) 0x80);
            for (long left = dataBytes; left > 0; ) {
                int n = (int) Math.min(silence.length, left);
                out.write(silence, 0, n);
                left -= n;
                if (transport.listener != null) transport.listener.a(new b_2(silence, n));
            }
        }
    }
}
