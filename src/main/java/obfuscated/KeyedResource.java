/*
 * Requires implementers of any resource type T to supply a string identifier through getId.
 */
package obfuscated;

public interface KeyedResource<T> {
  String getId();
}
