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
		typeName = "TransactionLabelValue";
		// Insertion order keeps LabelId, LabelVersion and LabelValue in this sequence.
		properties = new LinkedHashMap<String, Object>();
		properties.put("LabelId", null);
		properties.put("LabelVersion", null);
		properties.put("LabelValue", null);		
		propertyNames = new ArrayList<String>(Arrays.asList("LabelId", "LabelVersion", "LabelValue"));
		simpleContent = true;
	}
	
	@Override
	public void parseElement(String text, InputStream input, XmlPullParser xmlParser) throws IOException, XmlPullParserException {

		String textLocalName = xmlParser.getName();
		
		// Consumes events up to the end tag of the element that was current on entry; text is
		// stored only when the key text is a known property, and a later text event overwrites an
		// earlier one.
		while ( !((xmlParser.getEventType() == XmlPullParser.END_TAG) && (textLocalName.equals(xmlParser.getName()))) ) {
			if ( (xmlParser.next() == XmlPullParser.TEXT) && (properties.containsKey(text))) {
				String attributeText = xmlParser.getText();
				properties.put(text, attributeText);
			}
		}
	}
	
	public TransactionLabelValue(Integer labelId, Integer labelVersion, String labelValue) {
		this();
		properties.put("LabelId", labelId);
		properties.put("LabelVersion", labelVersion);
		properties.put("LabelValue", labelValue);
	}
	
	/**
	 * XML parsing stores text, so a String is converted to Integer here; a null value returns
	 * null.
	 */
	public Integer getLabelId() {
		Object labelIdObj = properties.get("LabelId");
		if (labelIdObj instanceof String) {
			labelIdObj = GeneralUtils.parseIntegerValue((String) labelIdObj, properties, "LabelId", (String) labelIdObj);
		}
		return (Integer) labelIdObj;
	}
	
	/**
	 * Throws ClassCastException if a non-String value was stored.
	 */
	public String getLabelValue() {
		return (String) properties.get("LabelValue");
	}
	
	
}
