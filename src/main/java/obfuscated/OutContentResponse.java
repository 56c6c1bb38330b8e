/*
 * Response record rooted at OutContent with six fields, four of them added as required. The
 * no-argument constructor builds an empty record for parsing, while the second also fills the
 * fields; parseElement reads SubContent into SubContentElement objects and any other element as
 * text, and getStep and getSubContent read the stored values back.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OutContentResponse extends XmlRecord {

    /**
     * Constructor
     */
    public OutContentResponse() {
        super();

        // set event
        rootElement = "OutContent";

        // create common fields
        fields = new LinkedHashMap<String, Object>();
        fields.put("TransactionID", null);
        fields.put("SubTransactionID", null);
        fields.put("ExtraFilter", null);
        fields.put("Step", null);
        fields.put("ContentType", null);
        // The SubContent placeholder goes in through CommonUtils.putAndNewList, whose returned
        // list becomes requiredFields before the required names are added below.
        requiredFields = CommonUtils.putAndNewList(fields, "SubContent", null);

        // add fields
        requiredFields.add("TransactionID");
        requiredFields.add("SubTransactionID");
        requiredFields.add("ContentType");
        requiredFields.add("SubContent");


    }

    /**
     * Builds the same skeleton as the empty constructor, then overwrites each placeholder;
     * ExtraFilter and Step are optional and may be null.
     */
    public OutContentResponse(final String TransactionID,final String SubTransactionID,final String ExtraFilter,final String Step, final String ContentType, final SubContentElement[] SubContent) {
        super();

        // set event
        rootElement = "OutContent";

        // create common fields
        fields = new LinkedHashMap<String, Object>();
        fields.put("TransactionID", null);
        fields.put("SubTransactionID", null);
        fields.put("ExtraFilter", null);
        fields.put("Step", null);
        fields.put("ContentType", null);
        requiredFields = CommonUtils.putAndNewList(fields, "SubContent", null);

        // add fields
        requiredFields.add("TransactionID");
        requiredFields.add("SubTransactionID");
        requiredFields.add("ContentType");
        requiredFields.add("SubContent");

        fields.put("TransactionID", TransactionID);
        fields.put("SubTransactionID", SubTransactionID);
        fields.put("ExtraFilter", ExtraFilter);
        fields.put("Step", Step);
        fields.put("ContentType", ContentType);
        // Stored as the array passed in, which getSubContent casts back to SubContentElement[].
        fields.put("SubContent", SubContent);

    }

    @Override
    public void parseElement(final String current, final InputStream inputStream, final XmlPullParser parser)
            throws IOException, XmlPullParserException {

        // parse the element
        final String name = parser.getName();

        // Matched case-insensitively; every other element, including ExtraFilter and Step, is read
        // as text.
        if ("SubContent".equalsIgnoreCase(name)) {
            AccountUtils.parseElements(current, name, SubContentElement.class, fields, inputStream, parser);
        }
        else {
            AccountUtils.readTextIntoMap(current, name, fields, parser);
        }
    }

    /**
     * @return the step
     */
    public String getStep(){
        // Returns null when Step was never set or parsed; a non-String value would throw
        // ClassCastException.
        return (String)fields.get("Step");
    }

    public SubContentElement[] getSubContent(){ return (SubContentElement[])fields.get("SubContent"); }


}
