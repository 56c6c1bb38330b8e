/*
 * Holds the mandate key and service operation player code for rejecting an authentication. These
 * are the fields of ConfirmAuthenticationRequest1 without the PIN and touch flag.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class RejectAuthenticationRequest1
{

    public String mandateKey;
    public String serviceOperationPlayerCode;

    public String getMandateKey() {
        return mandateKey;
    }

    public String getServiceOperationPlayerCode() {
        return serviceOperationPlayerCode;
    }

    /**
     * Returns the stored key, matching the setter in ConfirmAuthenticationRequest1.
     */
    public String setMandateKey(String mandateKey) {
        this.mandateKey = mandateKey;
        return mandateKey;
    }

    public void setServiceOperationPlayerCode(String serviceOperationPlayerCode) {
        this.serviceOperationPlayerCode = serviceOperationPlayerCode;
    }
}
