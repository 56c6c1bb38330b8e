/*
 * Single clear-data result code, converted through its constant name.
 */
package sibs.hcesdk.implementlib.services.model;

public enum ClearDataResultStatusEnum {

    OK;


    public String value() {
        return name();
    }


    public static ClearDataResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
