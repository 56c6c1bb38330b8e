/*
 * Holds one card transaction as a map of field values, filled either by the XML parser through
 * parseElement or directly by the six-argument constructor. Both constructors register the same
 * six keys in the same order and mark every key except MovementKey as required. Getters read the
 * map by key and cast, so a stored value of another type fails with ClassCastException. Only the
 * amount may arrive as text; it becomes a Double on first read.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardTransaction extends XmlRecord implements TransactionRecord {
    public CardTransaction() {
        this.rootElement = "CardTransaction";
        // A LinkedHashMap keeps keys in insertion order, so the order set here is the order the
        // map iterates in.
        this.fields = new LinkedHashMap<>();
        this.fields.put("TransactionDate", null);
        this.fields.put("MovementDate", null);
        this.fields.put("Description", null);
        this.fields.put("Amount", null);
        this.fields.put("Type", null);
        this.fields.put("MovementKey", null);
        this.requiredFields = new ArrayList<>(Arrays.asList(new String[]{"TransactionDate", "MovementDate", "Description", "Amount", "Type"}));
    }

    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        // Read text events until the matching end tag
        while (true) {
            // The current event is tested before advancing, so a call that starts on the opening
            // tag moves forward, and the loop ends only on an end tag with that element's own
            // name.
            if (xmlPullParser.getEventType() == XmlPullParser.END_TAG && name.equals(xmlPullParser.getName())) {
                return;
            }
            // Text is stored only under a key the map already has; if several text events occur,
            // the last one wins.
            if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(str)) {
                this.fields.put(str, xmlPullParser.getText());
            }
        }
    }

    @Override
    public String getDescription() {
        return (String) this.fields.get("Description");
    }

    @Override
    public String getTransactionDate() {
        return (String) this.fields.get("TransactionDate");
    }

    @Override
    public Double getAmount() {
        Object value = this.fields.get("Amount");
        // Parsed input leaves Amount as a String, which is handed with the map and key to the
        // helper, and the helper's result is returned; a Double or null passes straight through.
        if (value instanceof String) {
            String text = (String) value;
            value = CommonUtils.parseDoubleAndStore(text, this.fields, "Amount", text);
        }
        return (Double) value;
    }

    public String getMovementDate() {
        return (String) this.fields.get("MovementDate");
    }

    @Override
    public String getType() {
        return (String) this.fields.get("Type");
    }

    public CardTransaction(String transactionDate, String movementDate, String description, Double amount, String type, String movementKey) {
        this.rootElement = "CardTransaction";
        this.fields = new LinkedHashMap<>();
        this.fields.put("TransactionDate", null);
        this.fields.put("MovementDate", null);
        this.fields.put("Description", null);
        this.fields.put("Amount", null);
        this.fields.put("Type", null);
        this.fields.put("MovementKey", null);
        this.requiredFields = new ArrayList<>(Arrays.asList(new String[]{"TransactionDate", "MovementDate", "Description", "Amount", "Type"}));
        this.fields.put("TransactionDate", transactionDate);
        this.fields.put("MovementDate", movementDate);
        this.fields.put("Description", description);
        this.fields.put("Amount", amount);
        this.fields.put("Type", type);
        this.fields.put("MovementKey", movementKey);
    }

    @Override
    public Integer getPageNumber() {
        // No page or movement number is kept, so both of these return null.
        return null;
    }

    @Override
    public Integer getMovNumber() {
        return null;
    }
}
