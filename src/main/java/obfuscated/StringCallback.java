/*
 * Callback that receives one String result through onResult.
 */
package obfuscated;

public interface StringCallback {
    void onResult(String value);
}
