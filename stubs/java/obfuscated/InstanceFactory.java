// Stand-in for protobuf-lite's NewInstanceSchema, as the copy MutableInstanceFactory implements it.
package obfuscated;

/**
 * Creates a new mutable instance of a message from its default instance.
 */
public interface InstanceFactory {
    Object newMutableInstance(Object defaultInstance);
}
