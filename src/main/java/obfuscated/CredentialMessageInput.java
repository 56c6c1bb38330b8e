/*
 * Holds the fields of a credential request as an ordered name-to-value map. It fills that map from
 * a pull parser, one child element at a time, and writes it back out as XML. The constructor fixes
 * the element order and which fields are required. parseElement dispatches each child tag to a
 * parser that fills the map, and toXmlString walks the same map in insertion order, choosing how
 * to render each value by its runtime type.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CredentialMessageInput extends XmlRecord {

    public CredentialMessageInput() {
        rootElement = "CredentialMessageInput";
        // A LinkedHashMap keeps insertion order, so toXmlString emits child elements in exactly
        // the order these keys are put below; every field starts null until it is parsed or set.
        fields = new LinkedHashMap<>();
        fields.put("CommonServiceInput", null);
        fields.put("AccountSequence", null);
        fields.put("TransactionId", null);
        fields.put("Amount", null);
        fields.put("Currency", null);
        fields.put("TransactionData", null);
        fields.put("AddToSafeTransactions", null);
        fields.put("CredentialType", null);
        // AddToSafeTransactions is the only key left out, so it is the one field toXmlString
        // treats as optional when a value is null or empty.
        requiredFields = new ArrayList<>(Arrays.asList("CommonServiceInput", "AccountSequence",
                "TransactionId", "Amount", "Currency", "TransactionData", "CredentialType"));
    }

    @Override
    public void parseElement(String sessionId, InputStream inputStream,
                            XmlPullParser xmlPullParser)
                                                throws IOException, XmlPullParserException {
        // Expects the parser to be positioned on a child start tag; the tag name is matched
        // case-insensitively, but the unmodified name is what gets passed on to readTextIntoMap.
        String tagName = xmlPullParser.getName();
        if (tagName.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(inputStream,xmlPullParser, fields, sessionId);
        }else if(tagName.equalsIgnoreCase("TransactionData")) {
            // TransactionData is parsed as TransactionLabelValue records rather than plain text.
            AppUtils.parseElements(sessionId, tagName, TransactionLabelValue.class,
                    fields, inputStream, xmlPullParser);
        }else{
            AppUtils.readTextIntoMap(sessionId, tagName, fields,
                    xmlPullParser);
        }
    }

    public String toXmlString() {
        StringBuilder buf = GeneralUtils.newBuilder("<");
        GeneralUtils.appendFourToBuilder(buf,
                rootElement, " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ",
                " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" ", ">");

        Iterator<?> i = fields.keySet().iterator();
        while(i.hasNext()) {
            Object name = i.next();
            Object value = fields.get(name);
            // Null values are handled as follows: with nilForNull set, the element is written
            // self-closed with a nil marker. Otherwise, with emptyForRequired set, only required
            // fields get an empty pair; for example, a null Currency gives <Currency></Currency>,
            // while a null AddToSafeTransactions is dropped. With neither flag set, the field is
            // omitted.
            if (value == null) {
                if(nilForNull){
                    GeneralUtils.appendObjectTwo(buf, "<",
                            name, " i:nil=\"true\"", "/>");
                } else if (emptyForRequired){
                    if(requiredFields.contains(name)) {
                        GeneralUtils.appendObjectTwo(buf, "<",
                                name, ">", "</");
                        buf.append(name);
                        buf.append(">");
                    }
                }
            } else if (value instanceof XmlRecord[]) {
                XmlRecord[] records = (XmlRecord[])value;
                GeneralUtils.appendObject(buf, "<", name, ">");
                for(XmlRecord rec : records){
                    buf.append(rec.toXml(false, false));
                }
                GeneralUtils.appendObject(buf, "</", name, ">");
            } else if(value instanceof XmlRecord){
                // A single record gets no wrapper named after this key; its toXml output is
                // appended as it is.
                buf.append(((XmlRecord)value).toXml(false, false));
            } else if(value instanceof Object[]) {
                GeneralUtils.appendObjectTwo(buf, "<",
                        name, " xmlns:a=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\"", ">");
                // Each String, Integer or Byte entry is wrapped in its type's open and close tags;
                // entries of any other type are silently skipped.
                for(Object v : (Object[])value){
                    if(v instanceof String){
                        buf.append(STRING_OPEN);
                        buf.append(v);
                        buf.append(STRING_CLOSE);
                    }else if(v instanceof Integer){
                        buf.append(INT_OPEN);
                        buf.append(v);
                        buf.append(INT_CLOSE);
                    }else if(v instanceof Byte){
                        buf.append(BYTE_OPEN);
                        buf.append(v);
                        buf.append(BYTE_CLOSE);
                    }
                }
                GeneralUtils.appendObject(buf, "</", name, ">");
            } else if (emptyForRequired && StringUtils.isNullOrEmpty(String.valueOf(value)) &&
                    !requiredFields.contains(name)) {
                    // don't write optional empty fields if emitEmpty
            } else {
                // Plain values are turned into text with String.valueOf and passed, with the field
                // name, through encodeValue before being written between open and close tags.
                String valueString = encodeValue(String.valueOf(name), String.valueOf(value));
                buf.append("<");
                buf.append(name);
                buf.append(">");
                buf.append(valueString);
                buf.append("</");
                buf.append(name);
                buf.append(">");
            }
        }

        // The root close tag goes last, after every field has been appended.
        buf.append("</");
        return GeneralUtils.appendTwo(buf, rootElement, ">");
    }

    public void setCommonServiceInput(CommonServiceInput serviceInput) {
        fields.put("CommonServiceInput", serviceInput);
    }

}
