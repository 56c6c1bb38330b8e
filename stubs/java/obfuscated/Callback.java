// Stand-in for lifecycle's Observer, as the biometric copies in obfuscated implement it (under the
// names onChanged, onResult and accept); it extends the served interface, so each can observe a
// LiveData.
package obfuscated;

import androidx.lifecycle.Observer;

/**
 * Observer of a LiveData value. An implementation overrides one of the three methods: onChanged,
 * onResult or accept; a change reaches it through the chain onChanged, onResult, accept.
 */
public interface Callback extends Observer<Object> {
    @Override
    default void onChanged(Object value) {
        onResult(value);
    }

    default void onResult(Object value) {
        accept(value);
    }

    default void accept(Object value) {
    }
}
