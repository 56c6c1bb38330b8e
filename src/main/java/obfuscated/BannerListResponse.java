/*
 * Parses the banners of a sales area. parseElement stores a ListBannerInformation element as an
 * array of CustomerBannersInformation under its key. It passes every other element, such as
 * CommonServiceOutput, to the base class.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The banners of a sales area (GetBannersByArea).
 */
public class BannerListResponse extends BaseServiceOutput {
    public BannerListResponse() {
        // No header object is given, so CommonServiceOutput stays null until parsed;
        // isErrorResponse treats a null header as an error.
        super(null);
        this.rootElement = "BannersDataOutput";
        this.fields.put("ListBannerInformation", null);
    }

    @Override
    public void parseElement(String key, InputStream inputStream, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        if (parser.getName().equalsIgnoreCase("ListBannerInformation")) {
            AppUtils.parseElements(key, parser.getName(), CustomerBannersInformation.class,
                    this.fields, inputStream, parser);
        } else {
            super.parseElement(key, inputStream, parser);
        }
    }

    /**
     * Null until a ListBannerInformation element has been parsed.
     */
    public CustomerBannersInformation[] getBanners() {
        return (CustomerBannersInformation[]) this.fields.get("ListBannerInformation");
    }
}
