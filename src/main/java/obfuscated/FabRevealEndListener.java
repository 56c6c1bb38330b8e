/*
 * When the reveal animation ends, sets the widget's reveal radius to Float.MAX_VALUE and writes
 * the info back, so the widget is left fully uncovered instead of clipped at the animation's last
 * radius.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

public class FabRevealEndListener extends AnimatorListenerAdapter
{
    public final CircularRevealWidget revealWidget;

    public FabRevealEndListener(FabTransformationBehavior transformationBehavior, CircularRevealWidget revealWidget)
    {
        this.revealWidget = revealWidget;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        CircularRevealWidget.RevealInfo revealInfo = this.revealWidget.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        this.revealWidget.setRevealInfo(revealInfo);
    }
}
