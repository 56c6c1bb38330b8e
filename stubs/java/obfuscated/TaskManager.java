// Stand-in for the datatransport type that the copy ServiceComponent names as a provider's type; nothing of it is called.
package obfuscated;

/**
 * Type with no members in use.
 */
public interface TaskManager {
}
