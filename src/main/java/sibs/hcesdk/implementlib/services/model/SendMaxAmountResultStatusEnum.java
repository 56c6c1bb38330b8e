package sibs.hcesdk.implementlib.services.model;

/**
 * Single send-max-amount result code, converted through its constant name.
 */
public enum  SendMaxAmountResultStatusEnum {

    OK;


    public String value() {
        return name();
    }


    public static SendMaxAmountResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
