/*
 * Request record with one required field, CommonServiceInput, which is filled from the constructor
 * argument. parseElement ignores every element, so nothing is read back from XML.
 */
package obfuscated;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class GetSilentTokenInput extends XmlRecord {

	public GetSilentTokenInput(CommonServiceInput commonServiceInput) {
		rootElement = "GetSilentTokenInput";
		fields = new LinkedHashMap<String, Object>();
		fields.put("CommonServiceInput", null);
		requiredFields = new ArrayList(Arrays.asList("CommonServiceInput"));
		fields.put( "CommonServiceInput", commonServiceInput);
	}

	@Override
	public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) {
	}
}
