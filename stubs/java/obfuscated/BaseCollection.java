// Stand-in for the base class that the unattributed copies ConcreteCollection, ConcreteLiteMessage and BaseHeaderFragment extend; nothing of it is called.
package obfuscated;

/**
 * Base class with no members in use.
 */
public abstract class BaseCollection {
}
