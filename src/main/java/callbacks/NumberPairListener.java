/*
 * Declares a listener whose single method receives two Number values together.
 */
package callbacks;

public interface NumberPairListener {
    void accept(Number first, Number second);
}
