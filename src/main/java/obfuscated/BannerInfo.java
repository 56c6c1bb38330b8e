package obfuscated;

/**
 * The S3Banner of a customer banner: the image to show, the link it opens, the subject it asks
 * about and whether the customer has seen it.
 */
public class BannerInfo extends XmlRecord {
    public BannerInfo() {
        this.rootElement = "S3Banner";
        this.fields.put("UrlGoto", null);
        this.fields.put("KeySubjectClient", null);
        this.fields.put("LocalFlag_Text", null);
        this.fields.put("UrlImage", null);
        this.fields.put("LocalInfoAdic", null);
        this.fields.put("SeenBanner", null);
    }

    public BannerInfo(String urlGoto, Long keySubjectClient, Boolean flagText, String urlImage, String infoAdic,
            Boolean seenBanner) {
        this();
        this.fields.put("UrlGoto", urlGoto);
        this.fields.put("KeySubjectClient", keySubjectClient);
        this.fields.put("LocalFlag_Text", flagText);
        this.fields.put("UrlImage", urlImage);
        this.fields.put("LocalInfoAdic", infoAdic);
        this.fields.put("SeenBanner", seenBanner);
    }

    public String getUrlGoto() {
        return (String) this.fields.get("UrlGoto");
    }

    /** The same link as getUrlGoto, under the name the banner cache reads it by. */
    public String getGotoUrl() {
        return getUrlGoto();
    }

    /** Parsed text is converted and kept as a Long. */
    public Long getKeySubjectClient() {
        Object value = this.fields.get("KeySubjectClient");
        if (value instanceof String) {
            value = Long.valueOf(((String) value).trim());
            this.fields.put("KeySubjectClient", value);
        }
        return (Long) value;
    }

    public String getUrlImage() {
        return (String) this.fields.get("UrlImage");
    }
}
