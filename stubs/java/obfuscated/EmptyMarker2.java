// Stand-in for the Lottie type that the copy ItemFactory makes, as the copies in obfuscated call it
// (EmptyMarker2); no member of it is called.
package obfuscated;

/**
 * What an {@link ItemFactory} makes from a record.
 */
public interface EmptyMarker2 {
}
