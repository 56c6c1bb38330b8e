/*
 * Builds and reads the request record for an operations list query. The constructor sets the XML
 * root element, adds fourteen fields and stores the arguments under them, marking OperationStatus,
 * PageNumber and Scope as required. parseElement routes each incoming element to a reader by its
 * tag name. toXml walks the field map and writes one element per field, choosing the markup from
 * the runtime type of each value.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OperationsListInput extends CommonServiceInputRecord {
    /**
     * Wraps each String item of an array field; the d2p1 prefix is declared on the OperationStatus
     * element that toXml opens around these items.
     */
    public static final Object operationStatusOpenTag = "<d2p1:OperationStatusEnum>";
    public static final Object operationStatusCloseTag = "</d2p1:OperationStatusEnum>";

    public OperationsListInput(CommonServiceInput commonInput, String startDate, String endDate, Double minimumAmount, Double maximumAmount, Integer[] accountSequence, String operationType, String user , String operationId, String searchText , String[] operationStatus, int pageNumber, int pageSize, String scope, String operationsGroup) {
        super(commonInput);

        this.rootElement = "OperationsListInput";
        
        // Every key is put with null before any value is assigned, so the keys enter the map in
        // this order. If the inherited map keeps insertion order, this is the order toXml writes
        // them in.
        this.fields.put("StartDate", null);
        this.fields.put("EndDate", null);
        this.fields.put("MinimumAmount", null);
        this.fields.put("MaximumAmount", null);
        this.fields.put("AccountSequence", null);
        this.fields.put("OperationType", null);
        this.fields.put("User", null);
        this.fields.put("OperationId", null);
        this.fields.put("SearchText", null);
        this.fields.put("OperationStatus", null);
        this.fields.put("PageNumber", null);
        this.fields.put("PageSize", null);
        this.fields.put("Scope", null);
        this.fields.put("OperationsGroup", null);
        
        this.requiredFields.add("OperationStatus");
        this.requiredFields.add("PageNumber");
        this.requiredFields.add("Scope");
          
        // Arguments are stored as given, so a null argument stays null and is later written as nil
        // or left out. pageNumber and pageSize are boxed to Integer.
        this.fields.put("StartDate", startDate);
        this.fields.put("EndDate", endDate);
        this.fields.put("MinimumAmount", minimumAmount);
        this.fields.put("MaximumAmount", maximumAmount);
        this.fields.put("AccountSequence", accountSequence);
        this.fields.put("OperationType", operationType); 
        this.fields.put("User", user); 
        this.fields.put("OperationId", operationId);
        this.fields.put("SearchText", searchText); 
        this.fields.put("OperationStatus", operationStatus); 
        this.fields.put("PageNumber", pageNumber); 
        this.fields.put("PageSize", pageSize); 
        this.fields.put("Scope", scope); 
        this.fields.put("OperationsGroup", operationsGroup);        
    }
    
    @Override
    public void parseElement(String key, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException 
    {
        String name = parser.getName();
        
        // The common input block goes to a nested parser, OperationStatus to a dedicated reader,
        // and any other element is read as text under the current key.
        if ("CommonServiceInput".equalsIgnoreCase(name)) {
            GeneralUtils.parseAndStoreFirst(stream, parser, fields, key);
        }
        else if ("OperationStatus".equalsIgnoreCase(name)) {
            AppUtils.readOperationStatus(key, name, fields, parser);
        }
        else {
            AppUtils.readTextIntoMap(key, name, fields, parser);
        }
    }
    
    @Override
    public String toXml(boolean withNamespaces, boolean maskSensitive) 
    {
        StringBuilder builder = new StringBuilder();
        
        // With namespaces, the root declares the default and instance namespaces; the i: prefix is
        // what the nil markers on null fields use. Without them a bare root tag is written, which
        // is how nested records are rendered here.
        if (withNamespaces) {
            builder.append((new StringBuilder("<"))
                    .append(rootElement).append(" xmlns=\"http://www.millenniumbcp.pt/FinancialServices/BankingServices\" ")
                    .append(" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" ")
                    .append(">"));
        } 
        else {
            builder.append((new StringBuilder("<"))
                    .append(rootElement).append(">"));
        }
        String key;
        for (Iterator iterator = fields.keySet().iterator(); iterator.hasNext(); ) {
            key = (String) iterator.next();
            boolean matches;
            Object value = fields.get(key);
            // A null field yields a self-closing nil element only when nilForNull is set;
            // otherwise it is omitted entirely.
            if (value == null) {
                if (nilForNull) {
                    builder.append((new StringBuilder("<"))
                        .append(key).append(" i:nil=\"true\"").append("/>"));
                }
            } else if (value instanceof XmlRecord[]) {
                builder.append((new StringBuilder("<"))
                        .append(key).append(">"));
                XmlRecord[] records = (XmlRecord[]) value;
                int count = records.length;
                for (int index = 0; index < count; index++) {
                    XmlRecord record = records[index];
                    builder.append(record
                            .toXml(false, maskSensitive));
                }

                builder.append((new StringBuilder("</"))
                        .append(key).append(">"));
            } else if (value instanceof XmlRecord) {
                XmlRecord record = (XmlRecord) value;
                builder
                        .append(record.toXml(false, maskSensitive));
            } else if (value instanceof Object[]) {
                builder.append((new StringBuilder("<"))
                        .append(key)
                        .append(key.equals("OperationStatus") ? " xmlns:d2p1=\"http://schemas.datacontract.org/2004/07/BCP.FinancialServices\""
                                : " xmlns:a=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\"")
                        .append(">"));
                
                Object[] items = (Object[]) value;
                int count = items.length;
                for (int index = 0; index < count; index++) {
                    Object item = items[index];
                    if (item instanceof String) {
                        builder.append(operationStatusOpenTag);
                        builder.append(item);
                        builder.append(operationStatusCloseTag);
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
                builder.append((new StringBuilder("</"))
                        .append(key).append(">"));
            } else {
                String fieldName = String.valueOf(key);
                // A sensitive field is replaced by a fixed placeholder only when masking is
                // requested. Every other scalar goes through encodeValue, which is given the field
                // name along with the text.
                if (maskSensitive && XmlRecord.isSensitiveField(fieldName)) {
                    matches = true;
                } else {
                    matches = false;
                }

                String text;
                if (matches) {
                    text = "-----";
                } else {
                    text = encodeValue(fieldName, String.valueOf(value));
                }
                builder.append((new StringBuilder("<"))
                        .append(key).append(">").append(text).append("</")
                        .append(key).append(">"));
            }
        }
        
        // The closing root tag comes after all fields and completes the document.
        return builder.append((new StringBuilder("</"))
                .append(rootElement).append(">")).toString();
    }
}
