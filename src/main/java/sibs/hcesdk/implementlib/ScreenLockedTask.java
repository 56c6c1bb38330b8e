/*
 * Runnable that tells the card service whether transactions may be accepted while the screen is
 * locked. It takes the flag from the given configuration's dataConfig.enabled and sends it through
 * the owner handler's facade service.
 */
package sibs.hcesdk.implementlib;

import sibs.hcesdk.implementlib.services.model.AcceptedTransactionScreenLockedRequest1;
import sibs.hcesdk.libmodel.HCEConfig;

public final class ScreenLockedTask implements Runnable {
    public MainThreadHandler owner;
    public HCEConfig transaction;

    public ScreenLockedTask(MainThreadHandler owner, HCEConfig transaction) {
        this.owner = owner;
        this.transaction = transaction;
    }

    @Override
    public final void run() {
        HceSdkFacade hceSdkFacade = this.owner.owner;
        HCEConfig transaction2 = this.transaction;
        AcceptedTransactionScreenLockedRequest1 acceptedTransactionScreenLockedRequest1 = new AcceptedTransactionScreenLockedRequest1();
        // transaction and its dataConfig must be non-null when the task runs, otherwise this line
        // throws NullPointerException.
        acceptedTransactionScreenLockedRequest1.setAcceptedTransactionScreenLocked(transaction2.dataConfig.enabled);
        hceSdkFacade.service.acceptTransactionScreenLocked(acceptedTransactionScreenLockedRequest1);
    }
}
