/*
 * Declares a listener that adds a callback carrying an int index to AccountListener.
 */
package obfuscated;

public interface IntCallback extends AccountListener {
    void onValueChanged(int index);
}
