/*
 * Builds the request record for simulating a domestic transfer. It sets the root element name,
 * registers 22 field keys, marks six of them as required, and then stores each constructor
 * argument under its key.
 */
package obfuscated;

public class DomesticTransferSimulationInput extends CommonServiceInputRecord {

    public DomesticTransferSimulationInput(
            final CommonServiceInput commonServiceInput,
            final Integer sourceAccountId,
            final Long targetAccountNumber,
            final String targetAccountNib,
            final String sourceAccountDescription,
            final String targetAccountDescription,
            final Double transferAmount,
            final String currency,
            final String beneficiaryName,
            final String address,
            final String postalCode,
            final String city,
            final Boolean internal,
            final String beneficiaryId,
            final String dtend,
            final String dtvalue,
            final Boolean flagUtilDate,
            final String periodCode,
            final Integer recurrence,
            final String operationType,
            final Boolean remaining,
            final Boolean standingorder,
            final String transferType) {
        super(commonServiceInput);
        this.rootElement = "DomesticTransferSimulationInput";
        // Registering each key with null before any value is assigned means the key is present in
        // fields even when its argument is null.
        this.fields.put("AccountSequence", null);
        this.fields.put("TargetAccountNumber", null);
        this.fields.put("TargetAccountNIB", null);
        this.fields.put("SourceAccountDescription", null);
        this.fields.put("TargetAccountDescription", null);
        this.fields.put("Amount", null);
        this.fields.put("Currency", null);
        this.fields.put("BeneficiaryName", null);
        this.fields.put("Address", null);
        this.fields.put("PostalCode", null);
        this.fields.put("City", null);
        this.fields.put("InternalTransfer", null);
        this.fields.put("BeneficiaryId", null);
        this.fields.put("TransferEndDate", null);
        this.fields.put("TransferStartDate", null);
        this.fields.put("FlagUtilDate", null);
        this.fields.put("PeriodCode", null);
        this.fields.put("Repetition", null);
        this.fields.put("ProductType", null);
        this.fields.put("NotEnd", null);
        this.fields.put("IsStandingOrder", null);
        this.fields.put("TransferType", null);
        // Only AccountSequence, TargetAccountNumber, TargetAccountNIB, SourceAccountDescription,
        // TransferType and Amount are required; the constructor does not reject null for them, it
        // only records their names.
        this.requiredFields.add("AccountSequence");
        this.requiredFields.add("TargetAccountNumber");
        this.requiredFields.add("TargetAccountNIB");
        this.requiredFields.add("SourceAccountDescription");
        this.requiredFields.add("TransferType");
        this.requiredFields.add("Amount");
        // Several keys differ from their parameter names: sourceAccountId fills AccountSequence,
        // internal fills InternalTransfer, dtvalue fills TransferStartDate, dtend fills
        // TransferEndDate, recurrence fills Repetition, operationType fills ProductType, remaining
        // fills NotEnd and standingorder fills IsStandingOrder.
        this.fields.put("AccountSequence", sourceAccountId);
        this.fields.put("TargetAccountNumber", targetAccountNumber);
        this.fields.put("TargetAccountNIB", targetAccountNib);
        this.fields.put("SourceAccountDescription", sourceAccountDescription);
        this.fields.put("TargetAccountDescription", targetAccountDescription);
        // Amount keeps the caller's Double as given; nothing here rounds it or checks it against
        // Currency, which is stored separately below.
        this.fields.put("Amount", transferAmount);
        this.fields.put("Currency", currency);
        this.fields.put("BeneficiaryName", beneficiaryName);
        this.fields.put("Address", address);
        this.fields.put("PostalCode", postalCode);
        this.fields.put("City", city);
        this.fields.put("InternalTransfer", internal);
        this.fields.put("BeneficiaryId", beneficiaryId);
        this.fields.put("TransferEndDate", dtend);
        this.fields.put("TransferStartDate", dtvalue);
        this.fields.put("FlagUtilDate", flagUtilDate);
        this.fields.put("PeriodCode", periodCode);
        this.fields.put("Repetition", recurrence);
        this.fields.put("ProductType", operationType);
        this.fields.put("NotEnd", remaining);
        this.fields.put("IsStandingOrder", standingorder);
        // Each put replaces the null placed earlier under the same key, so this second pass adds
        // no new keys to fields.
        this.fields.put("TransferType", transferType);
    }
}
