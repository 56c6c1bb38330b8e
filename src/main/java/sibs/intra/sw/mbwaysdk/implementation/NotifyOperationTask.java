/*
 * Runnable that reports an authentication outcome to the service's no-popup listener, choosing
 * between two onResult overloads based on the reference string. Code and message are read from the
 * service when the task runs.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.model.OperationData;
import sibs.intra.sw.mbwaysdk.model.PayloadData;

public final class NotifyOperationTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String reference;

    public PayloadData payload;

    public OperationData operation;

    public NotifyOperationTask(MBWayServiceImpl sdk, String reference, PayloadData payload, OperationData operation) {
        this.sdk = sdk;
        this.reference = reference;
        this.payload = payload;
        this.operation = operation;
    }

    @Override
    public void run() {
        if (sdk.requestAuthNoPopupListener != null) {
            // reference must be non-null because isEmpty is called on it. A non-empty reference
            // sends the payload together with that reference; an empty one sends the operation
            // instead.
            if (!reference.isEmpty())
                sdk.requestAuthNoPopupListener.onResult(payload, reference, sdk.resultCode, sdk.resultMessage);
            else
                sdk.requestAuthNoPopupListener.onResult(operation, sdk.resultCode, sdk.resultMessage);
        }
    }
}
