/*
 * Enumerates result statuses; value returns the constant name and fromValue maps it back, throwing
 * IllegalArgumentException for any unknown name.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public enum CommonErrorStatusEnum {

    OK,
    WRONG_STATE,
    COMM_ERROR,
    ERROR,
    CODACT_EMPTY,
    SEC_ERROR;

    public final String value() {
        return name();
    }

    public static CommonErrorStatusEnum fromValue(String v) {
        return valueOf(v);
    }
}
