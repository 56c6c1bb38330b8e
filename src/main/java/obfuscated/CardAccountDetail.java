/*
 * Holds a card account detail answer (CardAccountDetailOutput) as values in fields. The
 * no-argument constructor lays out the expected keys, parseElement reads Cards as Card elements
 * and leaves the rest to BaseServiceOutput, and the getters cast the stored values. Amounts go
 * through getDouble, which turns text into a Double on first read and stores the result back. The
 * getters after getCardPaymentOption return the same values under other names.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Details of a card account (CardAccountDetailOutput): credit limit, balance, available credit,
 * the monthly payment settings, the related current account and the account's cards. Numbers sent
 * as text are converted by the typed getters on first read.
 */
public class CardAccountDetail extends BaseServiceOutput {

    /**
     * Each expected child gets a null placeholder; only Id and Cards are added to requiredFields.
     */
    public CardAccountDetail() {
        super(null);
        this.rootElement = "CardAccountDetailOutput";
        this.fields.put("Id", null);
        this.fields.put("CreditLimit", null);
        this.fields.put("Balance", null);
        this.fields.put("AvailableCredit", null);
        this.fields.put("MonthlyPaymentPercentage", null);
        this.fields.put("Cards", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("RelatedDDAAccountNumber", null);
        this.fields.put("NextPayment", null);
        this.fields.put("ExtractedValue", null);
        this.fields.put("PayableAmount", null);
        this.fields.put("MonthlyPaymentPercentageString", null);
        this.fields.put("CurrentAmountOption", null);
        this.fields.put("CardPaymentOption", null);
        this.requiredFields.add("Id");
        this.requiredFields.add("Cards");
    }

    public CardAccountDetail(CommonServiceOutput commonServiceOutput, String id, Double creditLimit, Double balance,
                             Double availableCredit, Short monthlyPaymentPercentage, Card[] cards, Integer accountSequence,
                             String relatedDDAAccountNumber, String nextPayment, Double extractedValue, Double payableAmount,
                             String monthlyPaymentPercentageString, Double currentAmountOption, String cardPaymentOption) {
        // this() runs first, so the key layout and required fields are in place before the given
        // values replace the null placeholders; the common service output is also stored, under
        // CommonServiceOutput.
        this();
        this.fields.put("CommonServiceOutput", commonServiceOutput);
        this.fields.put("Id", id);
        this.fields.put("CreditLimit", creditLimit);
        this.fields.put("Balance", balance);
        this.fields.put("AvailableCredit", availableCredit);
        this.fields.put("MonthlyPaymentPercentage", monthlyPaymentPercentage);
        this.fields.put("Cards", cards);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("RelatedDDAAccountNumber", relatedDDAAccountNumber);
        this.fields.put("NextPayment", nextPayment);
        this.fields.put("ExtractedValue", extractedValue);
        this.fields.put("PayableAmount", payableAmount);
        this.fields.put("MonthlyPaymentPercentageString", monthlyPaymentPercentageString);
        this.fields.put("CurrentAmountOption", currentAmountOption);
        this.fields.put("CardPaymentOption", cardPaymentOption);
    }

    /**
     * Cards is a list of Card elements; every other child is read by BaseServiceOutput.
     */
    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Matched ignoring case; the Cards child is parsed as a list of Card elements.
        if (parser.getName().equalsIgnoreCase("Cards")) {
            AppUtils.parseElements(key, parser.getName(), Card.class, this.fields, inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }

    /**
     * Converts lazily. A String such as "1250.75" becomes the Double 1250.75 and replaces the text
     * in fields, while a Double or null is returned as stored. Text that is not a number makes
     * Double.valueOf throw NumberFormatException to the caller.
     */
    private Double getDouble(String key) {
        Object value = this.fields.get(key);
        if (value instanceof String) {
            value = Double.valueOf((String) value);
            // Storing the parsed value back means each text amount is converted at most once.
            this.fields.put(key, value);
        }
        return (Double) value;
    }

    public String getId() {
        return (String) this.fields.get("Id");
    }

    public Double getCreditLimit() {
        return getDouble("CreditLimit");
    }

    public Double getBalance() {
        return getDouble("Balance");
    }

    public Double getAvailableCredit() {
        return getDouble("AvailableCredit");
    }

    public Card[] getCards() {
        return (Card[]) this.fields.get("Cards");
    }

    public String getRelatedDdaAccountNumber() {
        return (String) this.fields.get("RelatedDDAAccountNumber");
    }

    public String getNextPayment() {
        return (String) this.fields.get("NextPayment");
    }

    public Double getExtractedValue() {
        return getDouble("ExtractedValue");
    }

    public Double getPayableAmount() {
        return getDouble("PayableAmount");
    }

    public String getMonthlyPaymentPercentageString() {
        return (String) this.fields.get("MonthlyPaymentPercentageString");
    }

    public Double getCurrentAmountOption() {
        return getDouble("CurrentAmountOption");
    }

    public String getCardPaymentOption() {
        return (String) this.fields.get("CardPaymentOption");
    }

    /** The service status of the answer, under the name the payment screens read it by. */
    public CommonServiceOutput getStatusFlag() {
        // getCommonServiceOutput is inherited, so this returns the same object under another name.
        return getCommonServiceOutput();
    }

    /** The credit still available on the card. */
    public Double getAvailableBalance() {
        return getAvailableCredit();
    }

    /** The authorised credit: the card's credit limit. */
    public Double getAuthorizedBalance() {
        return getCreditLimit();
    }

    /** The credit in use: the card's balance. */
    public Double getCredit() {
        return getBalance();
    }

    /**
     * Same as getRelatedDdaAccountNumber, with the acronym written in capitals.
     */
    public String getRelatedDDAAccountNumber() {
        return getRelatedDdaAccountNumber();
    }

    /** The current account related to the card, which pays it. */
    public String getNegotiableAccount() {
        return getRelatedDdaAccountNumber();
    }

    /** How the monthly payment is made: the card payment option. */
    public String getPaymentType() {
        return getCardPaymentOption();
    }

    /**
     * The percentage as the text the answer sent, not as a number.
     */
    public String getPaymentPercentage() {
        return getMonthlyPaymentPercentageString();
    }

    /**
     * The payable amount, so it is converted from text by getDouble like the other amounts.
     */
    public Double getPaymentAmount() {
        return getPayableAmount();
    }

    /**
     * The next payment as stored text, not parsed into a date.
     */
    public String getNextPaymentDate() {
        return getNextPayment();
    }
}
