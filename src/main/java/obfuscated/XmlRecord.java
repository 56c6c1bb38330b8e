package obfuscated;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the back end's XML records, in the shape of a WCF DataContract. A subclass sets
 * rootElement, puts every key of fields once (the put order is the element order) and lists in
 * requiredFields the keys that must be present. toXml writes the fields; parse reads an element
 * and hands each child to parseElement, which a subclass overrides for nested records and lists.
 */
public abstract class XmlRecord extends CacheRecord {
    /** Item tags of plain arrays, inside an element that declares xmlns:a as ARRAYS_NAMESPACE. */
    public static final String STRING_OPEN = "<a:string>";
    public static final String STRING_CLOSE = "</a:string>";
    public static final String INT_OPEN = "<a:int>";
    public static final String INT_CLOSE = "</a:int>";
    public static final String BYTE_OPEN = "<a:byte>";
    public static final String BYTE_CLOSE = "</a:byte>";

    /** Default namespace of a request's root element. */
    public static final String NAMESPACE = "http://www.bank.example/FinancialServices/BankingServices";
    public static final String INSTANCE_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String ARRAYS_NAMESPACE = "http://schemas.microsoft.com/2003/10/Serialization/Arrays";

    /** Key in cdataFields of the fields that are wrapped in CDATA in every record. */
    public static final String cdataKey = "*";

    /**
     * Fields whose text is sent as CDATA, by root element (cdataKey: every record): the ones that
     * carry text a user types, which may hold '<' or '&'.
     */
    public static final Map<String, String[]> cdataFields = new HashMap<>();

    /** Secrets that a log copy of a request shows as "-----". */
    public static final List<String> sensitiveFields = Arrays.asList("Password", "PasswordSk",
            "Pin", "PinSk",
            "PUK", "UID", "AccessCode", "SMSCode", "CredentialValue", "TouchIdPINPositions",
                    "ChangePin");

    static {
        cdataFields.put(cdataKey, new String[]{"Password", "AccessCode", "CredentialValue"});
        cdataFields.put("SendMessageInput", new String[]{"Subject", "Message"});
        cdataFields.put("SaveAppErrorInfoInput", new String[]{"Error", "Data"});
    }

    /** Name of the element the record is written as. */
    public String rootElement;
    /** Keys that must be sent: with emptyForRequired, a null one is written as an empty element. */
    public List<String> requiredFields;
    /** Writes a null value as an i:nil element. */
    public boolean nilForNull;
    /** Writes a null required value as an empty element and leaves empty optional values out. */
    public boolean emptyForRequired;

    public XmlRecord() {
        this.fields = new LinkedHashMap<String, Object>();
        this.requiredFields = new ArrayList<String>();
    }

    public static boolean isSensitiveField(String fieldName) {
        return sensitiveFields.contains(fieldName);
    }

    @Override
    public String toXml(boolean withNamespace, boolean maskSensitive) {
        StringBuilder xml = new StringBuilder("<").append(this.rootElement);
        if (withNamespace) {
            xml.append(" xmlns=\"").append(NAMESPACE).append("\" xmlns:i=\"").append(INSTANCE_NAMESPACE).append("\"");
        }
        xml.append(">");
        appendFields(xml, maskSensitive);
        return xml.append("</").append(this.rootElement).append(">").toString();
    }

    /**
     * The form of a request that is encrypted into another one's EncryptedRequest: the root
     * declares the xsi and xsd prefixes instead of the namespace.
     */
    public String toXmlString() {
        StringBuilder xml = new StringBuilder("<").append(this.rootElement);
        xml.append(" xmlns:xsi=\"").append(INSTANCE_NAMESPACE).append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
        appendFields(xml, false);
        return xml.append("</").append(this.rootElement).append(">").toString();
    }

    private void appendFields(StringBuilder xml, boolean maskSensitive) {
        for (Map.Entry<String, Object> entry : this.fields.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                if (this.nilForNull) {
                    xml.append("<").append(key).append(" i:nil=\"true\"/>");
                } else if (this.emptyForRequired && this.requiredFields.contains(key)) {
                    xml.append("<").append(key).append("></").append(key).append(">");
                }
            } else if (value instanceof XmlRecord[]) {
                // A record array is wrapped in the field's element; each item is its own element.
                xml.append("<").append(key).append(">");
                for (XmlRecord item : (XmlRecord[]) value) {
                    xml.append(item.toXml(false, maskSensitive));
                }
                xml.append("</").append(key).append(">");
            } else if (value instanceof XmlRecord) {
                // A nested record writes its own element, so its root element is the field's name.
                xml.append(((XmlRecord) value).toXml(false, maskSensitive));
            } else if (value instanceof Object[]) {
                xml.append("<").append(key).append(" xmlns:a=\"").append(ARRAYS_NAMESPACE).append("\">");
                boolean masked = maskSensitive && isSensitiveField(key);
                for (Object item : (Object[]) value) {
                    Object shown = masked ? "-----" : item;
                    if (item instanceof String) {
                        xml.append(STRING_OPEN).append(shown).append(STRING_CLOSE);
                    } else if (item instanceof Integer) {
                        xml.append(INT_OPEN).append(shown).append(INT_CLOSE);
                    } else if (item instanceof Byte) {
                        xml.append(BYTE_OPEN).append(shown).append(BYTE_CLOSE);
                    }
                }
                xml.append("</").append(key).append(">");
            } else {
                String text = String.valueOf(value);
                if (this.emptyForRequired && text.isEmpty() && !this.requiredFields.contains(key)) {
                    continue;
                }
                text = maskSensitive && isSensitiveField(key) ? "-----" : encodeValue(key, text);
                xml.append("<").append(key).append(">").append(text).append("</").append(key).append(">");
            }
        }
    }

    /**
     * The element text of a value: CDATA for the fields that cdataFields lists, for every record
     * or for this one; the user name never.
     */
    public String encodeValue(String fieldName, String value) {
        if (fieldName.equalsIgnoreCase("Username")) {
            return value;
        }
        if (isListed(cdataFields.get(cdataKey),
                fieldName) || isListed(cdataFields.get(this.rootElement), fieldName)) {
            return "<![CDATA[" + value + "]]>";
        }
        return value;
    }

    private static boolean isListed(String[] names, String fieldName) {
        if (names != null) {
            for (String name : names) {
                if (name.equalsIgnoreCase(fieldName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the element the parser is on (a nested record), or the first element of the stream
     * when parser is null. Each child goes to parseElement under the field key that matches its
     * name ignoring case, or under its own name when none does. Errors are logged; the fields read
     * until then stay.
     */
    @Override
    public void parse(InputStream inputStream, XmlPullParser parser) {
        try {
            if (parser == null) {
                parser = Xml.newPullParser();
                parser.setInput(inputStream, null);
                while (parser.getEventType() != XmlPullParser.START_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    parser.next();
                }
            }
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                return;
            }
            int depth = parser.getDepth();
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                    return;
                }
                if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                    parseElement(fieldKey(parser.getName()), inputStream, parser);
                    // A child reader may stop on this record's own end tag.
                    if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log("XmlRecord", "parse error in " + this.rootElement, e);
        }
    }

    private String fieldKey(String elementName) {
        for (String key : this.fields.keySet()) {
            if (key.equalsIgnoreCase(elementName)) {
                return key;
            }
        }
        return elementName;
    }

    /**
     * Reads one child element, the parser being on its start tag, and leaves the parser on its end
     * tag. By default the text is stored under key when key is one of the fields.
     */
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        while (parser.getEventType() != XmlPullParser.END_TAG || !name.equals(parser.getName())) {
            if (parser.next() == XmlPullParser.TEXT && this.fields.containsKey(key)) {
                this.fields.put(key, parser.getText());
            }
        }
    }
}
