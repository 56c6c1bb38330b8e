/*
 * Holds one BlockedFund XML record: description, amount, date and validity date, in a map keyed by
 * element name. parseElement stores element text under key str, and only for keys the constructor
 * already put. The amount arrives as text, and getAmount converts it to a Double through
 * GeneralUtils, handing the helper the map and the key.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BlockedFundInfo extends XmlRecord {

    /**
     * All four keys are put even when the arguments are null, so that parseElement can later fill
     * any of them.
     */
    public BlockedFundInfo(String description, Double amount, String date, String validityDate) {
        this.rootElement = "BlockedFund";
        this.fields = new LinkedHashMap<>();
        this.requiredFields = new ArrayList<>(Arrays.asList(new String[]{"Description", "Amount", "Date", "ValidityDate"}));
        this.fields.put("Description", description);
        this.fields.put("Amount", amount);
        this.fields.put("Date", date);
        this.fields.put("ValidityDate", validityDate);
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Reads until the matching end tag; when there are several text events, the last one is
        // kept.
        while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
            if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(str)) {
                this.fields.put(str, xmlPullParser.getText());
            }
        }
    }

    public String getDescription() {
        return (String) this.fields.get("Description");
    }

    public Double getAmount() {
        Object amount = this.fields.get("Amount");
        if (amount instanceof String) {
            amount = GeneralUtils.putDoubleAndParse((String) amount, this.fields, "Amount", (String) amount);
        }
        // A null entry returns null; a value that is neither String nor Double fails the cast.
        return (Double) amount;
    }

    public String getDate() {
        return (String) this.fields.get("Date");
    }

    public String getValidityDate() {
        return (String) this.fields.get("ValidityDate");
    }

    @Override
    public String toString() {
        // Uses getAmount rather than the raw map value, so the amount appears converted.
        StringBuilder builder = GeneralUtils.newBuilder("desc=").append((String) this.fields.get("Description"));
        builder.append(" amount=");
        builder.append(getAmount());
        builder.append(" date=").append((String) this.fields.get("Date"));
        builder.append(" valDate=").append((String) this.fields.get("ValidityDate"));
        return builder.toString();
    }
}
