package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Record for a ChannelUse element. Every key starts null and is filled by element name as child
 * text is read.
 */
public class ChannelUse extends XmlRecord {

	public ChannelUse() {
		elementName = "ChannelUse";
		values =  new LinkedHashMap<String, Object>();
		values.put("Channel",null);
		values.put("ChannelDescription",null);
		values.put("LastAccessDate",null);
		values.put("FirstAccessDate",null);
		values.put("sessionCount",null);
		// CreationDate goes into the map here and is listed last in orderedKeys, after the other
		// five keys.
		orderedKeys = GeneralUtils.putAndNewList(values, "CreationDate", null);
		orderedKeys.add("Channel");
		orderedKeys.add("ChannelDescription");
		orderedKeys.add("LastAccessDate");
		orderedKeys.add("FirstAccessDate");
		orderedKeys.add("sessionCount");
		orderedKeys.add("CreationDate");
	}

	@Override
	public void readElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        AppUtils.readTextIntoMap(str, xmlPullParser.getName(), values, xmlPullParser);
    }
}
