/*
 * Contract for content that accepts a typed value callback and resolves key paths, at a given
 * depth, into an accumulator list.
 */
package obfuscated;

import com.airbnb.lottie.model.KeyPath;

import java.util.List;

public interface KeyPathResolvable {
    <T> void setValueCallback(T property, ValueCallback2<T> callback);

    void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath);
}
