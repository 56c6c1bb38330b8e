/*
 * Opens a customer banner's link when the banner is tapped. The base listener gets the fragment's
 * activity. onClickAction takes the link as the second value of AccountUtils.getAccountPair and
 * starts a view intent through the fragment.
 */
package obfuscated;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A tap on the assets screen banner opens the banner's link in the browser. */
public class BannerClickListener extends ActivityClickListener {
    public final AssetsAndLiabilitiesFragment fragment;
    public final CustomerBannersInformation banner;

    public BannerClickListener(AssetsAndLiabilitiesFragment fragment, CustomerBannersInformation banner) {
        super(fragment.getSlidingActivity());
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onClickAction() {
        String link = AccountUtils.getAccountPair(banner).second;
        Logger2.log("AssetsAndLiabilitiesFragment", "banner clicked, opening %s", link);
        // An empty or missing link is still logged, but the tap then does nothing.
        if (!StringUtils.isNullOrEmpty(link)) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
