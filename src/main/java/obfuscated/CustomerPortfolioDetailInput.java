package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Objeto de entrada para o serviço portfolio detalhado.
 */
public class CustomerPortfolioDetailInput extends XmlRecord {

	/**
	 * AccountSequence and AssetClass are put as null and replaced later. A LinkedHashMap keeps a
	 * key's first position on re-put, so the order follows the first puts.
	 */
	public CustomerPortfolioDetailInput(CommonServiceInput commonServiceInput, Integer accountSequence, String assetClass) {
		elementName = "CustomerPortfolioDetailInput";
		values = new LinkedHashMap<String, Object>();
		values.put("CommonServiceInput", commonServiceInput);
		values.put("AccountSequence", null);
		values.put("AssetClass", null);
		fieldNames = new ArrayList<String>(Arrays.asList(
			"CommonServiceInput" ,
			"AccountSequence" ,
			"AssetClass" 	
		));

		values.put("AccountSequence", accountSequence);
		values.put("AssetClass", assetClass);
	}

	@Override
	public void parseElement(String elementName, InputStream in, XmlPullParser parser)
		throws IOException, XmlPullParserException {
		String myName = parser.getName();
		if (myName.equalsIgnoreCase("CommonServiceInput")) {
			GeneralUtils.parseCommonServiceInput(in, parser, values, elementName);
			return;
		}
		
		// This consumes events up to this element's end tag. Text is kept only for keys already
		// present in values.
		while (true) {
			if (parser.getEventType() != XmlPullParser.END_TAG || !myName.equals(parser.getName())) {
				if (parser.next() == XmlPullParser.TEXT && values.containsKey(elementName)) {
					values.put(elementName, parser.getText());
				}
			} else {
				return;
			}
		}
	}

}
