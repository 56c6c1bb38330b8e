/*
 * Holds banner details under five keys, all required: a nested banner record, an area, a default
 * banner, a default link and a position id. The no-argument constructor prepares empty keys for
 * parsing, and the other fills them all. When parsing, S3Banner becomes a BannerInfo and other
 * elements are read as text.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerBannersInformation extends XmlRecord {
    public CustomerBannersInformation() {
        this.rootElement = "CustumerBannersInformation";
        this.fields = new LinkedHashMap<>();
        this.fields.put("S3Banner", null);
        this.fields.put("Area", null);
        this.fields.put("BannerDefault", null);
        this.fields.put("LinkDefault", null);
        // Whatever list putAndNewList returns becomes requiredFields, and the five names are
        // appended to it.
        this.requiredFields = GeneralUtils.putAndNewList(this.fields, "PositionId", null);
        this.requiredFields.add("S3Banner");
        this.requiredFields.add("Area");
        this.requiredFields.add("BannerDefault");
        this.requiredFields.add("LinkDefault");
        this.requiredFields.add("PositionId");
    }

    /**
     * A nested S3Banner element is read by a new BannerInfo on the same stream and parser, stored
     * under str, and the method returns early. Every other element goes to readTextIntoMap with
     * both the key and the element name.
     */
    @Override
    public void parseElement(String str, InputStream inputStream, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String name = xmlPullParser.getName();
        if ("S3Banner".equalsIgnoreCase(name)) {
            BannerInfo bannerInfo = new BannerInfo();
            bannerInfo.parse(inputStream, xmlPullParser);
            this.fields.put(str, bannerInfo);
            return;
        }
        AppUtils.readTextIntoMap(str, name, this.fields, xmlPullParser);
    }

    /**
     * Each getter casts what is stored and returns null until its key has been given a value.
     */
    public String getBannerDefault() {
        return (String) this.fields.get("BannerDefault");
    }

    public String getLinkDefault() {
        return (String) this.fields.get("LinkDefault");
    }

    public BannerInfo getS3Banner() {
        return (BannerInfo) this.fields.get("S3Banner");
    }

    /**
     * Keeps the same key order and required list as the parsing constructor, then fills in every
     * value.
     */
    public CustomerBannersInformation(BannerInfo bannerInfo, String area, String bannerDefault, String linkDefault, String positionId) {
        this.rootElement = "CustumerBannersInformation";
        this.fields = new LinkedHashMap<>();
        this.fields.put("S3Banner", null);
        this.fields.put("Area", null);
        this.fields.put("BannerDefault", null);
        this.fields.put("LinkDefault", null);
        this.requiredFields = GeneralUtils.putAndNewList(this.fields, "PositionId", null);
        this.requiredFields.add("S3Banner");
        this.requiredFields.add("Area");
        this.requiredFields.add("BannerDefault");
        this.requiredFields.add("LinkDefault");
        this.requiredFields.add("PositionId");
        this.fields.put("S3Banner", bannerInfo);
        this.fields.put("Area", area);
        this.fields.put("BannerDefault", bannerDefault);
        this.fields.put("LinkDefault", linkDefault);
        this.fields.put("PositionId", positionId);
    }
}
