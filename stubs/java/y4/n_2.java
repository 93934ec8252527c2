// Stand-in for the Facebook SDK's FacebookAuthorizationException (not served here; obfuscated
// y4.n_2).
package y4;

public class n_2 extends r_2 {
    public n_2(String message) {
        super(message);
    }
}
