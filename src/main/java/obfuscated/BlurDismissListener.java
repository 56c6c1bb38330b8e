package obfuscated;

import android.app.Activity;
import android.view.View;

/** A tap on the blur behind the contact request period panel hides the panel and the blur. */
public class BlurDismissListener extends ActivityClickListener {
    public final ContactRequestFragment fragment;
    public final View blur;
    public final View bottomLayout;

    public BlurDismissListener(ContactRequestFragment fragment, Activity activity, View blur, View bottomLayout) {
        super(activity);
        this.fragment = fragment;
        this.blur = blur;
        this.bottomLayout = bottomLayout;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.hideAndCollapse(bottomLayout, blur);
        }
    }
}
