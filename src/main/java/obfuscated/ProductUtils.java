package obfuscated;

/**
 * Helpers for the bank products offered in the selectors (TermDepositProduct).
 */
public final class ProductUtils {

    private ProductUtils() {
    }

    /** The product's code and sub-code, which together identify it. */
    public static String getIdentifier(TermDepositProduct product) {
        return StringUtils.objectToString(product.fields.get("ProductCode")) + StringUtils.objectToString(product.fields.get("ProductSubCode"));
    }
}
