/*
 * Holds the input for a detailed portfolio query: a CommonServiceInput, an account sequence and an
 * asset class, all three required. On parsing, the CommonServiceInput element goes to
 * GeneralUtils.parseAndStoreFirst, and any other element keeps its last text event.
 */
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

	public CustomerPortfolioDetailInput(CommonServiceInput commonServiceInput, Integer accountSequence, String assetClass) {
		rootElement = "CustomerPortfolioDetailInput";
		fields = new LinkedHashMap<String, Object>();
		fields.put("CommonServiceInput", commonServiceInput);
		// Seeding AccountSequence and AssetClass with null fixes their order after
		// CommonServiceInput. The later puts replace the values without moving the keys in the
		// LinkedHashMap.
		fields.put("AccountSequence", null);
		fields.put("AssetClass", null);
		requiredFields = new ArrayList<String>(Arrays.asList(
			"CommonServiceInput" ,
			"AccountSequence" ,
			"AssetClass" 	
		));

		fields.put("AccountSequence", accountSequence);
		fields.put("AssetClass", assetClass);
	}

	@Override
	public void parseElement(String elementName, InputStream in, XmlPullParser parser)
		throws IOException, XmlPullParserException {
		String myName = parser.getName();
		if (myName.equalsIgnoreCase("CommonServiceInput")) {
			GeneralUtils.parseAndStoreFirst(in, parser, fields, elementName);
			return;
		}
		
		// Stops at the element's matching end tag, storing text only for keys already in the map.
		while (true) {
			if (parser.getEventType() != XmlPullParser.END_TAG || !myName.equals(parser.getName())) {
				if (parser.next() == XmlPullParser.TEXT && fields.containsKey(elementName)) {
					fields.put(elementName, parser.getText());
				}
			} else {
				return;
			}
		}
	}

}
