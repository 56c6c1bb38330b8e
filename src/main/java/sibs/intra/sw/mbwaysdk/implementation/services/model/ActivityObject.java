/*
 * Carries the summary fields of one activity entry and is the base that ActivityDetailsObject
 * extends, so a details object can be passed wherever this type is expected. Every field is public
 * and paired with a getter and setter that store and return the value unchanged, with no
 * validation or conversion. All fields are boxed or reference types, so a field never set reads as
 * null, which differs from a zero amount or a false owner flag.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class ActivityObject
{

    /**
     * Amount is kept as a boxed Integer; unboxing a null amount into int throws
     * NullPointerException, so check for null before arithmetic.
     */
    public Integer amount;
    public String clientName;
    public Integer currencyCode;
    public Long date;
    public String description;
    public Long expirationDate;
    public Boolean isOperationOwner;
    public String merchantName;
    public String operationDisplayName;
    public String operationPlayerCode;
    /**
     * The state code is an Integer, while the status code on the next line is a String; the two
     * are separate fields and are set and read independently.
     */
    public Integer operationStateCode;
    public String operationStatusCode;
    public Integer operationTypeCode;
    /**
     * Paid amount is stored apart from amount and is not derived from it here; both are set
     * independently by whoever fills the object.
     */
    public Integer paidAmount;
    /**
     * Payload is held by reference, so changes made through the object returned by getPayload show
     * up in this activity.
     */
    public PayloadObject payload;
    public String serviceOperationCode;
    public String signalW;
    public Long statusDate;

    public Integer getAmount() {
        return amount;
    }

    public String getClientName() {
        return clientName;
    }

    public Integer getCurrencyCode() {
        return currencyCode;
    }

    public Long getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public Long getExpirationDate() {
        return expirationDate;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOperationDisplayName() {
        return operationDisplayName;
    }

    public String getOperationPlayerCode() {
        return operationPlayerCode;
    }

    public Integer getOperationStateCode() {
        return operationStateCode;
    }

    public String getOperationStatusCode() {
        return operationStatusCode;
    }

    public Integer getOperationTypeCode() {
        return operationTypeCode;
    }

    public Integer getPaidAmount() {
        return paidAmount;
    }

    public PayloadObject getPayload() {
        return payload;
    }

    public String getServiceOperationCode() {
        return serviceOperationCode;
    }

    public String getSignalW() {
        return signalW;
    }

    public Long getStatusDate() {
        return statusDate;
    }

    /**
     * The getter has a doubled prefix because the field itself is named isOperationOwner; it
     * returns the wrapper, so null means the flag was never set.
     */
    public Boolean isIsOperationOwner() {
        return isOperationOwner;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setCurrencyCode(Integer currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setIsOperationOwner(Boolean isOperationOwner) {
        this.isOperationOwner = isOperationOwner;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOperationDisplayName(String operationDisplayName) {
        this.operationDisplayName = operationDisplayName;
    }

    public void setOperationPlayerCode(String operationPlayerCode) {
        this.operationPlayerCode = operationPlayerCode;
    }

    public void setOperationStateCode(Integer operationStateCode) {
        this.operationStateCode = operationStateCode;
    }

    public void setOperationStatusCode(String operationStatusCode) {
        this.operationStatusCode = operationStatusCode;
    }

    public void setOperationTypeCode(Integer operationTypeCode) {
        this.operationTypeCode = operationTypeCode;
    }

    public void setPaidAmount(Integer paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPayload(PayloadObject payload) {
        this.payload = payload;
    }

    public void setServiceOperationCode(String serviceOperationCode) {
        this.serviceOperationCode = serviceOperationCode;
    }

    public void setSignalW(String signalW) {
        this.signalW = signalW;
    }

    public void setStatusDate(Long statusDate) {
        this.statusDate = statusDate;
    }
}
