/*
 * Implements the HCE service calls by sending each one as a numbered service request over
 * connector 1 and parsing the JSON reply into the expected response type. Requests with a body go
 * through sendRequest, which serializes the request object; abortPayment and clearData go through
 * fetchResponse with an empty body. Both helpers return null instead of throwing when the reply is
 * empty or parses to another type. The class also picks the backend host from the stored
 * environment setting, and hands APDU processing and deactivation to a ConnectorHandlerHCE.
 */
package sibs.hcesdk.implementlib.services;

import sibs.connector.config.SiteConfig;
import sibs.connector.core.ConnectorHandler;
import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.keystore.KeyStoreConfig;
import sibs.connector.helpers.JsonParser;
import sibs.hcesdk.component.Settings2;
import sibs.hcesdk.hosts.CerHost;
import sibs.hcesdk.hosts.DefaultHost;
import sibs.hcesdk.hosts.DevHost;
import sibs.hcesdk.hosts.QlyHost;
import sibs.hcesdk.implementlib.CallbackInfoManager;
import sibs.hcesdk.implementlib.ConnectorHandlerHCE;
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
import sibs.hcesdk.implementlib.services.model.EnableNFCRequest1;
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

public final class HcePrivateServicesImpl implements KeyStoreConfig, HceServices {
    public static HceServices INSTANCE = new HcePrivateServicesImpl();
    private static final String LOGTAG = "HCE HCEPrivateServicesImpl";
    /**
     * Created from this object when the instance is built; processCommand and onDeactivated
     * delegate to it.
     */
    public ConnectorHandlerHCE connectorHandler = ConnectorHandlerHCE.init(this);

    /**
     * Sends an empty body to the service and parses the reply. An empty reply returns null without
     * logging; a reply that parses to something other than responseType logs "PARSER ERROR" and
     * returns null.
     */
    private <Response> Response fetchResponse(int service_id, Class<Response> responseType) {
        // Registers this object for connector 1 before each call, matching the connector id passed
        // to processService.
        ConnectorHandler.registerConnectorListener(1, this);
        String response = ConnectorHandler.processService(1, service_id, "");

        if (response.isEmpty()) { //Empty response JSON
            return null;
        } else {
            PrivateLogs.i(LOGTAG, "Service: " + service_id + " Request empty, response length: " + response.length());
            Object parsed = JsonParser.fromJson(response, responseType);
            if (!responseType.isInstance(parsed)) {
                PrivateLogs.e(LOGTAG, "PARSER ERROR");
                return null;
            } else {
                return responseType.cast(parsed);
            }
        }
    }

    /**
     * A String request is sent as is; any other object is serialized with JsonParser.toJson.
     * Example: transmitPin calls this with id 8 and TransmitPINResponse1. A reply that parses to
     * that class is returned cast, an empty reply logs "PARSER ERROR" and gives null, and a reply
     * of another type gives null without a log.
     */
    private <Request, Response> Response sendRequest(int service_id, Request requestObj, Class<Response> responseType) {
        ConnectorHandler.registerConnectorListener(1, this);

        String request;
        String response;

        if (requestObj instanceof String) request = (String) requestObj;
        else request = JsonParser.toJson(requestObj);

        PrivateLogs.i(LOGTAG, "Service: " + service_id + " request length: " + request.length());

        response = ConnectorHandler.processService(1, service_id, request);
        PrivateLogs.i(LOGTAG, "Service: " + service_id + " response length: " + response.length());

        if (response.isEmpty()) {
            PrivateLogs.e(LOGTAG, "PARSER ERROR");
            return null;
        } else {
            Object parsed = JsonParser.fromJson(response, responseType);
            if (!responseType.isInstance(parsed)) {
                return null;
            } else {
                return responseType.cast(parsed);
            }
        }
    }

    @Override
    public final SiteConfig getSettings() {
        int environment = Settings2.SettingsStore.getInstance().getEnvironment();
        switch (environment) {
            case 1:
            case 4:
            case 5:
            case 6:
                return new DevHost();
            case 2:
                return new CerHost();
            case 3:
                return new QlyHost();
            default:
                return new DefaultHost();
        }
    }

    @Override
    public final AcceptedTransactionScreenLockedResponse1 acceptTransactionScreenLocked(AcceptedTransactionScreenLockedRequest1 request) {
        // Service ids used here: screen-locked acceptance 15, activate 1, card status 5, synch 10,
        // select card 6, max amount 12, PIN 8, user authentication 11.
        return this.sendRequest(15, request, AcceptedTransactionScreenLockedResponse1.class);
    }

    @Override
    public final ActivationResponse1 activate(ActivationRequest1 request) {
        return this.sendRequest(1, request, ActivationResponse1.class);
    }

    @Override
    public final CardStatusResponse1 getCardStatus(GetStatusRequest request) { return sendRequest(5, request, CardStatusResponse1.class); }

    @Override
    public final CardSynchResponse1 synchCard(CardSynchRequest1 request) {
        return sendRequest(10, request, CardSynchResponse1.class);
    }

    @Override
    public final DisableNFCResponse1 disableNfc(boolean persisted) {
        EnableNFCRequest1 request = new EnableNFCRequest1();
        request.setPersisted(persisted);
        return this.sendRequest(3, request, DisableNFCResponse1.class);
    }

    @Override
    public final SelectCardResponse1 selectCard(SelectCard1 request) {
        return sendRequest(6, request, SelectCardResponse1.class);
    }

    @Override
    public final SendMaxAmountResponse1 sendMaxAmount(SendMaxAmountRequest1 request) {
        return sendRequest(12, request, SendMaxAmountResponse1.class);
    }

    @Override
    public final TransmitPINResponse1 transmitPin(TransmitPINRequest1 request) {
        return sendRequest(8, request, TransmitPINResponse1.class);
    }

    @Override
    public final UserAuthenticatedResponse1 authenticateUser(UserAuthenticatedRequest1 request) {
        return sendRequest(11, request, UserAuthenticatedResponse1.class);
    }

    @Override
    public final void onDeactivated(int reason) {
        connectorHandler.onDeactivated(reason);
    }

    @Override
    public final void log(String logParam) {
        // Logs under the "ConnectorHandler" tag instead of this class's LOGTAG.
        PrivateLogs.i("ConnectorHandler", "APDU LOGS: LISTENER:  m: " + logParam);
    }

    @Override
    public final byte[] processCommand(byte[] apdu, ResponseSender commandProcessor, boolean hceEnabled) {
        return this.connectorHandler.processCommand(apdu, commandProcessor, hceEnabled);
    }

    @Override
    public final String getLabel() {
        // Returns the class name in slash-separated form:
        // "sibs.hcesdk.implementlib.CallbackInfoManager" becomes
        // "sibs/hcesdk/implementlib/CallbackInfoManager".
        return CallbackInfoManager.class.getName().replace(".", "/");
    }

    @Override
    public final EnableNFCResponse1 enableNfc(boolean persisted) {

        EnableNFCRequest1 request = new EnableNFCRequest1();
        request.setPersisted(persisted);
        return this.sendRequest(4, request, EnableNFCResponse1.class);
    }

    @Override
    public final AbortPaymentResponse1 abortPayment() {
        // Service 0 with no request body; a null result means the reply was empty or did not parse
        // to AbortPaymentResponse1.
        return this.fetchResponse(0, AbortPaymentResponse1.class);
    }

    @Override
    public final ClearDataResponse1 clearData() {

        // Service 13, also sent without a request body.
        return this.fetchResponse(13, ClearDataResponse1.class);
    }
}
