/*
 * Implements onStart, onStop and onDestroy with empty bodies, for callers needing a listener that
 * reacts to nothing.
 */
package obfuscated;

public class EmptyLifecycleListener implements ContentMarker{

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}
}
