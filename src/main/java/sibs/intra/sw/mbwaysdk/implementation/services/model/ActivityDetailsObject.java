/*
 * Holds the detail view of one activity: it inherits every summary field and accessor of
 * ActivityObject and adds fee, code, destination, mandate, public-sector payment reference and
 * referenced-operation fields. Each added field is public, and its getter returns it unchanged,
 * except the destination list, which is created on first read. Values are boxed types, so any
 * field left unset reads as null rather than as zero or false.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailsObject
    extends ActivityObject
{

    public String appliedFee;
    public String codeCiphered;
    /**
     * The list is filled through the reference returned by getDestinationList or by assigning the
     * public field; there is no setter for it in this class.
     */
    public List<OperationPlayerObject> destinationList;
    public String idc;
    public Boolean hasReceipt;
    public Boolean isWithdrawalCodePlainText;
    public String mandateKey;
    public String publicSectorPaymentEntityCode;
    public String publicSectorPaymentReferenceCode;
    public Long publicSectorPaymentReferenceLimitDate;
    public Long referencedOperationDate;
    public TransferFeeObject transferFee;

    public String getAppliedFee() {
        return appliedFee;
    }

    public String getCodeCiphered() {
        return codeCiphered;
    }

    /**
     * Replaces a null list with a new empty ArrayList and stores it. The first call on a fresh
     * object therefore returns an empty, mutable list, and later calls return that same instance.
     * Reading the public field directly before this call still yields null.
     */
    public List<OperationPlayerObject> getDestinationList() {
        if (destinationList == null) {
            destinationList = new ArrayList<>();
        }
        return this.destinationList;
    }

    public String getIdc() {
        return idc;
    }

    public String getMandateKey() {
        return mandateKey;
    }

    public String getPublicSectorPaymentEntityCode() {
        return publicSectorPaymentEntityCode;
    }

    public String getPublicSectorPaymentReferenceCode() {
        return publicSectorPaymentReferenceCode;
    }

    public Long getPublicSectorPaymentReferenceLimitDate() {
        return publicSectorPaymentReferenceLimitDate;
    }

    public Long getReferencedOperationDate() {
        return referencedOperationDate;
    }

    public TransferFeeObject getTransferFee() {
        return transferFee;
    }

    /**
     * Returns the Boolean wrapper, so an unset flag comes back as null; using it in an if or
     * assigning it to a boolean unboxes it and throws NullPointerException.
     */
    public Boolean isHasReceipt() {
        return hasReceipt;
    }

    /**
     * Same wrapper rule as isHasReceipt: null means the flag was never set, and unboxing that null
     * throws.
     */
    public Boolean isIsWithdrawalCodePlainText() {
        return isWithdrawalCodePlainText;
    }

    public void setAppliedFee(String appliedFee) {
        this.appliedFee = appliedFee;
    }

    public void setCodeCiphered(String codeCiphered) {
        this.codeCiphered = codeCiphered;
    }

    public void setHasReceipt(Boolean hasReceipt) {
        this.hasReceipt = hasReceipt;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public void setIsWithdrawalCodePlainText(Boolean isWithdrawalCodePlainText) {
        this.isWithdrawalCodePlainText = isWithdrawalCodePlainText;
    }

    public void setMandateKey(String mandateKey) {
        this.mandateKey = mandateKey;
    }

    public void setPublicSectorPaymentEntityCode(String publicSectorPaymentEntityCode) {
        this.publicSectorPaymentEntityCode = publicSectorPaymentEntityCode;
    }

    public void setPublicSectorPaymentReferenceCode(String publicSectorPaymentReferenceCode) {
        this.publicSectorPaymentReferenceCode = publicSectorPaymentReferenceCode;
    }

    public void setPublicSectorPaymentReferenceLimitDate(Long publicSectorPaymentReferenceLimitDate) {
        this.publicSectorPaymentReferenceLimitDate = publicSectorPaymentReferenceLimitDate;
    }

    public void setReferencedOperationDate(Long referencedOperationDate) {
        this.referencedOperationDate = referencedOperationDate;
    }

    public void setTransferFee(TransferFeeObject transferFee) {
        this.transferFee = transferFee;
    }
}
