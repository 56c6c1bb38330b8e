/*
 * Callback interface whose single method receives a ConstraintContainer result.
 */
package obfuscated;

public interface ResultListener {
    void onResult(final ConstraintContainer constraintContainer);
}
