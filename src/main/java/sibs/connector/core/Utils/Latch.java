/*
 * One-slot handoff: set stores a value and wakes waiters, and get blocks until a value is present
 * and then consumes it.
 */
package sibs.connector.core.Utils;

public class Latch<T> {
  public T value;
  public final Object synchObj = new Object();
  private boolean isSet;

  public T get() throws InterruptedException {
    synchronized (synchObj) {
      // The loop re-checks the flag after each wakeup, so a spurious wakeup does not return early.
      while (!isSet) {
        synchObj.wait();
      }
      // Clearing the flag means one set releases one get, and any other waiters go back to
      // waiting.
      isSet = false;
      return value;
    }
  }

  public void set(T t) {
    synchronized (synchObj) {
      value = t;
      isSet = true;
      synchObj.notifyAll();
    }
  }
}
