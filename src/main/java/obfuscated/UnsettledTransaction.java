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
		this.recordName = "UnsettledTransaction";
		this.values = new LinkedHashMap<String,Object>();
		this.values.put(ELM_DESCRIPTION, null);
		this.values.put(ELM_AMOUNT, null);
		this.values.put(ELM_DATE, null);
		this.fieldNames = new ArrayList<String>(Arrays.asList(ELM_DESCRIPTION, ELM_AMOUNT, ELM_DATE));
		
		this.values.put(ELM_DESCRIPTION, description);
		this.values.put(ELM_AMOUNT, amount);
		this.values.put(ELM_DATE, date);
	}
	
	@Override
	public void readField(String elementName, InputStream is, XmlPullParser parser) throws IOException, XmlPullParserException {
		final String nodeName = parser.getName();
		
		do {
			if (parser.getEventType() == XmlPullParser.END_TAG && nodeName.equals(parser.getName()))
				break;
			int eventType = parser.next();
			
			if (eventType == XmlPullParser.TEXT) {
				if (!values.containsKey(elementName))
					continue;
				values.put(elementName, parser.getText());
			}
		} while (true);
	}
	
	public String getDescription() {
		return (String) values.get(ELM_DESCRIPTION);
	}
	
	public Double getAmount() {
		Object temp = values.get(ELM_AMOUNT);
		if (temp instanceof String) {
			temp = GeneralUtils.putDoubleAndParse((String) temp, values, ELM_AMOUNT, (String) temp);
		}
		return (Double) temp;
	}
	
	public String getDate() {
		return (String) values.get(ELM_DATE);
	}
	
	@Override
	public String toString() {
		return GeneralUtils.newBuilder("desc=").append((String)values.get(ELM_DESCRIPTION)).append(" amount=").append(getAmount()).append(" date=").append((String)values.get(ELM_DATE)).toString();
	}
}
