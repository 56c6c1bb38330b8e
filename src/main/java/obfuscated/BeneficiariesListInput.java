/*
 * Builds a BeneficiariesListInput XML record from constructor arguments and reads one back element
 * by element. The constructor fills the inherited fields map in a fixed key order and names the
 * required keys. parseElement then sends each element, by tag name, to a helper that stores its
 * value in that same map.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiariesListInput extends XmlRecord{

	public BeneficiariesListInput(CommonServiceInput commonServiceInput,
								  String detailLevel,
								  Integer[] transactionIds, 
								  String startDate, String endDate, 
								  String beneficiaryName, 
								  String beneficiaryId,
                                  Integer pageNumber,
								  String sortType, 
								  String scope,
                                  Short pageSize, 
                                  String searchText){
		rootElement = "BeneficiariesListInput";
		// A LinkedHashMap keeps insertion order, so the null placeholders put first fix the
		// element order even though every key is put again below.
		fields = new LinkedHashMap<String, Object>();
		fields.put("CommonServiceInput", null);
		fields.put("DetailLevel", null);
		fields.put("TransactionIds", null);
		fields.put("StartDate", null);
		fields.put("EndDate", null);
		fields.put("BeneficiaryName", null);
		fields.put("BeneficiaryId", null);
		fields.put("PageNumber", null);
		fields.put("SortType", null);
		fields.put("Scope", null);
		fields.put("PageSize", null);
		fields.put("SearchText", null);
		
		// Five keys are required, while TransactionIds, the dates, the name, BeneficiaryId,
		// PageSize and SearchText may stay null.
		requiredFields = new ArrayList<String>(Arrays.asList(
				new String[]{"CommonServiceInput",
							"DetailLevel",
							"PageNumber",
							"SortType",
							"Scope"}));
		
		fields.put("CommonServiceInput", commonServiceInput);
		fields.put("DetailLevel", detailLevel);
		fields.put("TransactionIds", transactionIds);
		fields.put("StartDate", startDate);
		fields.put("EndDate", endDate);
		fields.put("BeneficiaryName", beneficiaryName);
		fields.put("BeneficiaryId", beneficiaryId);
		fields.put("PageNumber", pageNumber);
		fields.put("SortType", sortType);	
		fields.put("Scope", scope);
		fields.put("PageSize", pageSize);
		fields.put("SearchText", searchText);
	}

    @Override
    public void parseElement(String namespace, InputStream in, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        // Tag names are matched ignoring case: CommonServiceInput is parsed as a nested element,
        // TransactionIds as a list of integers, and any other tag as plain text.
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(in, parser, fields, namespace);
        } else if (name.equalsIgnoreCase("TransactionIds")) {
            AppUtils.parseIntArray(namespace, name, fields, parser);
        } else {
            AppUtils.readTextIntoMap(namespace, name, fields, parser);
        }
    }
}
