/*
 * Wraps another request body so its bytes pass through a counting sink on the way out, reporting
 * the running count against the declared length after each write.
 */
package app.common;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Sends a request body as it is and tells the listener how many of its bytes are written. */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        void onRequestProgress(long uploaded, long total);
    }

    private final RequestBody body;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; an OkHttp body returns -1 here when its length is unknown, and
        // that -1 is then reported as the total.
        long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long uploaded;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                uploaded += byteCount;
                // Example: writes of 6000 then 4000 bytes of a 10000-byte body report 6000/10000,
                // then 10000/10000.
                listener.onRequestProgress(uploaded, total);
            }
        });
        body.writeTo(counting);
        // Okio.buffer keeps bytes until flushed; without this the tail would never reach the real
        // sink.
        counting.flush();
    }
}
