/*
 * Keeps a toggle's on/off state. Each tap flips it, moves the thumb by swapping its
 * parent-alignment rule, recolours the background outline and calls the listener's matching
 * method. The state starts off, since on defaults to false, and lives only in this object.
 */
package obfuscated;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The two-state toggle made by GuiUtils.setupToggle: each tap moves the grey thumb over the other
 * label (off: thumb over the "on" text at the left; on: thumb over the "off" text at the right),
 * outlines the toggle in the main colour while on, and tells the listener.
 */
public class ToggleClickListener extends ClickAction {
    public final View view;
    public final String textOnValue;
    public final String textOffValue;
    public final LinearLayout thumb;
    public final RelativeLayout background;
    public final ApplicationManager applicationManager;
    public final ToggleListener listener;
    public boolean on;

    public ToggleClickListener(SlidingMenusActivity activity, View view, String textOnValue, String textOffValue,
                               LinearLayout thumb, RelativeLayout background, ApplicationManager applicationManager,
                               ToggleListener listener) {
        super(activity);
        this.view = view;
        this.textOnValue = textOnValue;
        this.textOffValue = textOffValue;
        this.thumb = thumb;
        this.background = background;
        this.applicationManager = applicationManager;
        this.listener = listener;
    }

    @Override
    public void onClickAction() {
        // The state flips before anything else, so the log, layout, outline and listener all see
        // the new value.
        on = !on;
        Logger2.debug("GuiUtils", "toggle on=" + on + " (" + (on ? textOnValue : textOffValue) + ")");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumb.getLayoutParams();
        // The opposite rule is removed first; with both left and right alignment set,
        // RelativeLayout would stretch the thumb across the parent.
        if (on) {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        // Setting the params back makes the view request a new layout with the changed rule.
        thumb.setLayoutParams(lp);
        android.graphics.drawable.Drawable bg = background.getBackground();
        // Only a GradientDrawable background gets the outline, and any other background is left as
        // it is. The stroke width of 3 is in pixels.
        if (bg instanceof android.graphics.drawable.GradientDrawable) {
            ((android.graphics.drawable.GradientDrawable) bg).setStroke(3, on ? applicationManager.getMainColor()
                    : activity.getResources().getColor(pt.millennium.corpApp.R.color.buttonGreyBgDarker));
        }
        // The listener may be null, in which case the toggle only changes its look.
        if (listener != null) {
            if (on) {
                listener.onToggledOn();
            } else {
                listener.onToggledOff();
            }
        }
    }
}
