/*
 * Maps an InputFieldLabel XML element onto the XmlRecord field map. The constructor seeds four
 * keys in insertion order and marks LabelId and LabelVersion as required. parseElement fills the
 * keys as the parser walks the element, storing plain text for simple fields and a
 * BeneficiaryDetail array for Messages. The getters read the values back, and getLabelId converts
 * a stored string to a Short.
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
 * The <code>InputFieldLabel</code> class represents an input field label.
 */
public class InputFieldLabel extends XmlRecord
{
    /**
     * Creates an <code>InputFieldLabel</code> instance.
     * 
     * @see XmlRecord#XmlRecord()
     */
    public InputFieldLabel()
    {
        super();

        this.rootElement = "InputFieldLabel";
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("LabelId", null);
        this.fields.put("LabelVersion", null);
        this.fields.put("LabelValue", null);
        this.fields.put("Messages", null);

        this.requiredFields = new ArrayList<String>(Arrays.asList(new String[] {
            "LabelId", "LabelVersion"
        }));
    }

    @Override
    public void parseElement(String fieldName, InputStream inputStream,
        XmlPullParser parser)
        throws IOException, XmlPullParserException
    {
        String tagName = parser.getName();

        // Every child other than Messages is read as text. The loop advances until the matching
        // end tag, and each TEXT event overwrites the value, so only the last text chunk is kept.
        // Names that are not already keys in the map are ignored.
        if (!tagName.equalsIgnoreCase("Messages")) {
            String tag = parser.getName();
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
        } else {
            ArrayList<BeneficiaryDetail> detailList = new ArrayList<BeneficiaryDetail>();
            String nullValue = parser.getAttributeValue(
                "http://www.w3.org/2001/XMLSchema-instance", "nil");
            // A Messages element marked xsi:nil="true" is skipped and the field stays null. An
            // absent nil attribute, or any other value, leads to the children being parsed.
            if (nullValue == null || !Boolean.valueOf(nullValue)) {
                parser.next();
                String tag = tagName;
                while (!(parser.getEventType() == XmlPullParser.END_TAG
                    && tag.equals(parser.getName())))
                {
                    // Each pass parses one child into a new BeneficiaryDetail and then advances
                    // the parser once before checking again for the Messages end tag.
                    BeneficiaryDetail detail = new BeneficiaryDetail();
                    detail.parse(inputStream, parser);

                    detailList.add(detail);

                    parser.next();
                }

                BeneficiaryDetail[] details = new BeneficiaryDetail[
                    detailList.size()];
                detailList.toArray(details);

                this.fields.put(fieldName, details);
            }
        }
    }

    /**
     * Returns the identifier of the label.
     * 
     * @return The identifier of the label.
     */
    public Short getLabelId()
    {
        Short labelId = null;

        Object value = this.fields.get("LabelId");
        if (value instanceof String) {
            // The parsed Short replaces the string so that later calls take the cast branch. A
            // non-numeric string throws NumberFormatException.
            this.fields.put("LabelId", Short.valueOf((String)value));
            labelId = Short.valueOf((String)value);
        } else {
            labelId = (Short)value;
        }

        return labelId;
    }

    /**
     * Returns the value of the label.
     * 
     * @return The value of the label.
     */
    public String getLabelValue()
    {
        return (String)this.fields.get("LabelValue");
    }

    /**
     * Returns the messages of the label.
     * 
     * @return The messages of the label.
     */
    public BeneficiaryDetail[] getMessages()
    {
        return (BeneficiaryDetail[])this.fields.get("Messages");
    }
}
