// Stand-in for Dagger's Preconditions (checkNotNull with a message), as the copies in obfuscated and
// the sibs injection factories call it. Dagger is not served; this is a plain stand-in.
package obfuscated;

public final class NullChecks {
    private NullChecks() {
    }

    /** Returns the reference, or throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
