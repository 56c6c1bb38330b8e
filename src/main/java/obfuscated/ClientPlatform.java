/*
 * Declares client platform kinds, each with an integer code.
 */
package obfuscated;

public abstract class ClientPlatform {

    public enum Kind {
        UNKNOWN(0),
        ANDROID_FIREBASE(23),
        ;
        Kind(int value) {}
    }
}
