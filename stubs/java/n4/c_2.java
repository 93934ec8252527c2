// Stand-in for PRDownloader's OnDownloadListener (obfuscated n4.c_2); the library is not served here.
package n4;

public interface c_2 {
    /** onError */
    void a(a_2 error);

    /** onDownloadComplete */
    void b();
}
