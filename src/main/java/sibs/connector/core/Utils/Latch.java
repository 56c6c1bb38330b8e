package sibs.connector.core.Utils;

public class Latch<T> {
  public T value;
  public final Object synchObj = new Object();

  public T get() throws InterruptedException {
    synchronized (synchObj) {
      synchObj.wait();
      return value;
    }
  }

  public void set(T t) {
    synchronized (synchObj) {
      value = t;
      synchObj.notifyAll();
    }
  }
}
