/*
 * Receives the result of loading the benefits guide file. On success it opens the loaded file in
 * the document screen, titled with the benefits guide string. When the load comes back empty it
 * shows a generic error alert. Both do nothing once the fragment is no longer attached.
 */
package obfuscated;

import java.io.File;

import pt.millennium.corpApp.R;

/** Once the benefits guide PDF is on the device, shows it in the PDF screen. */
public class BenefitsGuideListener implements FileLoadListener {
    public final ApplauseKitLandingPageFragment fragment;
    public final File guide;

    public BenefitsGuideListener(ApplauseKitLandingPageFragment fragment, File guide) {
        this.fragment = fragment;
        this.guide = guide;
    }

    @Override
    public void onLoadComplete(File file) {
        // The load ends later than the request, so the fragment may have left its activity by now;
        // getString and the activity are only touched while it is attached.
        if (fragment.isAttachedToActivity()) {
            ApplauseKitLandingPageFragment.showDocument(fragment, fragment.getString(R.string.applauseKitLandingPageBenefitsGuide), file);
        }
    }

    @Override
    public void onLoadEmpty() {
        if (fragment.isAttachedToActivity()) {
            // The alert has no title and only the generic error text.
            fragment.getSlidingActivity().showAlert(null, fragment.getString(R.string.operationGenericError));
        }
    }
}
