package obfuscated;

import android.view.View;

/** A tap on the premium client logo shares the logo. */
public class LandingImageClickListener implements View.OnClickListener {
    public final ApplauseKitLandingPageFragment fragment;

    public LandingImageClickListener(ApplauseKitLandingPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ApplauseKitLandingPageFragment.shareLogo(fragment);
    }
}
