/*
 * Declares a callback whose single method receives one Number value.
 */
package callbacks;

public interface NumberCallback {
    void accept(Number value);
}
