/*
 * A final, concrete subclass that adds nothing to BaseCollection.
 */
package obfuscated;

public final class ConcreteCollection extends BaseCollection {}
