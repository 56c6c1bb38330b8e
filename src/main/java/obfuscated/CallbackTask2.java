/*
 * Reschedules a stored request through the session manager's scheduler with the attempt count
 * raised by one, and returns null.
 */
package obfuscated;

public final class CallbackTask2 implements TaskRunner.TaskCallback
{
  public final SessionManager manager;
  public final TransportContext request;
  /**
   * Attempt number of the current run: with 2 stored here, get schedules attempt 3.
   */
  public final int attempt;
  
  @Override
  public Object get()
  {
    // Hands the request back with the next attempt number
    this.manager.scheduler.schedule(this.request, this.attempt + 1);
    return null;
  }
  
  public CallbackTask2(SessionManager manager, TransportContext request, int attempt)
  {
    this.manager = manager;
    this.request = request;
    this.attempt = attempt;
  }
}
