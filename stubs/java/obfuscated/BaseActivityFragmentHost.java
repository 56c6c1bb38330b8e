// Stand-in for the base class that the unattributed copies EmptyFragment, EmptyBaseFragment and PendingAuthFlow extend; nothing of it is called.
package obfuscated;

/**
 * Base class with no members in use.
 */
public abstract class BaseActivityFragmentHost {
}
