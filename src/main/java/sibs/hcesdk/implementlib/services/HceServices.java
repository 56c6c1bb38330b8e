/*
 * Contract for HCE operations. It covers account-level requests that each return a typed response,
 * plus the APDU hooks the card emulation service calls for each reader command, for deactivation
 * and for logging. In the shown code HcePrivateServicesImpl implements it, and its request methods
 * return null when the backend reply is empty or of another type, so callers must check results
 * for null.
 */
package sibs.hcesdk.implementlib.services;

import sibs.hcesdk.implementlib.contactless.api.ResponseSender;
import sibs.hcesdk.implementlib.services.model.AbortPaymentResponse1;
import sibs.hcesdk.implementlib.services.model.AcceptedTransactionScreenLockedRequest1;
import sibs.hcesdk.implementlib.services.model.AcceptedTransactionScreenLockedResponse1;
import sibs.hcesdk.implementlib.services.model.ActivationRequest1;
import sibs.hcesdk.implementlib.services.model.ActivationResponse1;
import sibs.hcesdk.implementlib.services.model.CardStatusResponse1;
import sibs.hcesdk.implementlib.services.model.CardSynchRequest1;
import sibs.hcesdk.implementlib.services.model.CardSynchResponse1;
import sibs.hcesdk.implementlib.services.model.ClearDataResponse1;
import sibs.hcesdk.implementlib.services.model.DisableNFCResponse1;
import sibs.hcesdk.implementlib.services.model.EnableNFCResponse1;
import sibs.hcesdk.implementlib.services.model.GetStatusRequest;
import sibs.hcesdk.implementlib.services.model.SelectCard1;
import sibs.hcesdk.implementlib.services.model.SelectCardResponse1;
import sibs.hcesdk.implementlib.services.model.SendMaxAmountRequest1;
import sibs.hcesdk.implementlib.services.model.SendMaxAmountResponse1;
import sibs.hcesdk.implementlib.services.model.TransmitPINRequest1;
import sibs.hcesdk.implementlib.services.model.TransmitPINResponse1;
import sibs.hcesdk.implementlib.services.model.UserAuthenticatedRequest1;
import sibs.hcesdk.implementlib.services.model.UserAuthenticatedResponse1;

public interface HceServices {
    AcceptedTransactionScreenLockedResponse1 acceptTransactionScreenLocked(AcceptedTransactionScreenLockedRequest1 acceptedTransactionScreenLockedRequest1);

    AbortPaymentResponse1 abortPayment();

    ActivationResponse1 activate(ActivationRequest1 activationRequest1);

    UserAuthenticatedResponse1 authenticateUser(UserAuthenticatedRequest1 userAuthenticatedRequest1);

    ClearDataResponse1 clearData();

    /**
     * Receives the HostApduService deactivation reason passed on by CardService.onDeactivated.
     */
    void onDeactivated(int i);

    /**
     * z is the persisted flag, which HcePrivateServicesImpl copies into the request body;
     * enableNfc treats it the same way.
     */
    DisableNFCResponse1 disableNfc(boolean z);

    EnableNFCResponse1 enableNfc(boolean z);

    CardStatusResponse1 getCardStatus(GetStatusRequest getStatusRequest);

    CardSynchResponse1 synchCard(CardSynchRequest1 cardSynchRequest1);

    SelectCardResponse1 selectCard(SelectCard1 card);

    SendMaxAmountResponse1 sendMaxAmount(SendMaxAmountRequest1 sendMaxAmountRequest1);

    TransmitPINResponse1 transmitPin(TransmitPINRequest1 transmitPINRequest1);

    /**
     * CardService passes one message per command and one per response, each holding a timestamp
     * and a byte count.
     */
    void log(String str);

    /**
     * Returns the reply APDU for bArr. responseSender lets an implementation reply later through
     * HostApduService.sendResponseApdu. z tells whether HCE is enabled, and CardService reads it
     * from settings before each call.
     */
    byte[] processCommand(byte[] bArr, ResponseSender responseSender, boolean z);
}
