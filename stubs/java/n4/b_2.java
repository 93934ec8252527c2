// Stand-in for PRDownloader's OnCancelListener (obfuscated n4.b_2); the library is not served here.
// Callers implement it without methods, so onCancel has a default body.
package n4;

public interface b_2 {
    default void onCancel() {
    }
}
