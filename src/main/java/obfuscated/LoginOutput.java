/*
 * Holds a login reply as a map from element name to value: the constructor presets every expected
 * key to null and names six of them as required, parseElement fills the map while the XML is read,
 * and the getters cast or convert entries. Element names are matched case-insensitively, so nested
 * CommonServiceOutput and UserContexts blocks get their own parsers while every other element is
 * read as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginOutput extends BaseServiceOutput {


   public LoginOutput() {
      super(null);
      this.rootElement = "LoginOutput";
      // Keys are preset with null so each expected name exists in the map before parsing starts.
      this.fields.put("CommonServiceOutput", null);
      this.fields.put("Accounts", null);
      this.fields.put("AssetsAndLiabilities", null);
      this.fields.put("SessionId", null);
      this.fields.put("CustomerName", null);
      this.fields.put("UserName", null);
      this.fields.put("CustomerNameWithoutPrefix", null);
      this.fields.put("LastAccessDate", null);
      this.fields.put("NewClientApplicationVersion", null);
      this.fields.put("LastTransactionConfigurationDate", null);
      this.fields.put("UserContexts", null);
      this.fields.put("IsPrestige", null);
      this.fields.put("UserUniqueKey", null);
      this.fields.put("User", null);
      this.fields.put("UserId", null);
      this.fields.put("certificate", null);
      this.fields.put("NumContribuinte", null);
      this.fields.put("serverPublicKeyAH", null);
      this.fields.put("ServerDateTime", null);
      this.fields.put("NumberOfPendentAuthorizations", null);
      this.fields.put("PackageCode", null);

      // Only these six go into requiredFields; the rest may stay null.
      this.requiredFields.add("Accounts");
      this.requiredFields.add("AssetsAndLiabilities");
      this.requiredFields.add("SessionId");
      this.requiredFields.add("CustomerName");
      this.requiredFields.add("NewClientApplicationVersion");
      this.requiredFields.add("LastTransactionConfigurationDate");
   }

   @Override
   public void parseElement(String tag, InputStream stream, XmlPullParser parser) throws IOException, XmlPullParserException {
      String name = parser.getName();
      if(name.equalsIgnoreCase("CommonServiceOutput")) {
         GeneralUtils.parseAndStoreSecond(stream, parser, this.fields, tag);

      } else if(name.equalsIgnoreCase("UserContexts")) {

         // UserContext is the class handed to parseElements for the children of this element.
         AppUtils.parseElements(tag, name, UserContext.class, this.fields, stream, parser);

      } else {
         AppUtils.readTextIntoMap(tag, name, this.fields, parser);

      }
   }

   public String getNumContribuinte() {
      return (String)this.fields.get("NumContribuinte");
   }

   public int getNumberOfPendingAuthorizations() {
      Integer count = AppUtils.getIntegerValue(this.fields, "NumberOfPendentAuthorizations");
      // A null count reads as 0.
      return count != null?count.intValue():0;
   }

   public String getSessionId() {
      return (String)this.fields.get("SessionId");
   }


   /** The answer's CommonServiceOutput (its status), under the name the credential re-sync reads it by. */
   public CommonServiceOutput getStatus() {
      return getCommonServiceOutput();
   }
}
