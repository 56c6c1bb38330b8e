package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The <code>CDATransactionRecord</code> class represents one transaction inside
 * a CDA account.
 */
public class CdaTransactionRecord extends XmlRecord
    implements TransactionRecord
{
    /**
     * Creates an <code>CDATransactionRecord</code> instance from the
     * specified parameters.
     *
     * @param transactionDate
     *            The transaction date.
     * @param valueDate
     *            The value date.
     * @param transactionNumber
     *            The transaction number.
     * @param transactionType
     *            The transaction type.
     * @param amount
     *            The amount.
     * @param interestPaidToRelatedDda
     *            The interest paid to related DDA.
     * @param description
     *            The description.
     * @param balanceAfterTransaction
     *            The balance after transaction.
     */
    public CdaTransactionRecord(String transactionDate, String valueDate,
        Integer transactionNumber, String transactionType, Double amount,
        Boolean interestPaidToRelatedDda, String description,
        Double balanceAfterTransaction)
    {
        // Every key is seeded with null first, so the puts below replace values in place and the
        // LinkedHashMap keeps the declared field order whatever the argument values are.
        this();

        this.fields.put("TransactionDate", transactionDate);
        this.fields.put("ValueDate", valueDate);
        this.fields.put("TransactionNumber", transactionNumber);
        this.fields.put("TransactionType", transactionType);
        this.fields.put("Amount", amount);
        this.fields.put("InterestPaidToRelatedDDA", interestPaidToRelatedDda);
        this.fields.put("Description", description);
        this.fields.put("BalanceAfterTransaction", balanceAfterTransaction);
    }

    /**
     * Creates an <code>CDATransactionRecord</code> instance.
     *
     * @see XmlRecord#XmlRecord()
     */
    public CdaTransactionRecord()
    {
        super();

        this.rootElement = "CDATransaction";
        // A LinkedHashMap keeps the keys in the order listed. parseField stores text only for keys
        // present here, so unseeded names are ignored.
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("TransactionDate", null);
        this.fields.put("ValueDate", null);
        this.fields.put("TransactionNumber", null);
        this.fields.put("TransactionType", null);
        this.fields.put("Amount", null);
        this.fields.put("InterestPaidToRelatedDDA", null);
        this.fields.put("Description", null);
        this.fields.put("BalanceAfterTransaction", null);

        // Lists the same eight keys in the same order as the values map.
        this.requiredFields = new ArrayList<String>(Arrays.asList(new String[] {
            "TransactionDate",
            "ValueDate",
            "TransactionNumber",
            "TransactionType",
            "Amount",
            "InterestPaidToRelatedDDA", "Description",
            "BalanceAfterTransaction"
        }));
    }

    /**
     * This record carries no sequence number and always returns null.
     */
    @Override
    public Integer getPageNumber()
    {
        return null;
    }

    /**
     * This record carries no reference number and always returns null.
     */
    @Override
    public Integer getMovNumber()
    {
        return null;

    }

    /**
     * @see TransactionRecord#getAmount()
     */
    @Override
    public Double getAmount()
    {
        Double amount = null;

        // Text read by parseField is stored as a String and converted here on access. A null value
        // yields null, and any value that is neither a String nor a Double throws
        // ClassCastException.
        Object value = this.fields.get("Amount");
        if (value instanceof String) {
            amount = GeneralUtils.putDoubleAndParse((String)value, this.fields,
                "Amount", (String)value);
        } else {
            amount = (Double)value;
        }

        return amount;
    }

    /**
     * Returns the balance after the transaction.
     *
     * @return The balance after the transaction.
     */
    public Double getBalanceAfterTransaction()
    {
        Double balanceAfterTransaction = null;

        // Converted from its text form on access, like Amount.
        Object value = this.fields.get("BalanceAfterTransaction");
        if (value instanceof String) {
            balanceAfterTransaction = GeneralUtils.putDoubleAndParse((String)value,
                this.fields, "BalanceAfterTransaction", (String)value);
        } else {
            balanceAfterTransaction = (Double)value;
        }

        return balanceAfterTransaction;
    }

    /**
     * Returns whether the interest is paid to a related deposit account.
     *
     * @return Whether the interest is paid to a related deposit account.
     */
    public Boolean getInterestPaidToRelatedDda()
    {
        Boolean interestPaidToRelatedDda = null;

        // Converted from its text form on access, like Amount.
        Object value = this.fields.get("InterestPaidToRelatedDDA");
        if (value instanceof String) {
            interestPaidToRelatedDda = GeneralUtils.putBooleanAndParse((String)value,
                this.fields, "InterestPaidToRelatedDDA", (String)value);
        } else {
            interestPaidToRelatedDda = (Boolean)value;
        }

        return interestPaidToRelatedDda;
    }

    /**
     * Returns the description of the transaction.
     * 
     * @return The description of the transaction.
     */
    @Override
    public String getDescription()
    {
        return (String)this.fields.get("Description");
    }

    /**
     * @see TransactionRecord#getTransactionDate()
     */
    @Override
    public String getTransactionDate()
    {
        // Dates stay as the raw text from the XML and are never converted.
        return (String)this.fields.get("TransactionDate");
    }

    /**
     * Returns the transaction number.
     * 
     * @return The transaction number.
     */
    public Integer getTransactionNumber()
    {
        Integer transactionNumber = null;

        // Converted from its text form on access, like Amount.
        Object value = this.fields.get("TransactionNumber");
        if (value instanceof String) {
            transactionNumber = GeneralUtils.putIntegerAndParse((String)value, this.fields,
                "TransactionNumber", (String)value);
        } else {
            transactionNumber = (Integer)value;
        }

        return transactionNumber;
    }

    /**
     * @see TransactionRecord#getType()
     */
    @Override
    public String getType()
    {
        return (String)this.fields.get("TransactionType");
    }

    /**
     * Returns the transaction's value date.
     * 
     * @return The transactions value date.
     */
    public String getValueDate()
    {
        return (String)this.fields.get("ValueDate");
    }

    @Override
    public void parseElement(String fieldName, InputStream inputStream,
        XmlPullParser parser)
        throws IOException, XmlPullParserException
    {
        String tag = parser.getName();
        // Reads until the end tag of the element that was current on entry. Each TEXT event
        // overwrites the value, so only the last text chunk is kept.
        while (!(parser.getEventType() == XmlPullParser.END_TAG
            && tag.equals(parser.getName())))
        {
            int type = parser.next();

            if (type == XmlPullParser.TEXT) {
                if (this.fields.containsKey(fieldName)) {
                    this.fields.put(fieldName, parser.getText());
                }
            }
        }
    }
}
