// Stand-in for PRDownloader (obfuscated n4.g_2), the download library, which is not served here.
// c(Context) = initialize, b(url, dirPath, fileName) = download(...) giving the request builder.
// pause/resume/cancel take the id that the request's start (u4.a_2.K) returned.
package n4;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class g_2 {

    static final Map<Integer, u4.a_2> requests = new ConcurrentHashMap<>();
    static final AtomicInteger lastId = new AtomicInteger();

    /** initialize: nothing to set up here. */
    public static void c(Context context) {
    }

    /** download: the request's a() (build) gives the request itself. */
    public static u4.a_2 b(String url, String dirPath, String fileName) {
        return new u4.a_2(url, dirPath, fileName);
    }

    public static int register(u4.a_2 request) {
        int id = lastId.incrementAndGet();
        requests.put(id, request);
        return id;
    }

    public static void unregister(int id) {
        requests.remove(id);
    }

    public static void pause(int id) {
        u4.a_2 request = requests.get(id);
        if (request != null) request.pause();
    }

    public static void resume(int id) {
        u4.a_2 request = requests.get(id);
        if (request != null) request.resume();
    }

    public static void cancel(int id) {
        u4.a_2 request = requests.get(id);
        if (request != null) request.cancel();
    }
}
