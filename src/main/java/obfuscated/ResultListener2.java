/*
 * Callback given an EventSource and an EventChannel.Event; it extends Marker21.
 */
package obfuscated;

public interface ResultListener2 extends Marker21 {
	void onResult(EventSource source, EventChannel.Event event);
}
