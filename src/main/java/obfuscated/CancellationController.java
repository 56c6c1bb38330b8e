/*
 * Holds up to two cancellation handles and cancels them together; cancel triggers each handle that
 * is set and then clears it, so calling it again does nothing until a field is assigned anew.
 */
package obfuscated;

import android.os.CancellationSignal;

public class CancellationController
{
  public CancelSignal operation;
  public final SignalFactory factory = new SignalFactory()
  {
    public CancellationSignal createCancellationSignal()
    {
      return new CancellationSignal();
    }
    
    public CancelSignal createOperation()
    {
      return new CancelSignal();
    }
  };
  public CancellationSignal v24Signal;
  
  /**
   * Each handle is nulled after it is cancelled, so no handle is cancelled twice.
   */
  public void cancel()
  {
    if (this.v24Signal != null)
    {
      this.v24Signal.cancel();
      this.v24Signal = null;
    }
    if (this.operation != null)
    {
      this.operation.cancel();
      this.operation = null;
    }
  }
  
  public interface SignalFactory {}
}
