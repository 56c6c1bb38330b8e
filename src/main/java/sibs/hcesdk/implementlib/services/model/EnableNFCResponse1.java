/*
 * Holds the NFC-enable result status, which is null until set.
 */
package sibs.hcesdk.implementlib.services.model;

public class EnableNFCResponse1 {


    public EnableNFCResultStatusEnum resultStatus;


    public EnableNFCResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(EnableNFCResultStatusEnum value) {
        this.resultStatus = value;
    }

}
