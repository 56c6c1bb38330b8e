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
		recordName = "BeneficiariesListInput";
		// A LinkedHashMap keeps insertion order, so all keys are first put with null to fix the
		// element order before any argument is stored.
		values = new LinkedHashMap<String, Object>();
		values.put("CommonServiceInput", null);
		values.put("DetailLevel", null);
		values.put("TransactionIds", null);
		values.put("StartDate", null);
		values.put("EndDate", null);
		values.put("BeneficiaryName", null);
		values.put("BeneficiaryId", null);
		values.put("PageNumber", null);
		values.put("SortType", null);
		values.put("Scope", null);
		values.put("PageSize", null);
		values.put("SearchText", null);
		
		// Only these five keys are required; the others may stay null.
		requiredKeys = new ArrayList<String>(Arrays.asList(
				new String[]{"CommonServiceInput",
							"DetailLevel",
							"PageNumber",
							"SortType",
							"Scope"}));
		
		// Putting an existing key again keeps its original position in the map.
		values.put("CommonServiceInput", commonServiceInput);
		values.put("DetailLevel", detailLevel);
		values.put("TransactionIds", transactionIds);
		values.put("StartDate", startDate);
		values.put("EndDate", endDate);
		values.put("BeneficiaryName", beneficiaryName);
		values.put("BeneficiaryId", beneficiaryId);
		values.put("PageNumber", pageNumber);
		values.put("SortType", sortType);	
		values.put("Scope", scope);
		values.put("PageSize", pageSize);
		values.put("SearchText", searchText);
	}

    @Override
    public void parseElement(String namespace, InputStream in, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        String name = parser.getName();
        // Names match ignoring case; CommonServiceInput is parsed as a nested record,
        // TransactionIds as an integer array, everything else as text.
        if (name.equalsIgnoreCase("CommonServiceInput")) {
            GeneralUtils.parseAndStoreFirst(in, parser, values, namespace);
        } else if (name.equalsIgnoreCase("TransactionIds")) {
            AppUtils.parseIntArray(namespace, name, values, parser);
        } else {
            AppUtils.readTextIntoMap(namespace, name, values, parser);
        }
    }
}
