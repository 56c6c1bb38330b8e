/*
 * Delivers a biometric authentication result to whatever the presenter's provider returns when run
 * executes, not when the task is built.
 */
package obfuscated;

public class ResultDeliveryTask implements Runnable {
  public final Presenter host;
  public final BiometricCrypto.AuthResult listener;

  public ResultDeliveryTask(Presenter presenter, BiometricCrypto.AuthResult listener) {
    this.host = presenter;
    this.listener = listener;
  }

  @Override
  public void run() {
    host.provider.get().deliver(listener);
  }
}
