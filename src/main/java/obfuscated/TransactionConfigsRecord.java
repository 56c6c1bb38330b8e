package obfuscated;

/**
 * What the legacy transaction configuration tables held: the configurations and the response
 * they came with (null when the legacy response could not be read).
 */
public class TransactionConfigsRecord
{
    public TransactionConfiguration[]         configurations;
    public TransactionConfigurationResponse   response;
}
