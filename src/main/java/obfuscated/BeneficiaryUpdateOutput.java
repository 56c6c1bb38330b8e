/*
 * Holds the response to a beneficiary update, which has two required fields. parseElement fills
 * them as each element arrives. A CommonServiceOutput element is handed to
 * GeneralUtils.parseAndStoreSecond. Any other element is read to its own end tag, and its last
 * text is stored under qName when that key exists.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryUpdateOutput extends XmlRecord {

	public BeneficiaryUpdateOutput() {

        rootElement = "BeneficiaryUpdateOutput";
        fields = new LinkedHashMap<>();
        fields.put( "CommonServiceOutput", null);
        fields.put( "BeneficiaryId", null);

        requiredFields = new ArrayList<String>(
                Arrays.asList("CommonServiceOutput","BeneficiaryId"));

    }
	
	@Override
	public void parseElement(String qName, InputStream proxy, XmlPullParser parser) throws IOException, XmlPullParserException {

        String aCurrentElement = parser.getName();
        // The dispatch test ignores case, but the end-tag test in the loop compares the name
        // exactly.
        if ( ! aCurrentElement.equalsIgnoreCase("CommonServiceOutput") ) {
            while (!(parser.getEventType() == XmlPullParser.END_TAG && aCurrentElement.equals( parser.getName() ))) {
                if ( parser.next() == XmlPullParser.TEXT && fields.containsKey(qName) ) {
                    fields.put( qName , parser.getText() );
               	}
            }
        }
        else {
            GeneralUtils.parseAndStoreSecond(proxy, parser, fields, qName);
        }

	}

}
