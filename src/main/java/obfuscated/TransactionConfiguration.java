/*
 * Models a transaction configuration record read from XML with a pull parser. parseElement reads
 * one field element, positioned on its start tag, and does one of three things: builds a nested
 * XmlRecord, collects repeated child elements into a typed array, or keeps the element's text.
 * Values live in an insertion-ordered fields map keyed by element name, with TransactionId and
 * SubTransactionId required. The id getters convert parsed text to Integer through GeneralUtils.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends XmlRecord. This class also calls XmlRecord's parse(is, parser) on the nested records it
 * creates for child elements.
 */
public class TransactionConfiguration extends XmlRecord
{

    // constructor by default
    public TransactionConfiguration()
    {
        // All three inherited members are assigned here, not just filled in, so the record starts
        // with a map and list of its own.
        rootElement = "TransactionConfiguration";

        // LinkedHashMap keeps keys in the order they are put, so iteration follows the sequence
        // below. Each value stays null until it is parsed or set.
        fields = new LinkedHashMap<>();
        fields.put("TransactionId", null);
        fields.put("SubTransactionId", null);
        fields.put("Description", null);
        fields.put("MinAmount", null);
        fields.put("MaxAmount", null);
        fields.put("DefaultAmounts", null);
        fields.put("Labels", null);
        fields.put("BoxElements", null);

        // Wrapping Arrays.asList in an ArrayList makes the required list growable; the fixed-size
        // list from Arrays.asList would throw on add.
        requiredFields = new ArrayList<>(Arrays.asList(new String[]{ "TransactionId", "SubTransactionId" }));
    }


    /**
     * Read a field of this class
     * @param fieldName - the name of field of this class
     * @param is - the open input stream to read from
     * @param parser - the Xml pull parser to use (pointing at the start tag of the field)
     */
    @Override
    public void parseElement (String fieldName, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Dispatch compares the current tag name case-insensitively, but every branch stores under
        // fieldName, so the caller's key decides where the value lands.
        String xmlTag = parser.getName ();

        if (xmlTag.equalsIgnoreCase ("Description")) {
            XmlRecord model = new DescriptionModel ();
            model.rootElement = "Description";
            model.parse (is, parser);
            fields.put (fieldName, model);

        } else if (xmlTag.equalsIgnoreCase ("MinAmount")) {
            XmlRecord model = new AmountConfigurationInfo ();
            // Each nested record gets its tag name as rootElement before parse. MinAmount and
            // MaxAmount share AmountConfigurationInfo and differ only in this value.
            model.rootElement = "MinAmount";
            model.parse (is, parser);
            fields.put (fieldName, model);

        } else if (xmlTag.equalsIgnoreCase ("MaxAmount")) {
            XmlRecord model = new AmountConfigurationInfo ();
            model.rootElement = "MaxAmount";
            model.parse (is, parser);
            fields.put (fieldName, model);

        } else if (xmlTag.equalsIgnoreCase ("DefaultAmounts")) {
            AmountConfigurationInfo amountConfigurationInfo;
            List<AmountConfigurationInfo> list = new ArrayList<>();
            // An xsi:nil attribute equal to true (case-insensitive, per Boolean.valueOf) leaves
            // the field untouched, so it keeps its earlier value, which is null for a fresh
            // record.
            String nilXMLAttr = parser.getAttributeValue ("http://www.w3.org/2001/XMLSchema-instance", "nil");

            if ((nilXMLAttr != null) && Boolean.valueOf (nilXMLAttr)) {
                // nil
            } else {
                // Steps past the container's start tag so that the loop begins on the first event
                // inside it.
                parser.next ();

                // Loops until the end tag whose name matches the container, compared
                // case-sensitively unlike the dispatch. Each child record is parsed from the
                // current event, then one more event is consumed. An empty DefaultAmounts element
                // reaches its end tag at once and stores a zero-length array, not null.
                while ((parser.getEventType () != XmlPullParser.END_TAG) ||
                        (!xmlTag.equals (parser.getName ()))) {

                    amountConfigurationInfo = new AmountConfigurationInfo ();
                    amountConfigurationInfo.parse (is, parser);
                    list.add (amountConfigurationInfo);
                    parser.next ();
                }

                // Converting the list to a typed array lets getDefaultAmounts cast the stored
                // value back to AmountConfigurationInfo[].
                fields.put (fieldName, list.toArray (new AmountConfigurationInfo[list.size ()]));
            }

        } else if (xmlTag.equalsIgnoreCase ("Labels")) {
            InputFieldLabel inputFieldLabel;
            List<InputFieldLabel> list = new ArrayList<>();
            // Uses the same nil check and child loop as DefaultAmounts, producing an
            // InputFieldLabel[].
            String nilXMLAttr = parser.getAttributeValue ("http://www.w3.org/2001/XMLSchema-instance", "nil");

            if ((nilXMLAttr != null) && Boolean.valueOf (nilXMLAttr)) {
                // nil
            } else {
                parser.next ();

                while ((parser.getEventType () != XmlPullParser.END_TAG) ||
                        (!xmlTag.equals (parser.getName ()))) {

                    inputFieldLabel = new InputFieldLabel ();
                    inputFieldLabel.parse (is, parser);
                    list.add (inputFieldLabel);
                    parser.next ();
                }

                fields.put (fieldName, list.toArray (new InputFieldLabel[list.size ()]));
            }

        } else if (xmlTag.equalsIgnoreCase ("BoxElements")) {
            AccountSummary accountSummary;
            List<AccountSummary> list = new ArrayList<>();
            // Uses the same nil check and child loop again, producing an AccountSummary[] for
            // getBoxElements.
            String nilXMLAttr = parser.getAttributeValue ("http://www.w3.org/2001/XMLSchema-instance", "nil");

            if ((nilXMLAttr != null) && Boolean.valueOf (nilXMLAttr)) {
                // nil
            } else {
                parser.next ();

                while ((parser.getEventType () != XmlPullParser.END_TAG) ||
                        (!xmlTag.equals (parser.getName ()))) {

                    accountSummary = new AccountSummary ();
                    accountSummary.parse (is, parser);
                    list.add (accountSummary);
                    parser.next ();
                }

                fields.put (fieldName, list.toArray (new AccountSummary[list.size ()]));
            }

        } else {
            // Any other tag is treated as a scalar. Events are consumed up to its matching end
            // tag, and each TEXT event overwrites the value, so the last text run wins. Names that
            // are not already keys are read past but not stored. An element with no text leaves
            // the field unchanged.
            while ((parser.getEventType () != XmlPullParser.END_TAG) ||
                    (!xmlTag.equals (parser.getName ()))) {
                if (parser.next () == XmlPullParser.TEXT) {
                    if (fields.containsKey (fieldName)) {
                        fields.put (fieldName, parser.getText ());
                    }
                }
            }
        }
    }



    // getter
    public AccountSummary[] getBoxElements () {
        // Array getters cast the stored value and return null when the element was absent or
        // marked nil.
        return (AccountSummary[]) fields.get ("BoxElements");
    }

    public AmountConfigurationInfo[] getDefaultAmounts () {
        return (AmountConfigurationInfo[]) fields.get ("DefaultAmounts");
    }

    public InputFieldLabel[] getLabels () {
        return (InputFieldLabel[]) fields.get ("Labels");
    }

    public AmountConfigurationInfo getMaxAmount () {
        return (AmountConfigurationInfo) fields.get ("MaxAmount");
    }

    public AmountConfigurationInfo getMinAmount () {
        return (AmountConfigurationInfo) fields.get ("MinAmount");
    }

    public Integer getSubTransactionId () {
        // After parsing, the id holds text. A String is converted through
        // GeneralUtils.putIntegerAndParse and that result is returned. An Integer from the
        // by-fields constructor, or null, is cast directly.
        Object temp = fields.get ("SubTransactionId");

        if (temp instanceof String) {
            String text = (String) temp;
            temp = GeneralUtils.putIntegerAndParse (text, fields, "SubTransactionId", text);
        }

        return (Integer) temp;
    }

    public Integer getTransactionId () {
        Object temp = fields.get ("TransactionId");

        if (temp instanceof String) {
            String text = (String) temp;
            temp = GeneralUtils.putIntegerAndParse (text, fields, "TransactionId", text);
        }

        return (Integer) temp;
    }


    // constructor by fields
    public TransactionConfiguration (Integer transactionId, Integer subTransactionId, DescriptionModel description,
                                     AmountConfigurationInfo minAmount, AmountConfigurationInfo maxAmount, AmountConfigurationInfo[] defaultAmounts,
                                     InputFieldLabel[] labels, AccountSummary[] boxElements)
    {
        // Seeds the keys exactly as the default constructor does, so key order stays the same. The
        // puts below then overwrite every placeholder, possibly with null arguments.
        rootElement = "TransactionConfiguration";

        fields = new LinkedHashMap<>();
        fields.put("TransactionId", null);
        fields.put("SubTransactionId", null);
        fields.put("Description", null);
        fields.put("MinAmount", null);
        fields.put("MaxAmount", null);
        fields.put("DefaultAmounts", null);
        fields.put("Labels", null);
        fields.put("BoxElements", null);

        requiredFields = new ArrayList<>(Arrays.asList(new String[]{ "TransactionId", "SubTransactionId" }));

        fields.put("TransactionId", transactionId);
        fields.put("SubTransactionId", subTransactionId);
        fields.put("Description", description);
        fields.put("MinAmount", minAmount);
        fields.put("MaxAmount", maxAmount);
        fields.put("DefaultAmounts", defaultAmounts);
        fields.put("Labels", labels);
        fields.put("BoxElements", boxElements);
    }
}
