package sibs.hcesdk.implementlib.services.model;

/**
 * Holds the single card-status result code; value() and fromValue convert through the constant
 * name.
 */
public enum CardStatusResultStatusEnum {

    OK;


    public String value() {
        return name();
    }


    public static CardStatusResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }


}
