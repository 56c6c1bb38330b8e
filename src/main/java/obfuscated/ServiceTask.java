/*
 * Runnable that, when run, starts the runner obtained from the captured presenter's model.
 */
package obfuscated;

public class ServiceTask implements Runnable {
    public final Presenter owner;

    public ServiceTask(Presenter currentServiceToRun) {
        owner = currentServiceToRun;
    }

    @Override
    public void run() {
        owner.model.getRunner().start();
    }
}
