/*
 * Response record for a customer portfolio detail, with three required fields. parseElement picks
 * a parser by tag name. CommonServiceOutput goes through GeneralUtils.parseAndStoreSecond,
 * FinancialAssets is read as repeated elements by FinancialAssetParser via AppUtils.parseElements,
 * and any other tag is stored as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerPortfolioDetailOutput extends XmlRecord {
    public CustomerPortfolioDetailOutput()  {
        rootElement = "CustomerPortfolioDetailOutput";
        fields = new LinkedHashMap<String,Object>();
        fields.put("CommonServiceOutput", null);
        fields.put("AccountName", null);
        fields.put("FinancialAssets", null);
        requiredFields = new ArrayList<String>(Arrays.asList(
                "CommonServiceOutput", "AccountName", "FinancialAssets"));
    }

    @Override
    public void parseElement(String key, InputStream in, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        if(name.equalsIgnoreCase("CommonServiceOutput")) {
            GeneralUtils.parseAndStoreSecond(in, parser, fields, key);
        } else if(name.equalsIgnoreCase("FinancialAssets")) {
            // FinancialAssetParser.class is passed so AppUtils can parse each child element with
            // that type.
            AppUtils.parseElements(key, name, FinancialAssetParser.class, fields, in, parser);
        } else {
            AppUtils.readTextIntoMap(key, name, fields, parser);
        }
    }

    /**
     * Returns null until a CommonServiceOutput element has been parsed, because the key is seeded
     * with null.
     */
    public CommonServiceOutput getCommonServiceOutput() {
        return (CommonServiceOutput) fields.get("CommonServiceOutput");
    }
}
