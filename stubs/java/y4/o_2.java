// Stand-in for the Facebook SDK's FacebookCallback (not served here; obfuscated y4.o_2):
// a(result) = onSuccess, b(error) = onError.
package y4;

public interface o_2<T> {
    void a(T result);

    void onCancel();

    void b(r_2 error);
}
