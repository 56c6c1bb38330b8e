/*
 * Single OK result code, converted to and from text by its constant name.
 */
package sibs.hcesdk.implementlib.services.model;

public enum UserAuthenticatedResultStatusEnum {
    OK;

    public String value() {
        return name();
    }

    public static UserAuthenticatedResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
