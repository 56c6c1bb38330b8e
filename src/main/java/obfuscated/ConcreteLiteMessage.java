/*
 * A final subclass of BaseCollection that adds no members.
 */
package obfuscated;

public final class ConcreteLiteMessage extends BaseCollection {}
