package sibs.hcesdk.implementlib.services.model;

/**
 * NFC-enable results, OK or WRONG_STATE, converted through constant names.
 */
public enum EnableNFCResultStatusEnum {

    OK,
    WRONG_STATE;


    public String value() {
        return name();
    }


    public static EnableNFCResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
