package obfuscated;

/**
 * Asks for the dynamic content of a transaction in a language, narrowed by the filters.
 */
public class GenericContentRequest extends CommonServiceInputRecord {
    public GenericContentRequest(CommonServiceInput commonServiceInput, String transactionId,
            String language, FilterContentInput[] filterContentInputs) {
        super(commonServiceInput);
        this.rootElement = "GenericContentSPInput";
        this.fields.put("TransactionId", transactionId);
        this.fields.put("Language", language);
        this.fields.put("FilterContentInput", filterContentInputs);
        this.requiredFields.add("TransactionId");
        this.requiredFields.add("Language");
    }
}
