package sibs.hcesdk.callbacks;

/**
 * The listener the wallet SDK hands to HceSdkAdapter; it receives the HCE events as a UiListener.
 */
public interface InfoListener extends UiListener {
}
