// Stand-in for the Facebook SDK's FacebookException (not served here; obfuscated y4.r_2).
package y4;

public class r_2 extends RuntimeException {
    public r_2(String message) {
        super(message);
    }
}
