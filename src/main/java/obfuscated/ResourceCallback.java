/*
 * Carries two signals: notifyResult delivers a CredentialMessageResponse and notifyReady reports
 * readiness without data.
 */
package obfuscated;

public interface ResourceCallback {
  void notifyResult(CredentialMessageResponse result);

  void notifyReady();
}
