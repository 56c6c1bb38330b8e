// Stand-in for the Java side of the app's native library "keys" (libkeys.so), which can't be had here.
// stubs/native/keys.c exports ApplicationManager's two native methods and hands each call to this class, which
// answers from a setting: the system properties keys.pr and keys.es (values in Base64 and plain text).
// keys.pr decodes to the max PIN-retry count as a digit (ApplicationManager reads its first byte as a character).
package standin;

public final class NativeKeys {
    private NativeKeys() {
    }

    public static String encryptionPR() {
        return System.getProperty("keys.pr", "Mw==");
    }

    public static String encryptionES() {
        return System.getProperty("keys.es", "local-body-signature-key");
    }
}
