/*
 * Builds and reads the XML record for an account statement request. The constructor first fills an
 * insertion-ordered map with all eight element names set to null and marks every one as required.
 * It then overwrites those entries with the argument values. parseElement is entered with the
 * parser on one child's start tag and picks a strategy by that tag's name. CommonServiceInput goes
 * to GeneralUtils.parseAndStoreFirst, StatementIds is collected into a String array, and every
 * other element is stored as its text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountStatementInput extends XmlRecord{
    public AccountStatementInput(CommonServiceInput common, Integer sequence, String acctNumber,
                                 String acctProduct, Short company, String currency, String username, String[] statementIds) {
        rootElement = "AccountStatementInput";
        // LinkedHashMap keeps keys in the order of these puts, and the later puts reuse the same
        // keys, so that order does not change.
        fields = new LinkedHashMap<String,Object>();
        fields.put("CommonServiceInput", null);
        fields.put("AccountSequence", null);
        fields.put("AccountNumber", null);
        fields.put("AccountProduct", null);
        fields.put("Company", null);
        fields.put("Currency", null);
        fields.put("Username", null);
        fields.put("StatementIds", null);
        // All eight keys are required, including StatementIds and the nested CommonServiceInput.
        requiredFields = new ArrayList<String>(Arrays.asList(
                "CommonServiceInput",
                "AccountSequence",
                "AccountNumber",
                "AccountProduct",
                "Company",
                "Currency",
                "Username",
                "StatementIds"));
        // Each put replaces the null seeded above under an existing key, so the map still holds
        // exactly eight entries.
        fields.put("CommonServiceInput", common);
        fields.put("AccountSequence", sequence);
        fields.put("AccountNumber", acctNumber);
        fields.put("AccountProduct", acctProduct);
        fields.put("Company", company);
        fields.put("Currency", currency);
        fields.put("Username", username);
        fields.put("StatementIds", statementIds);
    }

    @Override
    public void parseElement(String key, InputStream in, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        if(name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(in, parser, fields, key);
        } else if(name.equalsIgnoreCase("StatementIds")) {
            ArrayList<String> vals = new ArrayList<String>();
            // When xsi:nil is "true" nothing is stored and the parser is not moved, so the field
            // keeps its earlier value.
            String isNil = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
            if(isNil == null || !Boolean.valueOf(isNil)) {
                parser.next();
                // The loop stops at the end tag that matches StatementIds, and nested end tags of
                // children are skipped. A child start tag whose name contains "string" adds its
                // text, so <a:string>7</a:string> adds "7". An empty child goes straight to
                // END_TAG and adds nothing.
                while(parser.getEventType() != XmlPullParser.END_TAG || !name.equals(parser.getName())) {
                    if(parser.getEventType() == XmlPullParser.START_TAG
                            && parser.getName().contains("string")) {
                        if(parser.next() == XmlPullParser.TEXT) {
                            vals.add(parser.getText());
                        }
                    }
                    parser.next();
                }
                // With no matching children this stores an empty array, not null.
                fields.put(key, vals.toArray(new String[vals.size()]));
            }
        } else {
            // Each TEXT event before the matching end tag overwrites the value, so the last text
            // chunk wins. Keys not already in the map are never added.
            while(parser.getEventType() != XmlPullParser.END_TAG || !name.equals(parser.getName())) {
                if(parser.next() == XmlPullParser.TEXT && fields.containsKey(key)) {
                    fields.put(key, parser.getText());
                }
            }
        }
    }
}
