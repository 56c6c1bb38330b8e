package obfuscated;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Request record that holds only a CommonServiceInput; readElement ignores all incoming content.
 */
public class GetSilentTokenInput extends XmlRecord {

	public GetSilentTokenInput(CommonServiceInput commonServiceInput) {
		elementName = "GetSilentTokenInput";
		values = new LinkedHashMap<String, Object>();
		values.put("CommonServiceInput", null);
		orderedKeys = new ArrayList(Arrays.asList("CommonServiceInput"));
		// The earlier null put fixes the key's position; this put replaces only the value, and
		// LinkedHashMap keeps the original order.
		values.put( "CommonServiceInput", commonServiceInput);
	}

	@Override
	public void readElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) {
	}
}
