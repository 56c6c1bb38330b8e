// Stand-in for the error callback that the datatransport copy NoOpScheduleErrorHandler implements.
package obfuscated;

/**
 * Told when scheduling work failed.
 */
public interface ScheduleErrorHandler {
    void onSchedule(Exception exception);
}
