/*
 * Holds a beneficiary telephone as type and number fields, filled either by the two-argument
 * constructor or by a pull parser. parseElement reads from the current tag to its matching end tag
 * and stores the text under the key passed as prefix.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryPhone extends XmlRecord{

  public BeneficiaryPhone() {
    rootElement = "BeneficiaryTelephone";

    fields = new LinkedHashMap<String, Object>();
    
    fields.put("Type", null);
    fields.put("Number", null);

    requiredFields = new ArrayList<String>( Arrays.asList("Type", "Number"));
  }

  @Override
  public void parseElement(String prefix, InputStream inStr,XmlPullParser parser) throws IOException, XmlPullParserException {
    
    String resultKey = parser.getName();

    // read until the end tag of the current element
    while (parser.getEventType() != XmlPullParser.END_TAG || !resultKey.equals(parser.getName())) {
      // Each text event overwrites the one before, so the last text before the end tag wins; a
      // prefix that is neither "Type" nor "Number" stores nothing.
      if (parser.next() == XmlPullParser.TEXT) {
        // text should be in record
        if ( fields.containsKey(prefix)) {    
          fields.put(prefix, parser.getText());
        }
      }
    }
  }
  
  public String getNumber() {
    return (String)fields.get("Number");
  }
  
  public String getType() {
    return (String)fields.get("Type");
  }
  
  @Override
  public String toString() {
    // Type "home" and number "123" give "home 123"; unset fields print as null.
    return getType() + " " + getNumber();
  }

  public BeneficiaryPhone(String type, String number) {  
    this();
    fields.put("Type", type);
    fields.put("Number", number);
  }

}
