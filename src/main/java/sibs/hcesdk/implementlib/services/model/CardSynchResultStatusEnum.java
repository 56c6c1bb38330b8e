package sibs.hcesdk.implementlib.services.model;

/**
 * Overall sync result codes, converted to and from their exact constant names.
 */
public enum CardSynchResultStatusEnum {

    OK,
    CARD_PROVISION_INCOMPLETE,
    WRONG_STATE;




    public String value() {
        return name();
    }


    public static CardSynchResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }


}
