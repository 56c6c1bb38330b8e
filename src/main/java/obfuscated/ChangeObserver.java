/*
 * Callback interface whose single method receives the changed observable, typed as the interface
 * itself.
 */
package obfuscated;

public interface ChangeObserver
{
    void onChanged(ChangeObserver observable);
}
