/*
 * Result codes for setting card data; value() and fromValue() convert to and from the exact
 * constant name.
 */
package sibs.hcesdk.implementlib.services.model;

public enum SetCardResultStatusEnum {
    OK,
    WRONG_STATE,
    CARD_NOT_FOUND,
    UNKNOWN_DE,
    DE_WRONG_LEN,
    CARD_CVM_LIMIT_OUT_OF_RANGE;

    public String value() { return name(); }

    public static SetCardResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }
}
