package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The description of a transaction configuration or of one of its amounts: a numeric code and its
 * texts in each language (Messages).
 */
public class DescriptionModel extends XmlRecord {

    public DescriptionModel() {
        this.rootElement = "Description";
        this.fields.put("Code", null);
        this.fields.put("Messages", null);
        this.requiredFields.add("Code");
    }

    /**
     * Messages is a list of BeneficiaryDetail elements; xsi:nil leaves it null. Any other child is
     * read as text.
     */
    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser) throws IOException, XmlPullParserException {
        String tagName = parser.getName();
        if (!tagName.equalsIgnoreCase("Messages")) {
            super.parseElement(key, inputStream, parser);
            return;
        }
        String nil = parser.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
        if (nil != null && Boolean.valueOf(nil)) {
            return;
        }
        ArrayList<BeneficiaryDetail> messages = new ArrayList<BeneficiaryDetail>();
        parser.next();
        while (!(parser.getEventType() == XmlPullParser.END_TAG && tagName.equals(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                BeneficiaryDetail message = new BeneficiaryDetail();
                message.parse(inputStream, parser);
                messages.add(message);
            }
            parser.next();
        }
        this.fields.put(key, messages.toArray(new BeneficiaryDetail[messages.size()]));
    }

    /** A code still held as text is converted once and stored back. */
    public Integer getCode() {
        Object code = this.fields.get("Code");
        if (code instanceof String) {
            code = Integer.valueOf((String) code);
            this.fields.put("Code", code);
        }
        return (Integer) code;
    }

    public BeneficiaryDetail[] getMessages() {
        return (BeneficiaryDetail[]) this.fields.get("Messages");
    }

    /** The code, under the name the static message lookups use. */
    public Integer getId() {
        return getCode();
    }

    /** The texts in each language, under the name the static message lookups use. */
    public BeneficiaryDetail[] getOptions() {
        return getMessages();
    }

    /** The texts in each language as a list; null without messages. */
    public List<BeneficiaryDetail> getText() {
        BeneficiaryDetail[] messages = getMessages();
        return messages == null ? null : Arrays.asList(messages);
    }
}
