package sibs.hcesdk.implementlib.services.model;

/**
 * PIN-entry outcomes (OK, cancelled, error), converted to and from exact constant names.
 */
public enum PINEntryResultEnum {

    PIN_ENTRY_OK,
    PIN_ENTRY_CANCELLED,
    PIN_ENTRY_ERROR;

    public String value() {
        return name();
    }


    public static PINEntryResultEnum fromValue(String v) {
        return valueOf(v);
    }

}
