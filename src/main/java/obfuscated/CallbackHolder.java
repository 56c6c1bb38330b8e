/*
 * A Callbacks.Callback that only carries a public AppCompatDelegateImpl reference.
 */
package obfuscated;

public class CallbackHolder implements Callbacks.Callback {
    public AppCompatDelegateImpl delegate;
}
