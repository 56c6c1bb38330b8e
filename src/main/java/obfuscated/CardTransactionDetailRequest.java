/*
 * Builds the CardTransactionDetailInput request from the common service input, an account sequence
 * and a currency; only AccountSequence is marked required, so the currency may be null.
 */
package obfuscated;

/**
 * Asks for the detail of a card account's transaction.
 */
public class CardTransactionDetailRequest extends CommonServiceInputRecord {
    public CardTransactionDetailRequest(CommonServiceInput commonServiceInput,
            Integer accountSequence, String currency) {
        super(commonServiceInput);
        this.rootElement = "CardTransactionDetailInput";
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("Currency", currency);
        this.requiredFields.add("AccountSequence");
    }
}
