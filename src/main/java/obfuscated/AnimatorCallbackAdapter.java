/*
 * Ties a circular reveal widget's drawing cache to an animation's lifetime: the cache is built
 * when the animator starts and destroyed when it ends.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final CircularRevealWidget callback;
    
    public AnimatorCallbackAdapter(CircularRevealWidget reveal) {
        callback = reveal;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the cache on end keeps it alive only while the animation runs.
        callback.destroyCircularRevealCache();
    }
    
    @Override
    public void onAnimationStart(Animator animation) {
        callback.buildCircularRevealCache();
    }
}
