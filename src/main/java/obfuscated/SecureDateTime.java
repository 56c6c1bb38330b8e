package obfuscated;

import java.util.Date;

/**
 * The clock that the 3-D Secure countdown (CountdownAnimator, Custom3DSecureDialog) measures
 * purchase deadlines against.
 */
public final class SecureDateTime {
    private static final SecureDateTime instance = new SecureDateTime();

    public static SecureDateTime getInstance() {
        return instance;
    }

    /** The current time in milliseconds since the epoch. */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** The current date, as the countdown logs it. */
    @Override
    public String toString() {
        return new Date(getCurrentTime()).toString();
    }
}
