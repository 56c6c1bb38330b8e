// Stand-in for Tink's KeysetWriter under the name KeysetStorage, as KeysetPreferences implements it;
// the copy declares none of its writes.
package obfuscated;

public interface KeysetStorage {
}
