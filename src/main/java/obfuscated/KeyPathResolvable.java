package obfuscated;

import java.util.List;

/**
 * Content addressable by a property path that can take value callbacks.
 */
public interface KeyPathResolvable {
    <T> void setValueCallback(T property, ValueCallback2<T> callback);

    void resolveKeyPath(PropertyPath keyPath, int depth, List<PropertyPath> accumulator, PropertyPath currentPartialKeyPath);
}
