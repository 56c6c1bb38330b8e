package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

public class FabRevealEndListener extends AnimatorListenerAdapter
{
    public final p60 revealWidget;

    public FabRevealEndListener(FabTransformationBehavior transformationBehavior, p60 revealWidget)
    {
        this.revealWidget = revealWidget;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        p60.e revealInfo = this.revealWidget.getRevealInfo();
        revealInfo.c = Float.MAX_VALUE;
        this.revealWidget.setRevealInfo(revealInfo);
    }
}
