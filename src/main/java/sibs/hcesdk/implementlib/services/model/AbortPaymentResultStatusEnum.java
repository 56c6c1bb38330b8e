/*
 * Lists the abort-payment result codes. value() returns a constant's name, and fromValue turns
 * that exact name back into the constant.
 */
package sibs.hcesdk.implementlib.services.model;

public enum AbortPaymentResultStatusEnum {

    OK;

    public String value() {
        return name();
    }

    public static AbortPaymentResultStatusEnum fromValue(String v) {
        // valueOf is case-sensitive. An unknown name throws IllegalArgumentException, and null
        // throws NullPointerException.
        return valueOf(v);
    }

}
