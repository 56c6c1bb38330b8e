/*
 * Declares the MessageFactory interface, which has no methods or constants.
 */
package obfuscated;

public interface MessageFactory {
}
