/*
 * XML record holding a label id, version and value, all three required, with emptyForRequired set.
 * parseElement reads parser events until the end tag of the current element and stores text under
 * the key given as text. Values built through the constructor keep their types, but parsed values
 * arrive as Strings. getLabelId converts a String id through GeneralUtils.putIntegerAndParse,
 * passing it the fields map and the key.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TransactionLabelValue extends XmlRecord {

	public TransactionLabelValue() {
		super();
		rootElement = "TransactionLabelValue";
		fields = new LinkedHashMap<String, Object>();
		fields.put("LabelId", null);
		fields.put("LabelVersion", null);
		fields.put("LabelValue", null);		
		requiredFields = new ArrayList<String>(Arrays.asList("LabelId", "LabelVersion", "LabelValue"));
		emptyForRequired = true;
	}
	
	@Override
	public void parseElement(String text, InputStream input, XmlPullParser xmlParser) throws IOException, XmlPullParserException {

		String textLocalName = xmlParser.getName();
		
		// The condition is tested before the first next(), so parsing starts on the element's
		// start tag and runs to its matching end tag. Every text event in between, nested ones
		// included, is written to the same key, so the last one wins.
		while ( !((xmlParser.getEventType() == XmlPullParser.END_TAG) && (textLocalName.equals(xmlParser.getName()))) ) {
			// Text is stored only when the caller's key is one of the three registered fields;
			// other keys are skipped.
			if ( (xmlParser.next() == XmlPullParser.TEXT) && (fields.containsKey(text))) {
				String attributeText = xmlParser.getText();
				fields.put(text, attributeText);
			}
		}
	}
	
	public TransactionLabelValue(Integer labelId, Integer labelVersion, String labelValue) {
		this();
		fields.put("LabelId", labelId);
		fields.put("LabelVersion", labelVersion);
		fields.put("LabelValue", labelValue);
	}
	
	public Integer getLabelId() {
		Object labelIdObj = fields.get("LabelId");
		// Only a String value is converted; an Integer from the typed constructor is returned as
		// it is.
		if (labelIdObj instanceof String) {
			labelIdObj = GeneralUtils.putIntegerAndParse((String) labelIdObj, fields, "LabelId", (String) labelIdObj);
		}
		return (Integer) labelIdObj;
	}
	
	public String getLabelValue() {
		// Casts directly, so a non-String stored value would throw ClassCastException.
		return (String) fields.get("LabelValue");
	}
	
	
}
