/*
 * Keeps Cancelable listeners in a copy-on-write list, so iteration stays consistent while adds
 * happen, plus an enabled flag fixed at construction.
 */
package obfuscated;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerRegistry {

	public CopyOnWriteArrayList<Cancelable> listeners;
	
	public boolean enabled;
	
	public ListenerRegistry(boolean enabled) {
		listeners = new CopyOnWriteArrayList<Cancelable>();
		this.enabled = enabled;
	}
	
	public void addListener(Cancelable listener) {
		listeners.add(listener);
	}
	
}
