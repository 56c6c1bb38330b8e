/*
 * Declares the Callbacks interface with an empty nested Callback interface; neither declares any
 * members.
 */
package obfuscated;

public interface Callbacks {

    interface Callback {}
}
