/*
 * Request record for saving an app error, held as an ordered map from element names to values.
 * parseElement fills the map and toXml writes it out. The no-argument constructor seeds
 * CommonServiceInput as the only required field, with a null value. The full constructor adds
 * identity, error text, a string form of DataProvider data, the functionality and the user key,
 * and elements are written in that insertion order. toXml handles nested records, arrays and plain
 * values differently, and can mask sensitive fields or wrap chosen ones in CDATA.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SaveAppErrorInfoInput extends XmlRecord {
    /**
     * When true, null fields are written as nil elements; the constructor sets it to true.
     */
    public boolean includeNil;

    public SaveAppErrorInfoInput() {
        this.includeNil = true;
        this.rootElement = "SaveAppErrorInfoInput";
        this.fields = new LinkedHashMap();
        this.fields.put("CommonServiceInput", null);
        this.requiredFields = new ArrayList(Arrays.asList(new String[]{"CommonServiceInput"}));
    }

    public SaveAppErrorInfoInput(CommonServiceInput commonServiceInput, String username, String contactId, String error, String funcionality) {
        this();
        this.fields.put("CommonServiceInput", commonServiceInput);
        // Only one identity element is added: Username when given, else ContactId. contactId is
        // also stored as UserUniqueKey.
        if (username == null) {
            this.fields.put("ContactId", contactId);
        } else {
            this.fields.put("Username", username);
        }
        this.fields.put("Error", error);
        this.fields.put("Data", StringUtils.objectToString(DataProvider.getData()));
        this.fields.put("Funcionality", funcionality);
        this.fields.put("UserUniqueKey", contactId);
    }

    @Override
    public void parseElement(String xmlEncoding, InputStream iStream, XmlPullParser parser) throws IOException, XmlPullParserException {
        // A CommonServiceInput element is parsed as a nested record; the text of any other element
        // is stored under its name.
        String element = parser.getName();
        if (element.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(iStream, parser, this.fields, xmlEncoding);
            return;
        }
        AppUtils.readTextIntoMap(xmlEncoding, element, this.fields, parser);
    }

    /**
     * Writes the root tag, with the service and XML Schema instance namespaces when withNamespace
     * is set. Then it writes one element per field in map order, and the closing tag. Nested
     * records are written without namespaces.
     */
    @Override
    public String toXml(boolean withNamespace, boolean maskSensitiveData) {
        StringBuilder xml = new StringBuilder();
        if (withNamespace) {
            xml.append("<");
            GeneralUtils.appendFourToBuilder(xml, this.rootElement, " xmlns=\"http://www.bank.example/FinancialServices/BankingServices\" ", " xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" ", ">");
        } else {
            xml.append("<");
            xml.append(this.rootElement);
            xml.append(">");
        }
        for (Object key : this.fields.keySet()) {
            Object item = this.fields.get(key);
            // A null value becomes a nil element when includeNil is set. Otherwise it becomes an
            // empty element pair only for a required field when emptyForRequired is set, and is
            // left out in any other case.
            if (item == null) {
                if (this.includeNil) {
                    GeneralUtils.appendObjectTwo(xml, "<", key, " i:nil=\"true\"", "/>");
                } else if (this.emptyForRequired && this.requiredFields.contains(key)) {
                    GeneralUtils.appendObjectTwo(xml, "<", key, ">", "</");
                    xml.append(key);
                    xml.append(">");
                }
            } else if (item instanceof XmlRecord[]) {
                GeneralUtils.appendObject(xml, "<", key, ">");
                for (XmlRecord child : (XmlRecord[]) item) {
                    xml.append(child.toXml(false, maskSensitiveData));
                }
                GeneralUtils.appendObject(xml, "</", key, ">");
            } else if (item instanceof XmlRecord) {
                xml.append(((XmlRecord) item).toXml(false, maskSensitiveData));
            } else if (item instanceof Object[]) {
                GeneralUtils.appendObjectTwo(xml, "<", key, " xmlns:a=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\"", ">");
                for (Object child2 : (Object[]) item) {
                    if (child2 instanceof String) {
                        xml.append(STRING_OPEN);
                        xml.append(child2);
                        xml.append(STRING_CLOSE);
                    } else if (child2 instanceof Integer) {
                        xml.append(INT_OPEN);
                        xml.append(child2);
                        xml.append(INT_CLOSE);
                    } else if (child2 instanceof Byte) {
                        xml.append(BYTE_OPEN);
                        xml.append(child2);
                        xml.append(BYTE_CLOSE);
                    }
                }
                GeneralUtils.appendObject(xml, "</", key, ">");
            } else if (!this.emptyForRequired || !StringUtils.isNullOrEmpty(String.valueOf(item)) || this.requiredFields.contains(key)) {
                String key2 = String.valueOf(key);
                // Masked sensitive values become five dashes; otherwise wrapCdataIfNeeded decides
                // on CDATA.
                String value = maskSensitiveData && isSensitiveField(key2) ? "-----" : wrapCdataIfNeeded(key2, String.valueOf(item));
                xml.append("<");
                xml.append(key);
                xml.append(">");
                xml.append(value);
                GeneralUtils.appendObject(xml, "</", key, ">");
            }
        }
        return GeneralUtils.appendTwo(xml.append("</"), this.rootElement, ">");
    }

    /**
     * Username is never wrapped. Any other field is wrapped if its name matches,
     * case-insensitively, an entry in the shared list under cdataKey or in this root element's
     * list. The cdataKey list is iterated without a null check, while the root list may be
     * missing.
     */
    public final String wrapCdataIfNeeded(String fieldName, String value) {
        if (fieldName.equalsIgnoreCase("Username")) {
            return value;
        }
        for (String cdataField : cdataFields.get(cdataKey)) {
            if (cdataField.equalsIgnoreCase(fieldName)) {
                return GeneralUtils.concatThree("<![CDATA[", value, "]]>");
            }
        }
        String[] cdataTagFields = cdataFields.get(this.rootElement);
        if (cdataTagFields != null) {
            for (String cdataField2 : cdataTagFields) {
                if (cdataField2.equalsIgnoreCase(fieldName)) {
                    return GeneralUtils.concatThree("<![CDATA[", value, "]]>");
                }
            }
        }
        return value;
    }
}
