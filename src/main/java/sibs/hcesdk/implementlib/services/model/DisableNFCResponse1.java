/*
 * Holds the NFC-disable result status, which is null until set.
 */
package sibs.hcesdk.implementlib.services.model;

public class DisableNFCResponse1 {


    public DisableNFCResultStatusEnum resultStatus;


    public DisableNFCResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(DisableNFCResultStatusEnum value) {
        this.resultStatus = value;
    }

}
