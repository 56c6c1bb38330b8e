/*
 * Builds a request record for account statements and reads response elements back into it. The
 * constructor seeds an insertion-ordered field map with ten keys, lists all ten as required, and
 * then stores the given values under those keys. parseElement handles one element at a time. A
 * CommonServiceInput element is handed to GeneralUtils.parseAndStoreFirst together with the
 * optional proxy stream. Any other element is walked to its end tag, and its text is stored in the
 * same map. The rootElement, fields and requiredFields members come from XmlRecord.
 */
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
        
        rootElement = "AccountStatementsInput";
        // LinkedHashMap keeps put order, so the keys stay in this declared order even after their
        // values are replaced below.
        fields = new LinkedHashMap<>();
        fields.put("CommonServiceInput", null);
        fields.put("AccountSequence", null);
        fields.put("AccountNumber", null);
        fields.put("AccountProduct", null);
        fields.put("Company", null);
        fields.put("Currency", null);
        fields.put("StatementType", null);
        fields.put("StartDate", null);
        fields.put("EndDate", null);
        fields.put("Username", null);
        requiredFields = new ArrayList<String>(Arrays.asList(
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

        // These puts replace the null placeholders without moving any key, and a null argument
        // leaves its key present with a null value.
        fields.put("CommonServiceInput", aCommonServiceInput);
        fields.put("AccountSequence", aAccountSequence);
        fields.put("AccountNumber", aAccountNumber);
        fields.put("AccountProduct", aAccountProduct);
        fields.put("Company", aCompany);
        fields.put("Currency", aCurrency);
        fields.put("StatementType", aStatementType);
        fields.put("StartDate", aStartDate);
        fields.put("EndDate", aEndDate);
        fields.put("Username", aUsername);
	}

	
    @Override
    public void parseElement(final String aQualifiedName, final InputStream aOptionalProxyStream, final XmlPullParser aParser )
    throws IOException, XmlPullParserException {
        
        try {

            String aCurrentTag = aParser.getName();

            if ( ! aCurrentTag.equalsIgnoreCase( "CommonServiceInput" )) {
                
                // The loop stops only at an end tag whose name equals the tag current on entry, so
                // a nested element with another name does not end it.
                while (!(aParser.getEventType() == XmlPullParser.END_TAG && aCurrentTag.equals( aParser.getName() ))) {
                    
                    // Each TEXT event overwrites the previous one, so the last text before the end
                    // tag wins. Unknown names are walked past without adding keys.
                    if ( aParser.next() == XmlPullParser.TEXT && fields.containsKey(aQualifiedName) ) {                        
                        fields.put( aQualifiedName , aParser.getText() );
                    }
                } // while()
                
            } else {
                
                GeneralUtils.parseAndStoreFirst(aOptionalProxyStream, aParser, fields, aQualifiedName);
            }
            
        } catch( final Exception ex ) { throw ex; }
    }
	
}
