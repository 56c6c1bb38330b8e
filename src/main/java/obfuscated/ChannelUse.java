/*
 * XML record for a ChannelUse element. The constructor declares six fields in insertion order and
 * marks each of them required. parseElement passes each child tag's name, the field map and the
 * parser to AppUtils.readTextIntoMap.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChannelUse extends XmlRecord {

	public ChannelUse() {
		rootElement = "ChannelUse";
		fields =  new LinkedHashMap<String, Object>();
		fields.put("Channel",null);
		fields.put("ChannelDescription",null);
		fields.put("LastAccessDate",null);
		fields.put("FirstAccessDate",null);
		fields.put("sessionCount",null);
		// putAndNewList enters the CreationDate key and returns the list that all six required
		// names are then added to.
		requiredFields = GeneralUtils.putAndNewList(fields, "CreationDate", null);
		requiredFields.add("Channel");
		requiredFields.add("ChannelDescription");
		requiredFields.add("LastAccessDate");
		requiredFields.add("FirstAccessDate");
		requiredFields.add("sessionCount");
		requiredFields.add("CreationDate");
	}

	@Override
	public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        AppUtils.readTextIntoMap(str, xmlPullParser.getName(), fields, xmlPullParser);
    }
}
