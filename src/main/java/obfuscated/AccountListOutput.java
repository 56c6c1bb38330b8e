/*
 * Models a service reply that carries an id and a list of accounts, filled by a pull parser one
 * element at a time. parseElement routes each child by name: the common output block goes to the
 * shared helper, the accounts list becomes Account records, and any other element is read as text
 * into the fields map. getAccounts and getErrors read back from that map, and getAccounts may
 * rewrite its entry in place.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountListOutput extends BaseServiceOutput {

  public AccountListOutput() {
    this(null);
  }

  /**
   * Id and Accounts start as null keys and are marked required, so a reply missing either can be
   * detected after parsing.
   */
  public AccountListOutput(CommonServiceOutput commonOutput) {
    super(commonOutput);
    rootElement = "AccountListOutput";
    
    // Required fields
    fields.put("Id", null);
    fields.put("Accounts", null);
    
    requiredFields.add("Id");
    requiredFields.add("Accounts");
  }
  
  
  @Override
  public void parseElement(String prefix, InputStream inStr, XmlPullParser parser) throws IOException, XmlPullParserException {
    String currentElement = parser.getName();
    
    // Names match case-insensitively, so "accounts" and "ACCOUNTS" take the same branch.
    if ( currentElement.equalsIgnoreCase("CommonServiceOutput")) {
      GeneralUtils.parseAndStoreSecond(inStr, parser, fields, prefix);
    } else if (currentElement.equalsIgnoreCase("Accounts")) {
        // parse child elements
      AppUtils.parseElements( prefix, currentElement, Account.class, fields, inStr, parser);
    } else {
        // Read element text 
        AppUtils.readTextIntoMap(prefix, currentElement, fields, parser);
    }
  }

  public Account[] getAccounts() {
    Object value = fields.get("Accounts");
    if(value == null)
      return null;
    
    // An Account2 array is converted once and written back, so later calls return the stored
    // Account array directly; two Account2 entries become a two-slot Account array.
    if (value instanceof Account2[]) { // account2 to account conversion
      Account2[] cards2 = (Account2[])value;
      Account[] cards1 = new Account[cards2.length];
      for (int i = 0; i < cards2.length; i++) {
        cards1[i] = AppUtils.parseAccount(cards2[i]);
      }
      fields.put("Accounts", cards1); // replace to avoid conversion next time again
      value = cards1;
    }
    
    return (Account[])value;
  }
  
  

  /** The failed result status as the one error; empty when the reply reports success. */
  public ResponseStatus[] getErrors() {
    CommonServiceOutput result = getCommonServiceOutput();
    ResponseStatus status = result == null ? null : result.getResultStatus();
    return status == null || status.isSuccess() ? new ResponseStatus[0] : new ResponseStatus[]{status};
  }
}
