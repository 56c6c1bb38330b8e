/*
 * Promotion record with root TermDepositPromotion that holds PromotionCode,
 * PromotionShortDescription and PromotionDescription, all three required. It is filled either by
 * parsing, where each element's text goes into fields under key s through
 * AccountUtils.readTextIntoMap, or directly by the three-argument constructor. toString prints all
 * three values.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TermDepositPromotion extends XmlRecord
{
    public TermDepositPromotion() {
        this.rootElement = "TermDepositPromotion";
        this.fields = new LinkedHashMap<>();
        this.fields.put("PromotionCode", null);
        this.fields.put("PromotionShortDescription", null);
        this.fields.put("PromotionDescription", null);
        this.requiredFields = new ArrayList<String>(Arrays.asList("PromotionCode", "PromotionShortDescription", "PromotionDescription"));
    }
    
    /**
     * Builds the same empty layout as the default constructor, then fills it with s as the code,
     * s2 as the short description and s3 as the description.
     */
    public TermDepositPromotion(final String s, final String s2, final String s3) {
        this.rootElement = "TermDepositPromotion";
        this.fields = new LinkedHashMap<>();
        this.fields.put("PromotionCode", null);
        this.fields.put("PromotionShortDescription", null);
        this.fields.put("PromotionDescription", null);
        this.requiredFields = new ArrayList<String>(Arrays.asList("PromotionCode", "PromotionShortDescription", "PromotionDescription"));
        // Putting an existing key into a LinkedHashMap replaces its value without changing key
        // order, so the fields stay code, short description, description.
        this.fields.put("PromotionCode", s);
        this.fields.put("PromotionShortDescription", s2);
        this.fields.put("PromotionDescription", s3);
    }
    
    @Override
    public void parseElement(final String s, final InputStream inputStream, final XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        AccountUtils.readTextIntoMap(s, xmlPullParser.getName(), this.fields, xmlPullParser);
    }
    
    public String getPromotionCode() {
        return (String)this.fields.get("PromotionCode");
    }
    
    @Override
    public String toString() {
        // For code P1, short description Fixed and description Fixed rate, this yields "code=P1
        // shortDesc=Fixed desc=Fixed rate".
        return GeneralUtils.newBuilder("code=").append(this.getPromotionCode()).append(" shortDesc=").append((String)this.fields.get("PromotionShortDescription")).append(" desc=").append((String)this.fields.get("PromotionDescription")).toString();
    }
}
