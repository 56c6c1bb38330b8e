/*
 * Has the same field names and types as PaymentEntityObject, so each entity from the reply maps
 * onto it field by field.
 */
package sibs.intra.sw.mbwaysdk.model;

/**
 * A payment entity found by searchPaymentsEntities.
 */
public class PaymentEntityData {
    public String paymentEntityCode;
    public String paymentEntityName;
    public String paymentEntityContacts;
    public String paymentEntityImageUri;
    public String paymentEntityUriDetails;
    public Boolean paymentEntityUrgencyFlag;
}
