package sibs.hcesdk.implementlib;

/**
 * Marker of the contactless session: CardService creates the one instance with the first command
 * APDU it receives. The APDUs themselves are processed by the native card application.
 */
public final class ApduProcessor {
    public static ApduProcessor instance;

    public ApduProcessor() {
    }
}
