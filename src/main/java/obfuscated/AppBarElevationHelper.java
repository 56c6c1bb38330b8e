/*
 * Gives a view a StateListAnimator that animates its "elevation" property to 0 or to the given
 * value depending on its drawable state, with the animation length read from an integer resource.
 */
package obfuscated;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.Resources;
import android.view.View;

public class AppBarElevationHelper {

    // android.R.attr.stateListAnimator
    private static final int[] STATE_LIST_ANIMATOR_ATTRS = { 16843848 };

    public static void applyAppBarElevation(final View v, final float elevation) {
        final Resources r = v.getResources();
        final int elevationAnimMillis = r.getInteger(IntegerIds.app_bar_elevation_anim_duration);

        final StateListAnimator sla = new StateListAnimator();

        // Enabled, liftable and not lifted
        sla.addState(new int[] { 16842910, AttrIds.state_liftable, -AttrIds.state_lifted },
                ObjectAnimator.ofFloat(v, "elevation", 0f).setDuration(elevationAnimMillis));

        // Enabled
        sla.addState(new int[] { 16842910 },
                ObjectAnimator.ofFloat(v, "elevation", elevation).setDuration(elevationAnimMillis));

        // Any other state
        sla.addState(new int[] {}, ObjectAnimator.ofFloat(v, "elevation", 0f)
                .setDuration(0));

        v.setStateListAnimator(sla);
    }

}
