// Stand-in for the transition library's Transition, as the transition copies in obfuscated call it.
package obfuscated;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A transition played over a scene root. This stand-in animates nothing: playing it reports start
 * and end to the listeners at once, so the scene simply shows its new state.
 */
public class Transition2 {
    public ArrayList<TransitionListener> listeners;
    /** Number of plays started and not yet ended. */
    public int numInstances;

    /**
     * Hears the life of a transition.
     */
    public interface TransitionListener {
        void onTransitionStart(Transition2 transition);

        void onTransitionEnd(Transition2 transition);

        void onTransitionCancel(Transition2 transition);
    }

    public Transition2 addListener(TransitionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }

    /**
     * Start or end values of the scene; with nothing to animate, none are kept.
     */
    public void captureValues(ViewGroup sceneRoot, boolean start) {
        clearValues(start);
    }

    public void clearValues(boolean start) {
    }

    /** Resumes a paused play; plays here never pause. */
    public void resume(View sceneRoot) {
    }

    public void playTransition(ViewGroup sceneRoot) {
        onTransitionStart();
        onTransitionEnd();
    }

    public void onTransitionStart() {
        if (numInstances == 0 && listeners != null && !listeners.isEmpty()) {
            ArrayList<TransitionListener> copy = new ArrayList<>(listeners);
            for (TransitionListener listener : copy) {
                listener.onTransitionStart(this);
            }
        }
        numInstances++;
    }

    /**
     * Ends one play; the listeners hear of it when the last play ends.
     */
    public void onTransitionEnd() {
        numInstances--;
        if (numInstances == 0 && listeners != null && !listeners.isEmpty()) {
            ArrayList<TransitionListener> copy = new ArrayList<>(listeners);
            for (TransitionListener listener : copy) {
                listener.onTransitionEnd(this);
            }
        }
    }
}
