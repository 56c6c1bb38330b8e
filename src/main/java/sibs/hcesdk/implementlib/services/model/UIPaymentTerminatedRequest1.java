/*
 * Notice that a payment has ended: which card, how it concluded, the amount and currency code, and
 * three byte arrays of verification results, transaction log format and transaction log data. All
 * seven values sit in public fields whose getters and setters read and write them directly, with
 * no validation or copying.
 */
package sibs.hcesdk.implementlib.services.model;

public class UIPaymentTerminatedRequest1
{
    public String cardId;
    public TransactionConclusionEnum transactionConclusion;
    /**
     * Plain ints with no scaling here; an unset field reads 0, which looks the same as a real zero
     * amount.
     */
    public int transactionAmount;
    public int transactionCurrencyCode;
    /**
     * The three arrays are stored and returned as given, so changing the caller's array after
     * setting also changes what the getters return.
     */
    public byte[] verificationResults;
    public byte[] transactionLogFormat;
    public byte[] transactionLogData;

    public String getCardId()
    {
        return cardId;
    }

    public int getTransactionAmount()
    {
        return transactionAmount;
    }

    public TransactionConclusionEnum getTransactionConclusion()
    {
        return transactionConclusion;
    }

    public int getTransactionCurrencyCode()
    {
        return transactionCurrencyCode;
    }

    public byte[] getTransactionLogData()
    {
        return transactionLogData;
    }

    public byte[] getTransactionLogFormat()
    {
        return transactionLogFormat;
    }

    public byte[] getVerificationResults()
    {
        return verificationResults;
    }

    public void setCardId( String cardId )
    {
        this.cardId = cardId;
    }

    public void setTransactionAmount( int transactionAmount )
    {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionConclusion( TransactionConclusionEnum transactionConclusion )
    {
        this.transactionConclusion = transactionConclusion;
    }

    public void setTransactionCurrencyCode( int transactionCurrencyCode )
    {
        this.transactionCurrencyCode = transactionCurrencyCode;
    }

    public void setTransactionLogData( byte[] transactionLogData )
    {
        this.transactionLogData = transactionLogData;
    }

    public void setTransactionLogFormat( byte[] transactionLogFormat )
    {
        this.transactionLogFormat = transactionLogFormat;
    }

    public void setVerificationResults( byte[] verificationResults )
    {
        this.verificationResults = verificationResults;
    }
}
