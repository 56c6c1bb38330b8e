package sibs.hcesdk.implementlib.services.model;

/**
 * Per-card sync outcomes. Each constant carries an explicit string, and here that string equals
 * the constant's name. fromValue searches these strings, not valueOf, so the stored string is what
 * must match.
 */
public enum CardSynchStatusEnum {

    SYNC_CARD_OK("SYNC_CARD_OK"),
    SYNC_CARD_DELETED("SYNC_CARD_DELETED"),
    SYNC_CARD_SELECTED_DELETED("SYNC_CARD_SELECTED_DELETED"),
    SYNC_CARD_UPDATED("SYNC_CARD_UPDATED"),
    SYNC_CARD_WRONG_REQID("SYNC_CARD_WRONG_REQID"),
    SYNC_CARD_ID_WRONG("SYNC_CARD_ID_WRONG"),
    SYNC_CARD_NO_MORE_SPACE("SYNC_CARD_NO_MORE_SPACE"),
    SYNC_CARD_MISSING_DATA("SYNC_CARD_MISSING_DATA"),
    SYNC_CARD_UNKNOWN_TAG("SYNC_CARD_UNKNOWN_TAG"),
    SYNC_CARD_DE_WRONG_LEN("SYNC_CARD_DE_WRONG_LEN"),
    SYNC_CARD_DUPLICATED_CARD_ID("SYNC_CARD_DUPLICATED_CARD_ID"),
    SYNC_CARD_3DES_AC_KCV_FAILED("SYNC_CARD_3DES_AC_KCV_FAILED"),
    SYNC_CARD_OTHER_ERRORS("SYNC_CARD_OTHER_ERRORS");


    /**
     * Public and final, so callers can read it directly but it cannot change after construction.
     */
    public final String value;


    CardSynchStatusEnum(String v) {
        this.value = v;
    }


    public String value() {
        return this.value;
    }


    public static CardSynchStatusEnum fromValue(String v) {
        // Linear scan over every constant. For example, "SYNC_CARD_UPDATED" returns
        // SYNC_CARD_UPDATED, while "sync_card_updated" matches nothing.
        for (CardSynchStatusEnum c : CardSynchStatusEnum.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        // Reached when there is no match, including null input, because c.value.equals(null) is
        // false. The exception message is the input string itself.
        throw new IllegalArgumentException(v);
    }

}
