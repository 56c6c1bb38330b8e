/*
 * One entry of the searchPaymentEntities reply list, parsed by JsonParser; the getters return the
 * fields unchanged. It has the same six fields as PaymentEntityData.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * A payment entity as the wallet returns it (SearchPaymentEntitiesResponse1).
 */
public class PaymentEntityObject
{
    public String paymentEntityCode;
    public String paymentEntityName;
    public String paymentEntityContacts;
    public String paymentEntityImageUri;
    public String paymentEntityUriDetails;
    /**
     * A boxed Boolean, so an entry without the flag leaves it null, and unboxing it without a null
     * check would throw.
     */
    public Boolean paymentEntityUrgencyFlag;

    public String getPaymentEntityCode() {
        return paymentEntityCode;
    }

    public String getPaymentEntityName() {
        return paymentEntityName;
    }

    public String getPaymentEntityContacts() {
        return paymentEntityContacts;
    }

    public String getPaymentEntityImageUri() {
        return paymentEntityImageUri;
    }

    public String getPaymentEntityUriDetails() {
        return paymentEntityUriDetails;
    }

    /**
     * Returns the boxed value as stored, so it may be null.
     */
    public Boolean getPaymentEntityUrgencyFlag() {
        return paymentEntityUrgencyFlag;
    }
}
