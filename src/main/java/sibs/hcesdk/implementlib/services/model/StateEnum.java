/*
 * Four named states; fromValue throws IllegalArgumentException for any text that is not an exact
 * constant name.
 */
package sibs.hcesdk.implementlib.services.model;

public enum  StateEnum {
    INSTALLED,
    ACTIVATED,
    PROVISIONED,
    NFC_DISABLED;

    public String value() { return name(); }

    public static StateEnum fromValue(String v) {
        return valueOf(v);
    }
}
