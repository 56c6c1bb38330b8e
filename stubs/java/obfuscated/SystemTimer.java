// Stand-in for the fourth dependency of datatransport's runtime, as the copy ServiceFactory names its provider type.
package obfuscated;

/**
 * Type with no members in use.
 */
public interface SystemTimer {
}
