/*
 * Runnable that reports a successful PIN entry: it sends the PIN digest to the card service with
 * result PIN_ENTRY_OK, reaching the service through the owner handler's facade.
 */
package sibs.hcesdk.implementlib;

import sibs.hcesdk.implementlib.services.model.PINEntryResultEnum;
import sibs.hcesdk.implementlib.services.model.TransmitPINRequest1;

public final class PinEntryTask implements Runnable {
    public MainThreadHandler owner;
    public int index;
    public byte[] pinDigest;

    public PinEntryTask(MainThreadHandler owner, int index, byte[] pinDigest) {
        this.owner = owner;
        this.index = index;
        this.pinDigest = pinDigest;
    }

    @Override
    public final void run() {
        HceSdkFacade hceSdkFacade = this.owner.owner;
        byte[] pinDigest = this.pinDigest;
        TransmitPINRequest1 transmitPINRequest1 = new TransmitPINRequest1();
        // Only the success result is set here; this task has no path for a failed or cancelled
        // entry.
        transmitPINRequest1.setPINEntryResult(PINEntryResultEnum.PIN_ENTRY_OK);
        transmitPINRequest1.setPinDigest(pinDigest);
        // transmitPin returns null on an empty or unparsable reply; the result is not used here.
        hceSdkFacade.service.transmitPin(transmitPINRequest1);
    }
}
