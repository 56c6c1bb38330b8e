/*
 * Holds one XML response whose child elements live in the ordered fields map inherited from
 * XmlRecord, keyed by element name. The no-argument constructor seeds each known key with null and
 * marks ResultStatus as required. parseElement then fills the map during parsing, and the getters
 * cast entries back out. The second constructor fills the same map from arguments instead.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonServiceOutput extends XmlRecord {
    public CommonServiceOutput() {
        this.rootElement = "CommonServiceOutput";

        // LinkedHashMap keeps keys in insertion order, so iterating fields follows the element
        // order set here.
        this.fields = new LinkedHashMap<String, Object>();
        this.fields.put("ResultStatus", null);
        this.fields.put("InformationDate", null);
        this.fields.put("TargetInfrastructure", null);
        this.fields.put("GeographicInfrastructure", null);
        this.fields.put("Status", null);
        this.fields.put("EncryptedKey", null);
        this.fields.put("EncryptedRequest", null);
        // Only ResultStatus is required; the other six keys may stay null.
        this.requiredFields = new ArrayList<String>(Arrays.asList("ResultStatus"));
    }

    @Override
    public void parseElement(String path, InputStream is, XmlPullParser xpp) throws IOException, XmlPullParserException {
        String fieldName = xpp.getName();
        // The match ignores case, so <resultstatus> also goes to the nested ResponseStatus parser.
        if (fieldName.equalsIgnoreCase("ResultStatus")) {
            XmlRecord mObj = new ResponseStatus();
            mObj.parse(is, xpp);
            // The object is stored under path, not fieldName, so getResultStatus finds it only
            // when path is exactly "ResultStatus".
            this.fields.put(path, mObj);
        } else {
            // Every other element, unknown names included, goes to AppUtils.readTextIntoMap with
            // this same map.
            AppUtils.readTextIntoMap(path, fieldName, this.fields, xpp);
        }
    }

    public String getEncryptedKey() {
        return (String) this.fields.get("EncryptedKey");
    }

    public String getEncryptedRequest() {
        return (String) this.fields.get("EncryptedRequest");
    }

    public String getInformationDate() {
        return (String) this.fields.get("InformationDate");
    }

    public ResponseStatus getResultStatus() {
        // A plain cast, so an entry holding anything other than a ResponseStatus throws
        // ClassCastException.
        return (ResponseStatus) this.fields.get("ResultStatus");
    }

    public java.lang.Integer getStatus() {
        // Unlike the String getters, conversion of Status is left to AppUtils.getIntegerValue
        // instead of a cast.
        return AppUtils.getIntegerValue(this.fields, "Status");
    }

    public String getTargetInfrastructure() {
        return (String) this.fields.get("TargetInfrastructure");
    }

    public CommonServiceOutput(ResponseStatus resultStatus, String informationDate, String targetInfrastructure, String geographicInfrastructure, java.lang.Integer status, String encryptedKey, String encryptedRequest) {
        // this() must run first so the map and requiredFields exist. Each put then overwrites a
        // seeded null, and a null argument keeps its key with a null value.
        this();

        this.fields.put("ResultStatus", resultStatus);
        this.fields.put("InformationDate", informationDate);
        this.fields.put("TargetInfrastructure", targetInfrastructure);
        this.fields.put("GeographicInfrastructure", geographicInfrastructure);
        this.fields.put("Status", status);
        this.fields.put("EncryptedKey", encryptedKey);
        this.fields.put("EncryptedRequest", encryptedRequest);
    }

    /** The encrypted answer (EncryptedRequest), under the name the fingerprint login reads it by. */
    public String getEncryptedData() {
        return getEncryptedRequest();
    }

    /** The AES key of an encrypted answer wrapped with the app's RSA key (EncryptedKey). */
    public String getCipheredKey() {
        return getEncryptedKey();
    }

    /** The answer encrypted with that AES key (EncryptedRequest). */
    public String getCipheredValue() {
        return getEncryptedRequest();
    }

    /** The answer's Status element as text ("null" without one): the session flag that a login sets. */
    public String getFlag() {
        return String.valueOf(getStatus());
    }
}
