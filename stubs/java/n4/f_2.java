// Stand-in for PRDownloader's OnStartOrResumeListener (obfuscated n4.f_2); the library is not served here.
package n4;

public interface f_2 {
    /** onStartOrResume */
    void a();
}
