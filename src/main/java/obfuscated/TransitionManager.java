/*
 * Starts a Transition2 on a scene root at the root's next pre-draw, and keeps a per-thread record
 * of which transitions run on each root. TransitionStarter implements both the pre-draw and the
 * attach-state listener, and either callback unregisters it from both. On pre-draw it proceeds
 * only if the root is still pending. It then records the transition, arranges its removal when it
 * ends, captures values, resumes the transitions already running there and plays the new one. On
 * detach it drops the pending entry, resumes the running transitions and clears the transition's
 * values.
 */
package obfuscated;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TransitionManager {
    /**
     * onPreDraw plays only when removing the root from this list succeeds. A root that was taken
     * out earlier, as onViewDetachedFromWindow does, is skipped.
     */
    public static ArrayList<ViewGroup> pendingSceneRoots = new ArrayList();
    public static Transition2 defaultTransition = new PagerContainer();
    /**
     * Per-thread map from each scene root to its running transitions. It is held only through a
     * WeakReference, so getRunningTransitions may hand out a fresh empty map once the old one is
     * no longer referenced.
     */
    public static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition2>>>> runningTransitions = new ThreadLocal();

    public static class TransitionStarter implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
        public Transition2 transition;
        public ViewGroup sceneRoot;

        /** Removes a finished transition from the running transitions of its scene root. */
        class RemoveOnEndListener extends NoOpListener {
            final ArrayMap runningTransitions;

            RemoveOnEndListener(ArrayMap arrayMap) {
                this.runningTransitions = arrayMap;
            }

            @Override
            public void onTransitionEnd(Transition2 transition) {
                ((ArrayList) this.runningTransitions.get(TransitionStarter.this.sceneRoot)).remove(transition);
            }
        }

        public TransitionStarter(Transition2 transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        @Override
        public boolean onPreDraw() {
            this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.sceneRoot.removeOnAttachStateChangeListener(this);
            if (!TransitionManager.pendingSceneRoots.remove(this.sceneRoot)) {
                return true;
            }
            ArrayMap<ViewGroup, ArrayList<Transition2>> runningTransitions = TransitionManager.getRunningTransitions();
            ArrayList<Transition2> currentTransitions = (ArrayList) runningTransitions.get(this.sceneRoot);
            ArrayList<Transition2> previousRunningTransitions = null;
            // previousRunningTransitions is a copy taken before the new transition is added, so
            // the loop below resumes only the transitions that were already running.
            if (currentTransitions == null) {
                currentTransitions = new ArrayList();
                runningTransitions.put(this.sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                previousRunningTransitions = new ArrayList(currentTransitions);
            }
            currentTransitions.add(this.transition);
            this.transition.addListener(new RemoveOnEndListener(runningTransitions));
            this.transition.captureValues(this.sceneRoot, false);
            if (previousRunningTransitions != null) {
                Iterator it = previousRunningTransitions.iterator();
                while (it.hasNext()) {
                    ((Transition2) it.next()).resume(this.sceneRoot);
                }
            }
            this.transition.playTransition(this.sceneRoot);
            return true;
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.sceneRoot.removeOnAttachStateChangeListener(this);
            TransitionManager.pendingSceneRoots.remove(this.sceneRoot);
            ArrayList<Transition2> currentTransitions = (ArrayList) TransitionManager.getRunningTransitions().get(this.sceneRoot);
            if (currentTransitions != null && currentTransitions.size() > 0) {
                Iterator it = currentTransitions.iterator();
                while (it.hasNext()) {
                    ((Transition2) it.next()).resume(this.sceneRoot);
                }
            }
            this.transition.clearValues(true);
        }
    }

    public static ArrayMap<ViewGroup, ArrayList<Transition2>> getRunningTransitions() {
        // Reuses the stored map while the weak reference still holds it. Otherwise it creates a
        // new one and stores a new weak reference for this thread.
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition2>>> runningTransitionsWeak = (WeakReference) runningTransitions.get();
        ArrayMap<ViewGroup, ArrayList<Transition2>> runningTransitions = runningTransitionsWeak != null ? (ArrayMap) runningTransitionsWeak.get() : null;
        if (runningTransitions != null) {
            return runningTransitions;
        }
        runningTransitions = new ArrayMap();
        runningTransitionsWeak = new WeakReference(runningTransitions);
        TransitionManager.runningTransitions.set(runningTransitionsWeak);
        return runningTransitions;
    }
}
