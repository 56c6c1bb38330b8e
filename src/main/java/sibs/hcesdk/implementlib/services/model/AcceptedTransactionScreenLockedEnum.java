/*
 * Defines the result codes for the screen-locked acceptance call. value() and fromValue convert
 * between a constant and its exact name.
 */
package sibs.hcesdk.implementlib.services.model;

public enum AcceptedTransactionScreenLockedEnum {

    OK;

    public String value() {
        return name();
    }

    public static AcceptedTransactionScreenLockedEnum fromValue(String v) {
        return valueOf(v);
    }


}
