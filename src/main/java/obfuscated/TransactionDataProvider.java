package obfuscated;

/**
 * A screen that answers the values an operation's credentials step asks for (source account,
 * amount, transaction id...), by the data id of the transaction configuration's box elements.
 */
public interface TransactionDataProvider {
    /**
     * @param id the data id asked for
     * @return the screen's value for it, or null when it has none
     */
    String getDataForTransaction(String id);
}
