/*
 * Declares a callback whose single method receives two Number values together.
 */
package callbacks;

public interface NumberPairCallback {
    void accept(Number first, Number second);
}
