package obfuscated;

/**
 * Implements all three callbacks as empty methods, for listeners needing no reaction.
 */
public class NoOpListener implements Transition2.TransitionListener {
    @Override
    public void a(Transition2 transition) {

    }

    @Override
    public void b(Transition2 transition) {

    }

    @Override
    public void c(Transition2 transition) {

    }
}
