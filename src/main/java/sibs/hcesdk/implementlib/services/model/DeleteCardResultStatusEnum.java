package sibs.hcesdk.implementlib.services.model;

/**
 * Delete-card outcomes: OK, two OK variants and CARD_NOT_FOUND, converted through constant names.
 */
public enum DeleteCardResultStatusEnum {

    OK,
    OK_NOCARDS,
    OK_NOSELECTED,
    CARD_NOT_FOUND;



    public String value() {
        return name();
    }



    public static DeleteCardResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
