package sibs.hcesdk.implementlib.services.model;

/**
 * Select-card outcomes: OK, WRONG_STATE or CARD_NOT_FOUND, converted through constant names.
 */
public enum SelectCardResultStatusEnum {

    OK,
    WRONG_STATE,
    CARD_NOT_FOUND;




    public String value() {
        return name();
    }



    public static SelectCardResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }


}
