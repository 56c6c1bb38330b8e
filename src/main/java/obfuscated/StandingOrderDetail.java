/*
 * Holds a standing-order detail response as named entries in the inherited fields map, under the
 * root element StandingOrderDetailOutput. The by-fields constructor seeds 29 keys with null and
 * marks 25 of them required. The getters read entries back, casting strings directly and passing
 * numeric and boolean entries through AppUtils converters. clone builds a new instance key by key
 * from those same reads instead of copying the object.
 */
package obfuscated;

/**
 * Extends BaseServiceOutput, which receives the CommonServiceOutput through super and supplies the
 * fields map and requiredFields list that this class fills in.
 */
public class StandingOrderDetail extends BaseServiceOutput
{
    // constructor by default
    public StandingOrderDetail ()
    {
        // Delegates with a null CommonServiceOutput, so a default instance still gets the root
        // element, the null-seeded keys and the required list from the by-fields constructor.
        this (null);
    }


    /**
     * Clone the content of this instance to a new object
     * @return an object of StandingOrderDetail
     */
    @Override
    public StandingOrderDetail clone () {
        // The clone gets whatever getCommonServiceOutput returns; this method makes no copy of it,
        // so any sharing depends on that getter.
        CommonServiceOutput csoClone = this.getCommonServiceOutput ();
        // Plain string entries are read with a direct cast. This throws ClassCastException if the
        // entry holds another type, and null passes through as null.
        String transferIdClone = (String) fields.get ("TransferId");
        String telefoneLineOrderClone = (String) fields.get ("TelefoneLineOrder");
        String orderNameClone = (String) fields.get ("OrderName");
        // Reading through a string getter gives the same result as a raw cast, because those
        // getters cast the entry the same way.
        String beneficiaryNameClone = (String) this.getBeneficiaryName ();
        String transferEndDateClone = (String) this.getTransferEndDate ();
        // Every numeric and boolean entry is read through an AppUtils converter, either directly
        // or through a getter such as getAmount or getIsEditableAmount. The clone therefore stores
        // the converted value, not the raw entry. For example, Amount is stored as whatever
        // AppUtils.getDoubleValue returns for that key.
        Boolean flagUtilDateClone = AppUtils.getBooleanValue (fields, "FlagUtilDate");
        String orderTypeClone = (String) fields.get ("OrderType");
        Short BalancePercenTrafClone = AppUtils.getShortValue (fields, "BalancePercenTraf");
        Short operationCodeClone = AppUtils.getShortValue (fields, "OperationCode");
        Double amountClone = (Double) this.getAmount ();
        String currencyClone = (String) this.getCurrency ();
        String validateBalanceClone = (String) fields.get ("ValidateBalance");
        String orderValueDateClone = (String) fields.get ("OrderValueDate");
        String emitterReferenceClone = (String) fields.get ("EmitterReference");
        String refMovOrderClone = (String) fields.get ("RefMovOrder");
        Boolean urgentClone = AppUtils.getBooleanValue (fields, "Urgent");
        String targetAccountDescription1Clone = (String) this.getTargetAccountDescription1 ();
        String targetAccountDescription2Clone = (String) this.getTargetAccountDescription2 ();
        // SourceAccount has no getter in this class, so it is read straight from the map, just
        // like TransferId, Status and StatusDesc.
        String sourceAccountClone = (String) fields.get ("SourceAccount");
        String targetAccountClone = (String) this.getTargetAccount ();
        String periodCodeClone = (String) this.getPeriodCode ();
        String transferStartDateClone = (String) this.getTransferStartDate ();
        Integer repetitionClone = (Integer) this.getRepetition ();
        Boolean isEditableAmountClone = (Boolean) this.getIsEditableAmount ();
        Boolean isEditableNotEndClone = (Boolean) this.getIsEditableNotEnd ();
        Boolean isEditableRepetitionClone = AppUtils.getBooleanValue (fields, "IsEditableRepetition");
        Boolean isEditableTransferEndDateClone = (Boolean) this.getIsEditableTransferEndDate ();
        String statusClone = (String) fields.get ("Status");
        String statusDescClone = (String) fields.get ("StatusDesc");

        // create the clone model (here we use fields to create a new instance instead of object cloning)
        StandingOrderDetail sodClone = new StandingOrderDetail (csoClone);
        // Each put replaces a null placeholder seeded by the constructor, so the clone ends up
        // with the same 29 keys as the source. The values are stored exactly as read above, with
        // no further copying.
        sodClone.fields.put ("TransferId", transferIdClone);
        sodClone.fields.put ("TelefoneLineOrder", telefoneLineOrderClone);
        sodClone.fields.put ("OrderName", orderNameClone);
        sodClone.fields.put ("BeneficiaryName", beneficiaryNameClone);
        sodClone.fields.put ("TransferEndDate", transferEndDateClone);
        sodClone.fields.put ("FlagUtilDate", flagUtilDateClone);
        sodClone.fields.put ("OrderType", orderTypeClone);
        sodClone.fields.put ("BalancePercenTraf", BalancePercenTrafClone);
        sodClone.fields.put ("OperationCode", operationCodeClone);
        sodClone.fields.put ("Amount", amountClone);
        sodClone.fields.put ("Currency", currencyClone);
        sodClone.fields.put ("ValidateBalance", validateBalanceClone);
        sodClone.fields.put ("OrderValueDate", orderValueDateClone);
        sodClone.fields.put ("EmitterReference", emitterReferenceClone);
        sodClone.fields.put ("RefMovOrder", refMovOrderClone);
        sodClone.fields.put ("Urgent", urgentClone);
        sodClone.fields.put ("TargetAccountDescription1", targetAccountDescription1Clone);
        sodClone.fields.put ("TargetAccountDescription2", targetAccountDescription2Clone);
        sodClone.fields.put ("SourceAccount", sourceAccountClone);
        sodClone.fields.put ("TargetAccount", targetAccountClone);
        sodClone.fields.put ("PeriodCode", periodCodeClone);
        sodClone.fields.put ("TransferStartDate", transferStartDateClone);
        sodClone.fields.put ("Repetition", repetitionClone);
        sodClone.fields.put ("IsEditableAmount", isEditableAmountClone);
        sodClone.fields.put ("IsEditableNotEnd", isEditableNotEndClone);
        sodClone.fields.put ("IsEditableRepetition", isEditableRepetitionClone);
        sodClone.fields.put ("IsEditableTransferEndDate", isEditableTransferEndDateClone);
        sodClone.fields.put ("Status", statusClone);
        sodClone.fields.put ("StatusDesc", statusDescClone);

        return sodClone;
    }


    // getters
    public String getRefMovOrder () {
        // String getters return the raw map entry with a cast. They give null both for a key that
        // was never filled and for one explicitly set to null.
        return (String) fields.get ("RefMovOrder");
    }

    public String getValidateBalance () {
        return (String) fields.get ("ValidateBalance");
    }

    public String getTargetAccount () {
        return (String) fields.get ("TargetAccount");
    }

    public String getTransferEndDate () {
        return (String) fields.get ("TransferEndDate");
    }

    public String getBeneficiaryName () {
        return (String) fields.get ("BeneficiaryName");
    }

    public Double getAmount () {
        // Numeric and boolean getters pass the whole map and the key to AppUtils. How an entry of
        // another type, such as text, becomes a Double, Integer, Short or Boolean is decided
        // there, not here.
        return AppUtils.getDoubleValue (fields, "Amount");
    }

    public String getTelefoneLineOrder () {
        return (String) fields.get ("TelefoneLineOrder");
    }

    public Integer getRepetition () {
        // Repetition comes back as an Integer from AppUtils.getIntegerValue, and clone stores that
        // Integer under the same key.
        return AppUtils.getIntegerValue (fields, "Repetition");
    }

    public String getOrderType () {
        return (String) fields.get ("OrderType");
    }

    public String getPeriodCode () {
        return (String) fields.get ("PeriodCode");
    }

    public String getOrderName () {
        return (String) fields.get ("OrderName");
    }

    public Boolean getUrgent () {
        return AppUtils.getBooleanValue (fields, "Urgent");
    }

    public String getEmitterReference () {
        return (String) fields.get ("EmitterReference");
    }

    public Short getOperationCode () {
        // OperationCode and BalancePercenTraf are both read as Short through
        // AppUtils.getShortValue, here and in clone.
        return AppUtils.getShortValue (fields, "OperationCode");
    }

    public Short getBalancePercenTraf () {
        return AppUtils.getShortValue (fields, "BalancePercenTraf");
    }

    public Boolean getIsEditableNotEnd () {
        return AppUtils.getBooleanValue (fields, "IsEditableNotEnd");
    }

    public String getTargetAccountDescription1 () {
        return (String) fields.get ("TargetAccountDescription1");
    }

    public Boolean getFlagUtilDate () {
        return AppUtils.getBooleanValue (fields, "FlagUtilDate");
    }

    public String getTargetAccountDescription2 () {
        return (String) fields.get ("TargetAccountDescription2");
    }

    public String getTransferStartDate () {
        return (String) fields.get ("TransferStartDate");
    }

    public String getOrderValueDate () {
        return (String) fields.get ("OrderValueDate");
    }

    public Boolean getIsEditableAmount () {
        return AppUtils.getBooleanValue (fields, "IsEditableAmount");
    }

    public String getCurrency () {
        return (String) fields.get ("Currency");
    }

    public Boolean getIsEditableTransferEndDate () {
        return AppUtils.getBooleanValue (fields, "IsEditableTransferEndDate");
    }


    // constructor by fields
    public StandingOrderDetail (CommonServiceOutput commonserviceoutput) {
        // Must come first. The puts below use fields and requiredFields from the base class, so
        // they need the base constructor to have created them; otherwise they would throw
        // NullPointerException.
        super (commonserviceoutput);
        rootElement = "StandingOrderDetailOutput";
        // Seeding each key with null makes all 29 names present in the map from the start. clone
        // later writes exactly this set of keys.
        fields.put ("TransferId", null);
        fields.put ("TelefoneLineOrder", null);
        fields.put ("OrderName", null);
        fields.put ("BeneficiaryName", null);
        fields.put ("TransferEndDate", null);
        fields.put ("FlagUtilDate", null);
        fields.put ("OrderType", null);
        fields.put ("BalancePercenTraf", null);
        fields.put ("OperationCode", null);
        fields.put ("Amount", null);
        fields.put ("Currency", null);
        fields.put ("ValidateBalance", null);
        fields.put ("OrderValueDate", null);
        fields.put ("EmitterReference", null);
        fields.put ("RefMovOrder", null);
        fields.put ("Urgent", null);
        fields.put ("TargetAccountDescription1", null);
        fields.put ("TargetAccountDescription2", null);
        fields.put ("SourceAccount", null);
        fields.put ("TargetAccount", null);
        fields.put ("PeriodCode", null);
        fields.put ("TransferStartDate", null);
        fields.put ("Repetition", null);
        fields.put ("IsEditableAmount", null);
        fields.put ("IsEditableNotEnd", null);
        fields.put ("IsEditableRepetition", null);
        fields.put ("IsEditableTransferEndDate", null);
        fields.put ("Status", null);
        fields.put ("StatusDesc", null);
        // 25 keys are required. TransferEndDate, TransferStartDate, Status and StatusDesc are
        // seeded above but left out of this list.
        requiredFields.add ("TransferId");
        requiredFields.add ("TelefoneLineOrder");
        requiredFields.add ("OrderName");
        requiredFields.add ("BeneficiaryName");
        requiredFields.add ("FlagUtilDate");
        requiredFields.add ("OrderType");
        requiredFields.add ("BalancePercenTraf");
        requiredFields.add ("OperationCode");
        requiredFields.add ("Amount");
        requiredFields.add ("Currency");
        requiredFields.add ("ValidateBalance");
        requiredFields.add ("OrderValueDate");
        requiredFields.add ("EmitterReference");
        requiredFields.add ("RefMovOrder");
        requiredFields.add ("Urgent");
        requiredFields.add ("TargetAccountDescription1");
        requiredFields.add ("TargetAccountDescription2");
        requiredFields.add ("SourceAccount");
        requiredFields.add ("TargetAccount");
        requiredFields.add ("PeriodCode");
        requiredFields.add ("Repetition");
        requiredFields.add ("IsEditableAmount");
        requiredFields.add ("IsEditableNotEnd");
        requiredFields.add ("IsEditableRepetition");
        requiredFields.add ("IsEditableTransferEndDate");
    }
}
