package sibs.hcesdk.implementlib.services.model;

/**
 * NFC-disable results, OK or WRONG_STATE, converted through constant names.
 */
public enum DisableNFCResultStatusEnum {

    OK,
    WRONG_STATE;



    public String value() {
        return name();
    }



    public static DisableNFCResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
