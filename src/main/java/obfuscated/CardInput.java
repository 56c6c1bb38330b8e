/*
 * Deprecated XML record for a card under root element Card, with six fields kept in insertion
 * order and all of them except Name required.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Deprecated
public class CardInput extends XmlRecord{
	
	public CardInput(){
		rootElement = "Card";
		fields = new LinkedHashMap<String, Object>();
		fields.put("Number", null);
		fields.put("Holder", null);
		fields.put("Status", null);
		fields.put("ExpirationDate", null);
		fields.put("IsOwner", null);
		fields.put("Name", null);
		
		requiredFields = new ArrayList<String>(Arrays.asList(
				new String[]{"Number", "Holder", "Status", 
				"ExpirationDate", "IsOwner"}));
	}

    @Override
    public void parseElement(String namespace, InputStream in, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String parName = parser.getName();
        // Consumes parser events until it reaches an end tag named like the element it started on;
        // each event is checked only after advancing, so the starting event itself is never
        // stored.
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parName.equals(parser.getName()))) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.TEXT && fields.containsKey(namespace)) {
                fields.put(namespace, parser.getText());
            }
        }
    }
}
