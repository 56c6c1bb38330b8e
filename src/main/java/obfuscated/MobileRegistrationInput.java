/*
 * Request record for registering a mobile device. The constructor adds nine fields after the
 * parent's, all required except TouchIdPINPositions, and then fills them from its arguments. When
 * parsing, a nested CommonServiceInput element goes to GeneralUtils, and every other element goes
 * to AppUtils.readTextIntoMap under the caller's key.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MobileRegistrationInput
  extends CommonServiceInputRecord
{
  public MobileRegistrationInput(CommonServiceInput commonServiceInput, String username, String smsCode, String uid, String puk, String accessCode, String systemDevice, String notificationToken, String touchIdPinPositions, String clientPublicKey)
  {
    super(commonServiceInput);
    this.rootElement = "MobileRegistrationInput";
    // Putting null placeholders first fixes the key order of the LinkedHashMap; the assignments
    // below change only the values.
    this.fields.put("Username", null);
    this.fields.put("SMSCode", null);
    this.fields.put("UID", null);
    this.fields.put("PUK", null);
    this.fields.put("AccessCode", null);
    this.fields.put("SystemDevice", null);
    this.fields.put("NotificationToken", null);
    this.fields.put("TouchIdPINPositions", null);
    this.fields.put("ClientPublicKey", null);
    this.requiredFields.add("Username");
    this.requiredFields.add("SMSCode");
    this.requiredFields.add("UID");
    this.requiredFields.add("PUK");
    this.requiredFields.add("AccessCode");
    this.requiredFields.add("SystemDevice");
    // TouchIdPINPositions is not added to requiredFields, so it is the one field here that may
    // stay null.
    this.requiredFields.add("NotificationToken");
    this.requiredFields.add("ClientPublicKey");
    // If the parent already holds this key, the put keeps its position; otherwise the key is added
    // after ClientPublicKey.
    this.fields.put("CommonServiceInput", commonServiceInput);
    this.fields.put("Username", username);
    this.fields.put("SMSCode", smsCode);
    this.fields.put("UID", uid);
    this.fields.put("PUK", puk);
    this.fields.put("AccessCode", accessCode);
    this.fields.put("SystemDevice", systemDevice);
    this.fields.put("NotificationToken", notificationToken);
    this.fields.put("TouchIdPINPositions", touchIdPinPositions);
    this.fields.put("ClientPublicKey", clientPublicKey);
  }
  
  @Override
  public void parseElement(String key, InputStream stream, XmlPullParser parser)
    throws IOException, XmlPullParserException
  {
    String name = parser.getName();
    // Only this tag name is compared regardless of case; other names are passed to AppUtils
    // unchanged.
    if ("CommonServiceInput".equalsIgnoreCase(name))
    {
      GeneralUtils.parseAndStoreFirst(stream, parser, this.fields, key);
      return;
    }
    AppUtils.readTextIntoMap(key, name, this.fields, parser);
  }
}
