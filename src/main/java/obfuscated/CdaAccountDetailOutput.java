/*
 * Holds one account-detail XML record as a map from child element name to value, where text read
 * from XML is stored as a String and the typed getters convert it on first access and store the
 * converted value back. Both constructors fix the key order and the list of required keys; the
 * full constructor then fills the values. The parser calls parseElement once per child element.
 * The child element CommonServiceOutput is handed to CommonUtils, and every other child keeps its
 * text content under its name.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every getter reads the same fields map, so a value set by the constructor, by parsing or by an
 * earlier getter call is what the next getter sees.
 */
public class CdaAccountDetailOutput extends XmlRecord {

    /**
     * A stored String is turned into a Double through CommonUtils.parseAndStoreDouble and that
     * result is returned. A value that is already a Double is returned as it is, and a missing or
     * null entry yields null.
     */
    public Double getAccountBalance() {
        Object o = fields.get("AccountBalance");
        if (o instanceof String) {
            String s = (String) o;
            o = CommonUtils.parseAndStoreDouble(s, fields, "AccountBalance", s);
        }
        return (Double) o;
    }

    public String getAccountDescription() {  return (String) fields.get("AccountDescription");  }

    public String getAccountPlan() {  return (String) fields.get("AccountPlan");  }

    /**
     * Follows the same text-to-typed pattern as the Double getters, using
     * CommonUtils.parseAndStoreBoolean for the conversion.
     */
    public Boolean getAutomaticRollover() {
        Object o = fields.get("AutomaticRollover");
        if (o instanceof String) {
            String s = (String) o;
            o = CommonUtils.parseAndStoreBoolean(s, fields, "AutomaticRollover", s);
        }
        return (Boolean) o;
    }

    public String getBusinessArea() {  return (String) fields.get("BusinessArea");  }

    public CommonServiceOutput getCommonServiceOutput() {  return (CommonServiceOutput) fields.get("CommonServiceOutput");  }

    public Double getGrossInterest() {
        Object o = fields.get("GrossInterest");
        if (o instanceof String) {
            String s = (String) o;
            o = CommonUtils.parseAndStoreDouble(s, fields, "GrossInterest", s);
        }
        return (Double) o;
    }

    public String getId() {  return (String) fields.get("Id");  }

    public Boolean getInterestPaidToRelatedDDA() {
        Object o = fields.get("InterestPaidToRelatedDDA");
        if (o instanceof String) {
            String s = (String) o;
            o = CommonUtils.parseAndStoreBoolean(s, fields, "InterestPaidToRelatedDDA", s);
        }
        return (Boolean) o;
    }

    public Double getInterestRate() {
        Object o = fields.get("InterestRate");
        if (o instanceof String) {
            String s = (String) o;
            o = CommonUtils.parseAndStoreDouble(s, fields, "InterestRate", s);
        }
        return (Double) o;
    }

    public String getMaturity() {  return (String) fields.get("Maturity");  }

    public String getName() {  return (String) fields.get("Name");  }

    public String getNextInterestPayment() {  return (String) fields.get("NextInterestPayment");  }

    public String getOpeningDate() {  return (String) fields.get("OpeningDate");  }

    public String getRelatedDDAAccountNumber() {  return (String) fields.get("RelatedDDAAccountNumber");  }

    /**
     * Short.valueOf throws NumberFormatException for text outside the range -32768 to 32767. For
     * example, "40000" fails and "12" becomes 12.
     */
    public Short getRolloverCount() {
        Object o = fields.get("RolloverCount");
        if (o instanceof String) {
            o = Short.valueOf((String)o);
            // Writing the Short back means later calls skip parsing, because the instanceof String
            // test no longer matches.
            fields.put("RolloverCount", o);
        }
        return (Short) o;
    }

    public Double getTaxValue() {
        Object o = fields.get("TaxValue");
        if (o instanceof String) {
            String s = (String) o;
            o = CommonUtils.parseAndStoreDouble(s, fields, "TaxValue", s);
        }
        return (Double) o;
    }

    public Short getTerm() {
        Object o = fields.get("Term");
        if (o instanceof String) {
            // Uses the same conversion and caching as RolloverCount. A Term of "6" is parsed once,
            // and every later call returns the cached Short 6.
            o = Short.valueOf((String)o);
            fields.put("Term", o);
        }
        return (Short) o;
    }

    public String getTermUnit() {  return (String) fields.get("TermUnit");  }

    /**
     * Parameters arrive in the same order as the keys are registered below. Null arguments are
     * stored as null.
     */
    public CdaAccountDetailOutput(CommonServiceOutput commonServiceOutput, String id, String name,
                                  String relatedDDAAccountNumber, String openingDate, String maturity,
                                  Double accountBalance, Short term, String termUnit, Double interestRate,
                                  String nextInterestPayment, Boolean interestPaidToRelatedDDA,
                                  Short rolloverCount, Double grossInterest, Double taxValue,
                                  String accountDescription, Boolean automaticRollover,
                                  String accountPlan, String businessArea) {
        rootElement = "CDAAccountDetailOutput";
        // Putting every key with null first fixes the LinkedHashMap iteration order. The later
        // puts replace only the values, because re-putting an existing key does not move it.
        fields = new LinkedHashMap<String, Object>();
        fields.put("CommonServiceOutput", null);
        fields.put("Id", null);
        fields.put("Name", null);
        fields.put("RelatedDDAAccountNumber", null);
        fields.put("OpeningDate", null);
        fields.put("Maturity", null);
        fields.put("AccountBalance", null);
        fields.put("Term", null);
        fields.put("TermUnit", null);
        fields.put("InterestRate", null);
        fields.put("NextInterestPayment", null);
        fields.put("InterestPaidToRelatedDDA", null);
        fields.put("RolloverCount", null);
        fields.put("GrossInterest", null);
        fields.put("TaxValue", null);
        fields.put("AccountDescription", null);
        fields.put("AutomaticRollover", null);
        fields.put("AccountPlan", null);
        fields.put("BusinessArea", null);
        // The required list has 17 entries, which is every key except AccountPlan and
        // BusinessArea, so those two are the only optional fields.
        requiredFields = new ArrayList<String>(Arrays.asList(new String[]{"CommonServiceOutput", "Id", "Name", "RelatedDDAAccountNumber", "OpeningDate", "Maturity", "AccountBalance", "Term", "TermUnit", "InterestRate", "NextInterestPayment", "InterestPaidToRelatedDDA", "RolloverCount", "GrossInterest", "TaxValue", "AccountDescription", "AutomaticRollover"}));
        fields.put("CommonServiceOutput", commonServiceOutput);
        fields.put("Id", id);
        fields.put("Name", name);
        fields.put("RelatedDDAAccountNumber", relatedDDAAccountNumber);
        fields.put("OpeningDate", openingDate);
        fields.put("Maturity", maturity);
        fields.put("AccountBalance", accountBalance);
        fields.put("Term", term);
        fields.put("TermUnit", termUnit);
        fields.put("InterestRate", interestRate);
        fields.put("NextInterestPayment", nextInterestPayment);
        fields.put("InterestPaidToRelatedDDA", interestPaidToRelatedDDA);
        fields.put("RolloverCount", rolloverCount);
        fields.put("GrossInterest", grossInterest);
        fields.put("TaxValue", taxValue);
        fields.put("AccountDescription", accountDescription);
        fields.put("AutomaticRollover", automaticRollover);
        fields.put("AccountPlan", accountPlan);
        fields.put("BusinessArea", businessArea);
    }

    /**
     * Leaves all 19 values null so parsing can fill them in. The getters return null for any key
     * that was never set.
     */
    public CdaAccountDetailOutput() {
        rootElement = "CDAAccountDetailOutput";
        fields = new LinkedHashMap<String, Object>();
        fields.put("CommonServiceOutput", null);
        fields.put("Id", null);
        fields.put("Name", null);
        fields.put("RelatedDDAAccountNumber", null);
        fields.put("OpeningDate", null);
        fields.put("Maturity", null);
        fields.put("AccountBalance", null);
        fields.put("Term", null);
        fields.put("TermUnit", null);
        fields.put("InterestRate", null);
        fields.put("NextInterestPayment", null);
        fields.put("InterestPaidToRelatedDDA", null);
        fields.put("RolloverCount", null);
        fields.put("GrossInterest", null);
        fields.put("TaxValue", null);
        fields.put("AccountDescription", null);
        fields.put("AutomaticRollover", null);
        fields.put("AccountPlan", null);
        fields.put("BusinessArea", null);
        requiredFields = new ArrayList<String>(Arrays.asList(new String[]{"CommonServiceOutput", "Id", "Name", "RelatedDDAAccountNumber", "OpeningDate", "Maturity", "AccountBalance", "Term", "TermUnit", "InterestRate", "NextInterestPayment", "InterestPaidToRelatedDDA", "RolloverCount", "GrossInterest", "TaxValue", "AccountDescription", "AutomaticRollover"}));
    }

    /**
     * Expects the parser to be on the start tag of the child and leaves it on that child's
     * matching end tag. The value is stored under elementName, not under the tag name read from
     * the parser.
     */
    @Override
    public void parseElement(String elementName, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String parentTagName = parser.getName();
        // This comparison ignores case, but the end-tag test in the loop below does not.
        if (parentTagName.equalsIgnoreCase("CommonServiceOutput")) {
            CommonUtils.parseAndStoreSecond(inputStream, parser, fields, elementName);
            return;
        }
        // Read up to the matching end tag, keeping the text content for known keys
        while (parser.getEventType() != XmlPullParser.END_TAG || !parentTagName.equals(parser.getName())) {
            int eventType = parser.next();
            // Each TEXT event replaces the previous one, so when the content arrives in several
            // chunks only the last chunk is kept. An element name that is not a known key has its
            // content read and discarded, which keeps the map limited to the 19 declared keys.
            if (eventType == XmlPullParser.TEXT && fields.containsKey(elementName)) {
                fields.put(elementName, parser.getText());
            }
        }
    }
}
