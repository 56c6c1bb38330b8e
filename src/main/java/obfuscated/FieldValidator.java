package obfuscated;

/**
 * Input checks of the MB WAY SDK tasks.
 */
public final class FieldValidator {

    private FieldValidator() {
    }

    /**
     * True when every value is non-null and non-empty; one null or "" entry makes it false.
     */
    public static boolean allFilled(String[] values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
