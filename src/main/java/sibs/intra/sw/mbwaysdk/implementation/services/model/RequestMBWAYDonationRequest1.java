/*
 * Built by MBWayWebService.requestMBWAYDonation from its six arguments in the same order, then
 * serialised as the body of service 13.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Body of the wallet's requestMBWAYDonation service. The amounts are in cents and may be null.
 */
public class RequestMBWAYDonationRequest1
{
    public String paymentEntityCode;
    public String paymentReference;
    public String alias;
    /**
     * Boxed so that an amount can be left unset; for example, 1050 stands for 10.50.
     */
    public Integer amount;
    public Integer maxAmount;
    public String acceptedEntity;

    public RequestMBWAYDonationRequest1(String paymentEntityCode, String paymentReference, String alias,
                                        Integer amount, Integer maxAmount, String acceptedEntity) {
        this.paymentEntityCode = paymentEntityCode;
        this.paymentReference = paymentReference;
        this.alias = alias;
        this.amount = amount;
        this.maxAmount = maxAmount;
        this.acceptedEntity = acceptedEntity;
    }
}
