/*
 * XML-backed record of an unsettled transaction with a description, an amount and a date, all
 * three required. Values live in the inherited fields map, keyed by element name, and parsed text
 * is stored there as strings. getAmount converts a string amount to a Double when it is read.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UnsettledTransaction extends XmlRecord {
	public static final String ELM_DESCRIPTION = "Description";	
	public static final String ELM_AMOUNT = "Amount";		
	public static final String ELM_DATE = "Date";
	
	public UnsettledTransaction(String description, Double amount, String date) {
		this.rootElement = "UnsettledTransaction";
		// Each key is first put with null, which fixes the insertion order of the LinkedHashMap
		// before the real values are stored.
		this.fields = new LinkedHashMap<String,Object>();
		this.fields.put(ELM_DESCRIPTION, null);
		this.fields.put(ELM_AMOUNT, null);
		this.fields.put(ELM_DATE, null);
		this.requiredFields = new ArrayList<String>(Arrays.asList(ELM_DESCRIPTION, ELM_AMOUNT, ELM_DATE));
		
		this.fields.put(ELM_DESCRIPTION, description);
		this.fields.put(ELM_AMOUNT, amount);
		this.fields.put(ELM_DATE, date);
	}
	
	@Override
	public void parseElement(String elementName, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException {
		final String nodeName = parser.getName();
		
		// Reads events until the end tag matching the element current on entry. Each text event is
		// stored under elementName, but only if that key is already in the map, so unknown
		// elements are ignored.
		do {
			if (parser.getEventType() == XmlPullParser.END_TAG && nodeName.equals(parser.getName()))
				break;
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.TEXT) {
				if (!fields.containsKey(elementName))
					continue;
				fields.put(elementName, parser.getText());
			}
		} while (true);
	}
	
	public String getDescription() {
		return (String) fields.get(ELM_DESCRIPTION);
	}
	
	public Double getAmount() {
		Object temp = fields.get(ELM_AMOUNT);
		if (temp instanceof String) {
			// A string amount, as stored by parsing, is handed with the map and key to
			// GeneralUtils.putDoubleAndParse, and its return value is cast to Double.
			temp = GeneralUtils.putDoubleAndParse((String) temp, fields, ELM_AMOUNT, (String) temp);
		}
		return (Double) temp;
	}
	
	public String getDate() {
		return (String) fields.get(ELM_DATE);
	}
	
	@Override
	public String toString() {
		return GeneralUtils.newBuilder("desc=").append((String)fields.get(ELM_DESCRIPTION)).append(" amount=").append(getAmount()).append(" date=").append((String)fields.get(ELM_DATE)).toString();
	}
}
