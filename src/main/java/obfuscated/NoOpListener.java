/*
 * Implements all three Transition2 listener callbacks as empty methods, giving a listener that
 * ignores every transition event.
 */
package obfuscated;

public class NoOpListener implements Transition2.TransitionListener {
    @Override
    public void onTransitionStart(Transition2 transition) {

    }

    @Override
    public void onTransitionEnd(Transition2 transition) {

    }

    @Override
    public void onTransitionCancel(Transition2 transition) {

    }
}
