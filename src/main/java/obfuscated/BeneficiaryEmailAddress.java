/*
 * Holds one beneficiary e-mail entry as an XML record with root element BeneficiaryEmailAddress
 * and two required text fields, Type and Address. The two-argument constructor first runs the
 * no-argument one, which builds the ordered field map and the required list, and then overwrites
 * both values. parseElement fills a field from parser text, and toString joins type and address
 * with a space.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BeneficiaryEmailAddress extends XmlRecord {
   public String getAddress() {
      return (String)fields.get("Address");
   }

   public String getType() {
      return (String)fields.get("Type");
   }

   @Override
   public void parseElement(String key, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
      String name = parser.getName();

      // Text is stored only under keys already present in
      // fields.
      while(parser.getEventType() != XmlPullParser.END_TAG || !(name).equals(parser.getName())) {
         if (parser.next() == XmlPullParser.TEXT && this.fields.containsKey(key)) {
            this.fields.put(key, parser.getText());
         }
      }

   }

   @Override
   public String toString() {
      // A field that was never set prints as "null", so a bare record gives "null null".
      return getType() + " " + getAddress();
   }

   public BeneficiaryEmailAddress(String type, String address) {
      // this() creates the map that the following puts write into.
      this();
      fields.put("Type", type);
      fields.put("Address", address);
   }

   public BeneficiaryEmailAddress() {
      rootElement = "BeneficiaryEmailAddress";
      fields = new LinkedHashMap();
      fields.put("Type", (Object)null);
      fields.put("Address", (Object)null);
      requiredFields = new ArrayList(Arrays.asList("Type", "Address"));
   }
}
