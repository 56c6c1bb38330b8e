/*
 * Builds and parses a login request record kept as an ordered map of ten fields, nine of them
 * required. The no-argument constructor declares every key, and the full constructor calls it
 * before filling in values. Key order, and so the output element order, therefore follows the
 * no-argument constructor. parseElement fills text fields from XML. toXml writes the record out,
 * handling each value as a nil marker, an empty element, a nested record, a typed array or encoded
 * text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginInput extends XmlRecord {
    @Override // obfuscated.XmlRecord
    public void parseElement(String fieldName, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            // The nested input goes to parseAndStoreFirst, a different helper from the one the
            // output records use.
            GeneralUtils.parseAndStoreFirst(inputStream, xmlPullParser, this.fields, fieldName);
            return;
        }
        // Read text until the matching end tag is reached
        while (xmlPullParser.getEventType() != XmlPullParser.END_TAG || !name.equals(xmlPullParser.getName())) {
            // Text is kept only for keys that are
            // already declared.
            if (xmlPullParser.next() == XmlPullParser.TEXT && this.fields.containsKey(fieldName)) {
                // Each TEXT event overwrites the previous value, so the last text before the end
                // tag is kept.
                this.fields.put(fieldName, xmlPullParser.getText());
            }
        }
    }

    public String toXml() {
        // The root tag carries the XML Schema instance and schema namespace declarations, and
        // child elements follow in the map's insertion order.
        StringBuilder builder = GeneralUtils.startBuilder("<");
        GeneralUtils.appendAll(builder, this.rootElement, " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ",
                " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ", ">");
        for (Object key : this.fields.keySet()) {
            Object value = this.fields.get(key);
            // When a value is null and nilForNull is set, every such key becomes a self-closing
            // nil element. Otherwise, with emptyForRequired set, only required keys produce an
            // empty pair such as <Pin></Pin>, and the rest are omitted.
            if (value == null) {
                if (this.nilForNull) {
                    GeneralUtils.appendAll(builder, "<", key, " i:nil=\"true\"", "/>");
                    continue;
                }
                if (this.emptyForRequired && this.requiredFields.contains(key)) {
                    GeneralUtils.appendAll(builder, "<", key, ">", "</");
                    builder.append(key);
                    builder.append(">");
                }
                continue;
            }
            // An array of records is wrapped in an element named after the key, and each record is
            // serialized with both flags false.
            if (value instanceof XmlRecord[]) {
                GeneralUtils.appendTriple(builder, "<", key, ">");
                for (XmlRecord record : (XmlRecord[]) value) {
                    builder.append(record.toXml(false, false));
                }
                GeneralUtils.appendTriple(builder, "</", key, ">");
                continue;
            }
            // A single record is written without a wrapping element for the key, so its own root
            // element takes the key's place.
            if (value instanceof XmlRecord) {
                builder.append(((XmlRecord) value).toXml(false, false));
                continue;
            }
            // Other arrays go under the key with a serialization-arrays namespace, and each item
            // is wrapped by its runtime type. Items that are not String, Integer or Byte are
            // skipped, so {"a", 5, 2.0} writes a string entry and an int entry only.
            if (value instanceof Object[]) {
                GeneralUtils.appendAll(builder, "<", key, " xmlns:a=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\"", ">");
                for (Object item : (Object[]) value) {
                    if (item instanceof String) {
                        builder.append(XmlRecord.STRING_OPEN);
                        builder.append(item);
                        builder.append(XmlRecord.STRING_CLOSE);
                    } else if (item instanceof Integer) {
                        builder.append(XmlRecord.INT_OPEN);
                        builder.append(item);
                        builder.append(XmlRecord.INT_CLOSE);
                    } else if (item instanceof Byte) {
                        builder.append(XmlRecord.BYTE_OPEN);
                        builder.append(item);
                        builder.append(XmlRecord.BYTE_CLOSE);
                    }
                }
                GeneralUtils.appendTriple(builder, "</", key, ">");
                continue;
            }
            // Empty optional values are left out
            if (this.emptyForRequired && StringUtils.isNullOrEmpty(String.valueOf(value)) && !this.requiredFields.contains(key)) {
                continue;
            }
            // The value text passes through encodeValue, which also receives the key, while the
            // key itself is written into the tags unchanged.
            String encoded = encodeValue(String.valueOf(key), String.valueOf(value));
            builder.append("<");
            builder.append(key);
            builder.append(">");
            builder.append((Object) encoded);
            builder.append("</");
            builder.append(key);
            builder.append(">");
        }
        return GeneralUtils.appendToString(builder.append("</"), this.rootElement, ">");
    }

    /**
     * Arguments are stored by key, not by parameter position, so the element order comes from the
     * no-argument constructor. For example, passwordSk is the fourth parameter but is written
     * after ClientPublicKey.
     */
    public LoginInput(CommonServiceInput commonServiceInput, String username, String password, String passwordSk, String pin, String pinSk, String appName, String appVersion, String appDate, String publicKey) {
        this();
        this.fields.put("CommonServiceInput", commonServiceInput);
        this.fields.put("Username", username);
        this.fields.put("Password", password);
        this.fields.put("ClientApplicationName", appName);
        this.fields.put("ClientApplicationVersion", appVersion);
        this.fields.put("ClientApplicationDate", appDate);
        this.fields.put("ClientPublicKey", publicKey);
        this.fields.put("PasswordSk", passwordSk);
        this.fields.put("Pin", pin);
        this.fields.put("PinSk", pinSk);
    }

    public LoginInput() {
        this.rootElement = "LoginInput";
        this.fields = new LinkedHashMap();
        this.fields.put("CommonServiceInput", null);
        this.fields.put("Username", null);
        this.fields.put("Password", null);
        this.fields.put("ClientApplicationName", null);
        this.fields.put("ClientApplicationVersion", null);
        this.fields.put("ClientApplicationDate", null);
        this.fields.put("ClientPublicKey", null);
        this.fields.put("PasswordSk", null);
        this.fields.put("Pin", null);
        this.fields.put("PinSk", null);
        // ClientPublicKey is the one declared key left out of this list. With emptyForRequired
        // set, a null public key is omitted instead of written as an empty element.
        this.requiredFields = new ArrayList(Arrays.asList("CommonServiceInput", "Username", "Password", "ClientApplicationName", "ClientApplicationVersion", "ClientApplicationDate", "PasswordSk", "Pin", "PinSk"));
    }
}
