// Stand-in for PRDownloader's OnPauseListener (obfuscated n4.d_2); the library is not served here.
package n4;

public interface d_2 {
    void onPause();
}
