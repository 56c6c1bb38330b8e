package sibs.hcesdk.implementlib.services.model;

/**
 * Lists the three card states used by CardStatusInfo, converting to and from their exact constant
 * names.
 */
public enum CardStateEnum {

    SELECTABLE,
    SELECTED,
    INITIATED;


    public String value() {
        return name();
    }


    public static CardStateEnum fromValue(String v) {
        return valueOf(v);
    }



}
