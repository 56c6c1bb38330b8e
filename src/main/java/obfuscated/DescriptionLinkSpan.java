package obfuscated;

import android.text.style.ClickableSpan;
import android.view.View;

/** The highlighted start of the landing page description: a tap shares the premium client logo. */
public class DescriptionLinkSpan extends ClickableSpan {
    public final ApplauseKitLandingPageFragment fragment;

    public DescriptionLinkSpan(ApplauseKitLandingPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ApplauseKitLandingPageFragment.shareLogo(fragment);
    }
}
