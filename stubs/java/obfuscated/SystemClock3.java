// Stand-in for the third dependency of datatransport's runtime, as the copy ServiceFactory names its provider type.
package obfuscated;

/**
 * Type with no members in use.
 */
public interface SystemClock3 {
}
