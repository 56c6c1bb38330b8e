package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * values maps each field name to its parsed or given value. order lists the same names, ending
 * with Order.
 */
public class SubContentElement extends XmlRecord
{
    public SubContentElement()
    {
        elementName =   "SubContent";

        // LinkedHashMap keeps insertion order, so iteration follows the keys listed here.
        values = new LinkedHashMap<String, Object>();
        values.put("Format", null);
        values.put("Language", null);
        values.put("WithAction", null);
        values.put("Action", null);
        values.put("Content", null);
        values.put("Position", null);

        // The Order key goes in after the other six, so the map and the order list agree.
        order = putAndNewList(values, "Order", null);

        order.add("Format");
        order.add("Language");
        order.add("WithAction");
        order.add("Action");
        order.add("Content");
        order.add("Position");
        order.add("Order");
    }

    @Override
    public void parseField(String mainElementName, InputStream inputStream, XmlPullParser  xmlPullParser) throws IOException, XmlPullParserException
    {
        String subTag = xmlPullParser.getName();

        // The text of each child tag is stored under that tag's name.
        AppUtils.readTextIntoMap(mainElementName, subTag, values, xmlPullParser);
    }

    public String getAction()
    {
        // Returns null when the field is unset. A stored non-String would throw
        // ClassCastException.
        return(String)values.get("Action");
    }

    public String getContent()
    {
        return(String)values.get("Content");
    }

    public Boolean getWithAction()
    {
        return AppUtils.getBooleanValue(values, "WithAction");
    }

    /**
     * Sets up the same keys as the empty constructor, then overwrites each one. Putting an
     * existing key keeps its place in a LinkedHashMap.
     */
    public SubContentElement(String format, String language, Boolean withAction, String action, String content, String position, String sOrder)
    {
        elementName =   "SubContent";

        values = new LinkedHashMap<String, Object>();
        values.put("Format", null);
        values.put("Language", null);
        values.put("WithAction", null);
        values.put("Action", null);
        values.put("Content", null);
        values.put("Position", null);

        order = putAndNewList(values, "Order", null);

        order.add("Format");
        order.add("Language");
        order.add("WithAction");
        order.add("Action");
        order.add("Content");
        order.add("Position");
        order.add("Order");

        values.put("Format",  format);
        values.put("Language",  language);
        values.put("WithAction",  withAction);
        values.put("Action",  action);
        values.put("Content",  content);
        values.put("Position",  position);
        values.put("Order",  sOrder);

    }
}
