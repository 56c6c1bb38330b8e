/*
 * Holds one account's detail response as a map from element name to value. The map is filled
 * either by XML parsing through parseElement or all at once by the second constructor. Both
 * constructors declare the same nineteen keys and mark the same thirteen as required. The balance
 * getters convert a stored string to a Double when read, through GeneralUtils.putDoubleAndParse.
 * The string getters and getCommonServiceOutput just cast what the map holds.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DdaAccountDetailOutput extends XmlRecord {
    public DdaAccountDetailOutput() {
        this.rootElement = "DDAAccountDetailOutput";
        // A LinkedHashMap keeps keys in insertion order, so the order of these puts fixes the
        // order in which the fields are iterated.
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("Id", null);
        this.fields.put("Name", null);
        this.fields.put("DebitHolds", null);
        this.fields.put("PendingDebits", null);
        this.fields.put("AdvancedCredit", null);
        this.fields.put("PendingCredits", null);
        this.fields.put("AvailableBalance", null);
        this.fields.put("LedgerBalance", null);
        this.fields.put("Tax", null);
        this.fields.put("UnavailableAmount", null);
        this.fields.put("AuthorizedBalance", null);
        this.fields.put("ValueBalance", null);
        this.fields.put("CreditInterest", null);
        this.fields.put("DebitInterest", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("NIB", null);
        this.fields.put("IBAN", null);
        this.fields.put("SWIFT", null);
        // Thirteen of the nineteen keys are required; Name, PendingCredits, AccountSequence, NIB,
        // IBAN and SWIFT are optional.
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput", "Id", "DebitHolds", "PendingDebits", "AdvancedCredit", "AvailableBalance", "LedgerBalance", "Tax", "UnavailableAmount", "AuthorizedBalance", "ValueBalance", "CreditInterest", "DebitInterest"));
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Matched without regard to case, unlike the end-tag check in the loop below; such
        // elements are handed whole to GeneralUtils.parseAndStoreSecond.
        if (name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(inputStream, xmlPullParser, this.fields, key);
            // Returning here keeps the text loop below from running for this element.
            return;
        }
        // Reads until the element's end tag, storing its text under the key
        while (true) {
            // The name match is case-sensitive, so only
            // this element's own end tag ends the loop. The check above is case-insensitive.
            if (xmlPullParser.getEventType() == XmlPullParser.END_TAG && name.equals(xmlPullParser.getName())) {
                return;
            }
            // Text under a key not in the map is dropped. If there are
            // several text events, the last one wins. An element with no text leaves the value
            // unchanged.
            if (xmlPullParser.next() == XmlPullParser.TEXT) {
                // Text is stored under the caller's key, not the element name. Since the loop
                // stops only at an end tag named like the starting element, text from any nested
                // child also lands under this key.
                if (this.fields.containsKey(key)) {
                    this.fields.put(key, xmlPullParser.getText());
                }
            }
        }
    }

    /**
     * Returns null when the value is null and a stored Double as it is. For a String, it passes
     * the text, map and key to putDoubleAndParse and returns that result; for example, a stored
     * "150.25" takes the String branch. Any other stored type fails the final cast.
     */
    public Double getAuthorizedBalance() {
        Object value = this.fields.get("AuthorizedBalance");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "AuthorizedBalance", text);
        }
        return (Double) value;
    }

    /**
     * Same conversion as getAuthorizedBalance, for the AvailableBalance key.
     */
    public Double getAvailableBalance() {
        Object value = this.fields.get("AvailableBalance");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "AvailableBalance", text);
        }
        return (Double) value;
    }

    /**
     * Returns null until parsing or the full constructor stores a value; the cast assumes whatever
     * sits under this key is a CommonServiceOutput.
     */
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) this.fields.get("CommonServiceOutput");
    }

    /**
     * Plain cast of the stored text; null when the IBAN element was absent or the constructor
     * received null.
     */
    public String getIban() {
        return (String) this.fields.get("IBAN");
    }

    /**
     * Same conversion as getAuthorizedBalance, for the LedgerBalance key.
     */
    public Double getLedgerBalance() {
        Object value = this.fields.get("LedgerBalance");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "LedgerBalance", text);
        }
        return (Double) value;
    }

    public String getNib() {
        return (String) this.fields.get("NIB");
    }

    public String getSwift() {
        return (String) this.fields.get("SWIFT");
    }

    /**
     * Same conversion as getAuthorizedBalance, for the ValueBalance key.
     */
    public Double getValueBalance() {
        Object value = this.fields.get("ValueBalance");
        if (value instanceof String) {
            String text = (String) value;
            value = GeneralUtils.putDoubleAndParse(text, this.fields, "ValueBalance", text);
        }
        return (Double) value;
    }

    /**
     * Declares the same keys and required list as the no-argument constructor before writing the
     * arguments, so null arguments stay as null values and key order matches a parsed instance.
     */
    public DdaAccountDetailOutput(CommonServiceOutput commonServiceOutput, String id, String name, Double debitHolds, Double pendingDebits, Double advancedCredit, Double pendingCredits, Double availableBalance, Double ledgerBalance, Double tax, Double unavailableAmount, Double authorizedBalance, Double valueBalance, Double creditInterest, Double debitInterest, Integer accountSequence, String nib, String iban, String swift) {
        this.rootElement = "DDAAccountDetailOutput";
        this.fields = new LinkedHashMap<>();
        this.fields.put("CommonServiceOutput", null);
        this.fields.put("Id", null);
        this.fields.put("Name", null);
        this.fields.put("DebitHolds", null);
        this.fields.put("PendingDebits", null);
        this.fields.put("AdvancedCredit", null);
        this.fields.put("PendingCredits", null);
        this.fields.put("AvailableBalance", null);
        this.fields.put("LedgerBalance", null);
        this.fields.put("Tax", null);
        this.fields.put("UnavailableAmount", null);
        this.fields.put("AuthorizedBalance", null);
        this.fields.put("ValueBalance", null);
        this.fields.put("CreditInterest", null);
        this.fields.put("DebitInterest", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("NIB", null);
        this.fields.put("IBAN", null);
        this.fields.put("SWIFT", null);
        this.requiredFields = new ArrayList<>(Arrays.asList("CommonServiceOutput", "Id", "DebitHolds", "PendingDebits", "AdvancedCredit", "AvailableBalance", "LedgerBalance", "Tax", "UnavailableAmount", "AuthorizedBalance", "ValueBalance", "CreditInterest", "DebitInterest"));
        // Overwriting existing keys leaves their LinkedHashMap position unchanged, so each
        // argument takes the slot declared above.
        this.fields.put("CommonServiceOutput", commonServiceOutput);
        this.fields.put("Id", id);
        this.fields.put("Name", name);
        this.fields.put("DebitHolds", debitHolds);
        this.fields.put("PendingDebits", pendingDebits);
        this.fields.put("AdvancedCredit", advancedCredit);
        this.fields.put("PendingCredits", pendingCredits);
        this.fields.put("AvailableBalance", availableBalance);
        this.fields.put("LedgerBalance", ledgerBalance);
        this.fields.put("Tax", tax);
        this.fields.put("UnavailableAmount", unavailableAmount);
        this.fields.put("AuthorizedBalance", authorizedBalance);
        this.fields.put("ValueBalance", valueBalance);
        this.fields.put("CreditInterest", creditInterest);
        this.fields.put("DebitInterest", debitInterest);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("NIB", nib);
        this.fields.put("IBAN", iban);
        this.fields.put("SWIFT", swift);
    }
}
