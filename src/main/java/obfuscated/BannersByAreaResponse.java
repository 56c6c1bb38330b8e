/*
 * Same parsing as BannerListResponse, but the caller supplies the CommonServiceOutput and the
 * banner list is also marked required. ListBannerInformation becomes a CustomerBannersInformation
 * array, and the base class handles the remaining elements.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The banners of one sales area, as BannersByAreaCacheHandler keeps them: the service status and
 * the list of customer banner information (ListBannerInformation).
 */
public class BannersByAreaResponse extends BaseServiceOutput {

    public BannersByAreaResponse(CommonServiceOutput commonServiceOutput) {
        super(commonServiceOutput);
        this.rootElement = "BannersDataOutput";
        this.fields.put("ListBannerInformation", null);
        // Sits in requiredFields next to the CommonServiceOutput that the base constructor added.
        this.requiredFields.add("ListBannerInformation");
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser) throws IOException, XmlPullParserException {
        // The tag match ignores case, so "listbannerinformation" is parsed as the list too.
        if (parser.getName().equalsIgnoreCase("ListBannerInformation")) {
            AppUtils.parseElements(key, parser.getName(), CustomerBannersInformation.class, this.fields, inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }

    public CustomerBannersInformation[] getBanners() {
        return (CustomerBannersInformation[]) this.fields.get("ListBannerInformation");
    }
}
