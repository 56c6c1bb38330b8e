package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountStatementsInput extends XmlRecord {

    public AccountStatementsInput(final CommonServiceInput aCommonServiceInput, final Integer aAccountSequence, final String aAccountNumber,
            final String aAccountProduct, final Short aCompany, final String aCurrency, final String aStatementType, final String aStartDate,
            final String aEndDate, final String aUsername) {
        
        // Keys are put with null first to fix their order. Putting an existing key again keeps its
        // place in a LinkedHashMap, so the arguments below keep this order.
        elementName = "AccountStatementsInput";
        values = new LinkedHashMap<>();
        values.put("CommonServiceInput", null);
        values.put("AccountSequence", null);
        values.put("AccountNumber", null);
        values.put("AccountProduct", null);
        values.put("Company", null);
        values.put("Currency", null);
        values.put("StatementType", null);
        values.put("StartDate", null);
        values.put("EndDate", null);
        values.put("Username", null);
        fieldOrder = new ArrayList<String>(Arrays.asList(
                "CommonServiceInput",
                "AccountSequence",
                "AccountNumber",
                "AccountProduct",
                "Company",
                "Currency",
                "StatementType",
                "StartDate",
                "EndDate",
                "Username")
        );

        // A null argument still leaves its key present, with a null value.
        values.put("CommonServiceInput", aCommonServiceInput);
        values.put("AccountSequence", aAccountSequence);
        values.put("AccountNumber", aAccountNumber);
        values.put("AccountProduct", aAccountProduct);
        values.put("Company", aCompany);
        values.put("Currency", aCurrency);
        values.put("StatementType", aStatementType);
        values.put("StartDate", aStartDate);
        values.put("EndDate", aEndDate);
        values.put("Username", aUsername);
	}

	
    @Override
    public void parseElement(final String aQualifiedName, final InputStream aOptionalProxyStream, final XmlPullParser aParser )
    throws IOException, XmlPullParserException {
        
        try {

            String aCurrentTag = aParser.getName();

            // CommonServiceInput, matched ignoring case, is handed to parseAndStoreFirst; every
            // other element is read here.
            if ( ! aCurrentTag.equalsIgnoreCase( "CommonServiceInput" )) {
                
                // The end tag is matched case-sensitively against the start name, and the check
                // runs before next(), so at least one event is consumed. Each text event inside,
                // including text of nested elements, replaces the value under aQualifiedName, so
                // the last text wins. Names not already in values are skipped.
                while (!(aParser.getEventType() == XmlPullParser.END_TAG && aCurrentTag.equals( aParser.getName() ))) {
                    
                    if ( aParser.next() == XmlPullParser.TEXT && values.containsKey(aQualifiedName) ) {                        
                        values.put( aQualifiedName , aParser.getText() );
                    }
                } // while()
                
            } else {
                
                GeneralUtils.parseAndStoreFirst(aOptionalProxyStream, aParser, values, aQualifiedName);
            }
            
        } catch( final Exception ex ) { throw ex; }
    }
	
}
