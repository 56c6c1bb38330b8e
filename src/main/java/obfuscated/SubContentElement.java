/*
 * Record for a SubContent XML element that keeps its seven values in a map keyed by field name and
 * marks every one of them as required. Parsing hands each child tag, with that map, to
 * AppUtils.readTextIntoMap, and the getters read values back out of the map. The second
 * constructor builds the same keys, then fills them from its arguments.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubContentElement extends XmlRecord
{
    public SubContentElement()
    {
        rootElement =   "SubContent";

        // A LinkedHashMap keeps keys in the order they are put here.
        fields = new LinkedHashMap<String, Object>();
        fields.put("Format", null);
        fields.put("Language", null);
        fields.put("WithAction", null);
        fields.put("Action", null);
        fields.put("Content", null);
        fields.put("Position", null);

        // The helper is handed the map and the Order key; its returned list becomes
        // requiredFields, which then gets all seven names.
        requiredFields = GeneralUtils.putAndNewList(fields, "Order", null);

        requiredFields.add("Format");
        requiredFields.add("Language");
        requiredFields.add("WithAction");
        requiredFields.add("Action");
        requiredFields.add("Content");
        requiredFields.add("Position");
        requiredFields.add("Order");
    }

    @Override
    public void parseElement(String mainElementName, InputStream inputStream, XmlPullParser  xmlPullParser) throws IOException, XmlPullParserException
    {
        String subTag = xmlPullParser.getName();

        AppUtils.readTextIntoMap(mainElementName, subTag, fields, xmlPullParser);
    }

    public String getAction()
    {
        // The cast assumes the stored value is a String or null; any other type throws
        // ClassCastException.
        return(String)fields.get("Action");
    }

    public String getContent()
    {
        return(String)fields.get("Content");
    }

    public Boolean getWithAction()
    {
        return AppUtils.getBooleanValue(fields, "WithAction");
    }

    public SubContentElement(String format, String language, Boolean withAction, String action, String content, String position, String sOrder)
    {
        rootElement =   "SubContent";

        fields = new LinkedHashMap<String, Object>();
        fields.put("Format", null);
        fields.put("Language", null);
        fields.put("WithAction", null);
        fields.put("Action", null);
        fields.put("Content", null);
        fields.put("Position", null);

        requiredFields = GeneralUtils.putAndNewList(fields, "Order", null);

        requiredFields.add("Format");
        requiredFields.add("Language");
        requiredFields.add("WithAction");
        requiredFields.add("Action");
        requiredFields.add("Content");
        requiredFields.add("Position");
        requiredFields.add("Order");

        // Putting an existing key into a LinkedHashMap keeps its original position, so these
        // values do not change the key order set up above.
        fields.put("Format",  format);
        fields.put("Language",  language);
        fields.put("WithAction",  withAction);
        fields.put("Action",  action);
        fields.put("Content",  content);
        fields.put("Position",  position);
        fields.put("Order",  sOrder);

    }
}
