/*
 * Describes one pending operation by its amount, currency code, description, merchant name,
 * service operation code and service operation type code. Each field has a getter and setter that
 * pass values through unchanged.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

public class PendingOperationObject
{

    /**
     * Amount and currency code are boxed Integers that read as null until set. The type code
     * further down is a String, unlike the Integer operationTypeCode in ActivityObject, so the two
     * cannot be compared directly.
     */
    public Integer amount;
    public Integer currencyCode;
    public String description;
    public String merchantName;
    public String serviceOperationCode;
    public String serviceOperationTypeCode;

    public Integer getAmount() {
        return amount;
    }

    public Integer getCurrencyCode() {
        return currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getServiceOperationCode() {
        return serviceOperationCode;
    }

    public String getServiceOperationTypeCode() {
        return serviceOperationTypeCode;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setCurrencyCode(Integer currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setServiceOperationCode(String serviceOperationCode) {
        this.serviceOperationCode = serviceOperationCode;
    }

    public void setServiceOperationTypeCode(String serviceOperationTypeCode) {
        this.serviceOperationTypeCode = serviceOperationTypeCode;
    }
}
