/*
 * Declares a listener whose single method receives one Number value.
 */
package callbacks;

public interface NumberListener {
    void accept(Number value);
}
