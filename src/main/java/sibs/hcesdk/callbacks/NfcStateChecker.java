/*
 * Reports a single enabled-or-not state through isEnabled.
 */
package sibs.hcesdk.callbacks;

public interface NfcStateChecker {
    boolean isEnabled();
}
