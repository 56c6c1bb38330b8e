/*
 * Callback taking a TransportContext item together with an integer value.
 */
package obfuscated;

public interface ItemCallback {
    void onItem(TransportContext item, int value);
}
