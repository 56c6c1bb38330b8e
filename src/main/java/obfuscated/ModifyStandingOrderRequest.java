/*
 * Builds one modify-standing-order request record. The constructor passes the common envelope to
 * the base class, names the root element and stores each argument under its element name in the
 * fields map, whose insertion order is the order of the puts. Four of the entries are marked
 * required; every other value may be left null.
 */
package obfuscated;

/**
 * Changes a standing order of an account: the order's fields as StandingOrderDetail holds them,
 * with the credentials; the proxy reads AccountSequence for the path.
 */
public class ModifyStandingOrderRequest extends CommonServiceInputRecord {
    /**
     * Numbers and flags are boxed types, so any of them can be passed as null and is then stored
     * as null.
     */
    public ModifyStandingOrderRequest(CommonServiceInput commonServiceInput,
            SecurityCredentials securityCredentials,
            Integer accountSequence, String transferId, String telephoneLineOrder, String orderName,
                    String beneficiaryName,
            String transferEndDate, Boolean flagUtilDate, String orderType,
                    Short balancePercentTransfer, Short operationCode,
            Double amount, String currency, String validateBalance, String orderValueDate,
                    String emitterReference,
            String refMovOrder, Boolean urgent, String targetAccountDescription1,
                    String targetAccountDescription2,
            Boolean notEnd) {
        super(commonServiceInput);
        this.rootElement = "ModifyStandingOrderExecutionInput";
        this.fields.put("SecurityCredentials", securityCredentials);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("TransferId", transferId);
        // Map keys are the element names and do not always match the parameter names:
        // telephoneLineOrder is stored as TelefoneLineOrder and balancePercentTransfer as
        // BalancePercenTraf, so a lookup must use the key as written here.
        this.fields.put("TelefoneLineOrder", telephoneLineOrder);
        this.fields.put("OrderName", orderName);
        this.fields.put("BeneficiaryName", beneficiaryName);
        this.fields.put("TransferEndDate", transferEndDate);
        this.fields.put("FlagUtilDate", flagUtilDate);
        this.fields.put("OrderType", orderType);
        this.fields.put("BalancePercenTraf", balancePercentTransfer);
        this.fields.put("OperationCode", operationCode);
        this.fields.put("Amount", amount);
        this.fields.put("Currency", currency);
        this.fields.put("ValidateBalance", validateBalance);
        this.fields.put("OrderValueDate", orderValueDate);
        this.fields.put("EmitterReference", emitterReference);
        this.fields.put("RefMovOrder", refMovOrder);
        this.fields.put("Urgent", urgent);
        this.fields.put("TargetAccountDescription1", targetAccountDescription1);
        this.fields.put("TargetAccountDescription2", targetAccountDescription2);
        this.fields.put("NotEnd", notEnd);
        // Only these four are added to requiredFields, whatever values they hold; null is still
        // stored for them if the caller passes null.
        this.requiredFields.add("SecurityCredentials");
        this.requiredFields.add("AccountSequence");
        this.requiredFields.add("TransferId");
        this.requiredFields.add("Amount");
    }
}
