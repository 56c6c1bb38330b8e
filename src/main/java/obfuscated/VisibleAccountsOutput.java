/*
 * Service output for a VisibleAccountsListOutput element, requiring VisibleAccounts, MorePages and
 * TotalVisible, with the account list parsed using the VisibleAccount type.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VisibleAccountsOutput extends BaseServiceOutput {

    public VisibleAccountsOutput() {
        super(null);

        rootElement = "VisibleAccountsListOutput";

        // fields and requiredFields are not created here; they come from the base class.
        fields.put("VisibleAccounts"	, null);
        fields.put("MorePages"			, null);
        fields.put("TotalVisible"		, null);

        requiredFields.add("VisibleAccounts");
        requiredFields.add("MorePages");
        requiredFields.add("TotalVisible");
    }

    @Override
    public void parseElement(String mainElementName, InputStream inputStream, XmlPullParser  xmlPullParser) throws IOException, XmlPullParserException
    {
        String subTag = xmlPullParser.getName();

        // The tag match ignores case; only this tag gets the nested VisibleAccount parsing.
        if ("VisibleAccounts".equalsIgnoreCase(subTag))
        {
            AppUtils.parseElements(mainElementName, subTag, VisibleAccount.class, fields, inputStream,xmlPullParser);
        }

        // Runs for every tag, including VisibleAccounts after its nested parse, so the base
        // handling is never skipped.
        super.parseElement(mainElementName, inputStream,xmlPullParser);
    }

}
