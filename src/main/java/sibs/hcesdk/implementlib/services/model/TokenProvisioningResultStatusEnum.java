/*
 * Eleven result codes for token provisioning, OK plus errors grouped under STARTACT_ and CONFIG_
 * prefixes; value() and fromValue() use the exact constant name.
 */
package sibs.hcesdk.implementlib.services.model;

public enum TokenProvisioningResultStatusEnum {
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

    public static TokenProvisioningResultStatusEnum fromValue(String v) {
        return valueOf(v);
    }
}
