package obfuscated;

/**
 * Asks for the transaction configurations of a channel, changed since a date (null: all).
 */
public class TransactionConfigurationRequest extends CommonServiceInputRecord {
    public TransactionConfigurationRequest(CommonServiceInput commonServiceInput, String channel,
            String lastUpdateDate) {
        super(commonServiceInput);
        this.rootElement = "TransactionConfigurationInput";
        this.fields.put("Channel", channel);
        this.fields.put("LastUpdateDate", lastUpdateDate);
        this.requiredFields.add("Channel");
    }
}
