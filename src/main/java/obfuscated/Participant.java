/*
 * Enum with two constants, Me and Other.
 */
package obfuscated;

public enum  Participant {
     Me,
    Other;


}
