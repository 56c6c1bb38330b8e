package obfuscated;

import android.app.Activity;
import android.view.View;

/** Close icon of the contact request period panel: hides the panel and its blur if shown. */
public class ImageClickListener extends ActivityClickListener {
    public final ContactRequestFragment fragment;
    public final View bottomLayout;
    public final View blur;

    public ImageClickListener(ContactRequestFragment fragment, Activity activity, View bottomLayout, View blur) {
        super(activity);
        this.fragment = fragment;
        this.bottomLayout = bottomLayout;
        this.blur = blur;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            ViewAnimations.hideAndCollapse(bottomLayout, blur);
        }
    }
}
