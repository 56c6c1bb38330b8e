package obfuscated;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Checks a typed e-mail address: value is the text without surrounding blanks, or null for none,
 * and EMAIL_PATTERN the form an address must have.
 */
public class EmailValidator {

    public static final Pattern EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;

    public final String value;

    public EmailValidator(String text) {
        String trimmed = text == null ? null : text.trim();
        this.value = trimmed == null || trimmed.isEmpty() ? null : trimmed;
    }
}
