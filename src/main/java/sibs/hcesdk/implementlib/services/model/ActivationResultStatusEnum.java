package sibs.hcesdk.implementlib.services.model;

/**
 * Enumerates activation outcomes, with OK, a general WRONG_STATE code, and STARTACT_ and CONFIG_
 * groups of failure codes. value() and fromValue round-trip through the constant name.
 */
public enum ActivationResultStatusEnum {

    OK,
    WRONG_STATE,
    STARTACT_ERROR,
    STARTACT_WRONG_REQID,
    STARTACT_CFAILED,
    STARTACT_CICA_FAILED,
    CONFIG_ERROR,
    CONFIG_WRONG_REQID,
    CONFIG_CTS_FAILED,
    CONFIG_KEKSIGN_FAILED,
    CONFIG_KEKKCV_FAILED;



    public String value() {
        return name();
    }


    /**
     * Exact, case-sensitive match; for example "CONFIG_ERROR" maps to CONFIG_ERROR, while
     * "config_error" throws IllegalArgumentException.
     */
    public static ActivationResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }

}
