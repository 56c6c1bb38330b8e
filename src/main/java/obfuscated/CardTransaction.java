package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Record for one "CardTransaction" element, keyed by field name. MovementKey is held in values but
 * left out of fieldNames.
 */
public class CardTransaction extends XmlRecord implements TransactionRecord {
    public CardTransaction() {
        this.elementName = "CardTransaction";
        this.values = new LinkedHashMap<>();
        this.values.put("TransactionDate", null);
        this.values.put("MovementDate", null);
        this.values.put("Description", null);
        this.values.put("Amount", null);
        this.values.put("Type", null);
        this.values.put("MovementKey", null);
        this.fieldNames = new ArrayList<>(Arrays.asList(new String[]{"TransactionDate", "MovementDate", "Description", "Amount", "Type"}));
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Read text events until the matching end tag (3 = END_TAG, 4 = TEXT)
        while (true) {
            if (xmlPullParser.getEventType() == 3 && name.equals(xmlPullParser.getName())) {
                return;
            }
            // Only keys already seeded in values are stored, so unknown elements are skipped. If
            // an element yields several text events, the last one wins.
            if (xmlPullParser.next() == 4 && this.values.containsKey(str)) {
                this.values.put(str, xmlPullParser.getText());
            }
        }
    }

    @Override
    public String getDescription() {
        return (String) this.values.get("Description");
    }

    @Override
    public String getTransactionDate() {
        return (String) this.values.get("TransactionDate");
    }

    @Override
    public Double getAmount() {
        Object obj = this.values.get("Amount");
        // Amount is a String when it came from parseElement and a Double when it came from the
        // constructor. Only the String form is parsed.
        if (obj instanceof String) {
            String str = (String) obj;
            obj = CommonUtils.parseDoubleAndStore(str, this.values, "Amount", str);
        }
        return (Double) obj;
    }

    public String getMovementDate() {
        return (String) this.values.get("MovementDate");
    }

    @Override
    public String getType() {
        return (String) this.values.get("Type");
    }

    /**
     * Arguments in order: transaction date, movement date, description, amount, type, movement
     * key.
     */
    public CardTransaction(String str, String str2, String str3, Double d, String str4, String str5) {
        this.elementName = "CardTransaction";
        this.values = new LinkedHashMap<>();
        this.values.put("TransactionDate", null);
        this.values.put("MovementDate", null);
        this.values.put("Description", null);
        this.values.put("Amount", null);
        this.values.put("Type", null);
        this.values.put("MovementKey", null);
        this.fieldNames = new ArrayList<>(Arrays.asList(new String[]{"TransactionDate", "MovementDate", "Description", "Amount", "Type"}));
        // Putting an existing key again keeps its slot in the LinkedHashMap, so the order seeded
        // above is kept.
        this.values.put("TransactionDate", str);
        this.values.put("MovementDate", str2);
        this.values.put("Description", str3);
        this.values.put("Amount", d);
        this.values.put("Type", str4);
        this.values.put("MovementKey", str5);
    }

    /**
     * A card transaction has no sort index or reference, so both getters always return null.
     */
    @Override
    public Integer getSortIndex() {
        return null;
    }

    @Override
    public Integer getReference() {
        return null;
    }
}
