// Stand-in for the Facebook SDK's GraphResponse (not served here; obfuscated y4.n0_2).
package y4;

public class n0_2 {
}
