/*
 * Filters each typed character against a fixed set and asks the keyboard for its e-mail layout.
 */
package obfuscated;

import android.content.Context;
import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only the characters of an e-mail address be typed, with the e-mail keyboard.
 */
public class EmailKeyListener extends NumberKeyListener {

    /**
     * Only letters of both cases, digits and @ . _ - + get through; a space or any other symbol is
     * dropped by NumberKeyListener's filter.
     */
    private static final char[] ACCEPTED = ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            + "0123456789@._-+").toCharArray();

    public final Context context;

    public EmailKeyListener(Context context) {
        this.context = context;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        // The e-mail variation only shapes the soft keyboard; getAcceptedChars still decides which
        // characters are kept.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }
}
