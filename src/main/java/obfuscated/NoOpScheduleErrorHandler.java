/*
 * ScheduleErrorHandler that discards every exception; INSTANCE is a shared ready-made instance.
 */
package obfuscated;

public final class NoOpScheduleErrorHandler implements ScheduleErrorHandler {

    public static final NoOpScheduleErrorHandler INSTANCE = new NoOpScheduleErrorHandler();

    @Override
    public void onSchedule(Exception exception) {

    }
}
