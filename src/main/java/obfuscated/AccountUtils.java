package obfuscated;

/**
 * The app's shared helpers ({@link AppUtils}) under the name that the caches, screens and the
 * protobuf copy use.
 */
public final class AccountUtils extends AppUtils {

    private AccountUtils() {
    }

    /**
     * The cached banners of the area (BannersByAreaCacheHandler) as a GetBannersByArea answer, or
     * null when the area has none.
     */
    public static BannerListResponse queryFirstItem(android.content.Context context, String area) {
        BannersByAreaResponse[] cached = ((wit.android.bcpBankingApp.core.ApplicationManager) context.getApplicationContext())
                .getCacheManager().getProfileTable().getBannersByArea(area);
        if (cached == null || cached.length == 0) {
            return null;
        }
        BannerListResponse response = new BannerListResponse();
        response.fields.putAll(cached[0].fields);
        return response;
    }

    /**
     * The image and link of a banner: the S3 pair when both are set, else the default pair.
     */
    public static android.util.Pair<String, String> getAccountPair(CustomerBannersInformation banner) {
        BannerInfo s3 = banner.getS3Banner();
        if (s3 != null && !StringUtils.isNullOrEmpty(s3.getUrlImage()) && !StringUtils.isNullOrEmpty(s3.getUrlGoto())) {
            return new android.util.Pair<>(s3.getUrlImage(), s3.getUrlGoto());
        }
        return new android.util.Pair<>(banner.getBannerDefault(), banner.getLinkDefault());
    }
}
