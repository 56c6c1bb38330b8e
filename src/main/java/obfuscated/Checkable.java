/*
 * Declares one yes-or-no validity check for implementing types.
 */
package obfuscated;

public interface Checkable {
    boolean isValid();
}
