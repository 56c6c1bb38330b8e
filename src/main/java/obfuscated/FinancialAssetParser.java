/*
 * Parses one FinancialAsset XML record into a name-to-value map. The constructor seeds every known
 * key with null and marks every key required. parseElement then passes each child element to a
 * shared helper that reads its text into that map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FinancialAssetParser extends XmlRecord {
	
	public FinancialAssetParser() {
		rootElement = "FinancialAsset";
		
		// A LinkedHashMap keeps keys in insertion order, so iterating over fields follows the
		// order of the puts below; every key stays null until its element is read.
		fields = new LinkedHashMap<String, Object>();
		fields.put("ISIN", null);
		fields.put("InternalSecurityId", null);
		fields.put("TickerSymbol", null);
		fields.put("Name", null);
		fields.put("AssetClass", null);
		fields.put("StockMarketAbbreviation", null);
		fields.put("StockMarket", null);
		
		fields.put("Price", null);
		fields.put("PriceTime", null);
		fields.put("ChangePercentage", null);
		
		fields.put("AssetValue", null);
		fields.put("TotalShares", null);
		fields.put("EscrowedShares", null);
		fields.put("AvailableShares", null);
		fields.put("AssetType", null);
		
		fields.put("addedValue", null);
		fields.put("percentage", null);
		
		
		// Lists the same seventeen keys that were seeded into fields, so every seeded field is
		// also required.
		requiredFields = new ArrayList<String>(
				Arrays.asList("ISIN", "InternalSecurityId", "TickerSymbol", "Name", "AssetClass", "StockMarketAbbreviation",
						"StockMarket", "Price", "PriceTime", "ChangePercentage", "AssetValue", 
						"TotalShares", "EscrowedShares", "AvailableShares", "AssetType", "addedValue", "percentage"));
	}

	@Override
	public void parseElement(String name, InputStream in, XmlPullParser parser) throws IOException, XmlPullParserException {
		// Passes both the incoming name and the parser's current element name to the helper,
		// together with the map it fills.
		AppUtils.readTextIntoMap(name, parser.getName(), fields, parser);
	}
}
