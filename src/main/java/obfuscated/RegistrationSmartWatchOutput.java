/*
 * Response record with two required fields, a common service output and a server public key.
 * parseElement routes a nested CommonServiceOutput element to GeneralUtils and stores the text of
 * any other element directly. getCommonServiceOutput then reads back what parsing stored.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegistrationSmartWatchOutput
  extends BaseServiceOutput
{
  public RegistrationSmartWatchOutput()
  {
    super(null);
    this.rootElement = "RegistrationSmartWatchOutput";
    this.fields = new LinkedHashMap<>();
    this.fields.put("CommonServiceOutput", null);
    this.fields.put("ServerPublicKey", null);
    this.requiredFields = new ArrayList<>(Arrays.asList(new String[] { "CommonServiceOutput", "ServerPublicKey" }));
  }
  
  @Override
  public void parseElement(String key, InputStream stream, XmlPullParser parser)
    throws IOException, XmlPullParserException
  {
    String name = parser.getName();
    if (!name.equalsIgnoreCase("CommonServiceOutput"))
    {
      // Advances until the end tag whose name equals the start tag exactly. If the key is not
      // already in fields, the text is skipped, but the element is still consumed.
      while ((parser.getEventType() != XmlPullParser.END_TAG) || (!name.equals(parser.getName())))
      {
        if ((parser.next() == XmlPullParser.TEXT) && (this.fields.containsKey(key))) {
          this.fields.put(key, parser.getText());
        }
      }
      return;
    }
    GeneralUtils.parseAndStoreSecond(stream, parser, this.fields, key);
  }
  
  @Override
  public CommonServiceOutput getCommonServiceOutput()
  {
    // Returns null before parsing has filled this key.
    return (CommonServiceOutput)this.fields.get("CommonServiceOutput");
  }
}
