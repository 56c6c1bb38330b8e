/*
 * Turns the native connector's numbered services into typed Java calls. Each public method takes
 * or builds a request model and hands it to sendRequest. sendRequest makes it a JSON string,
 * passes it with the service id to ConnectorHandlerMBWay.processService, and parses the reply into
 * the given response class. The only state is the connector obtained once in the constructor and
 * shared by every call. A null result means the reply was missing or unusable, so callers must
 * check for null before reading resultStatus.
 */
package sibs.intra.sw.mbwaysdk.implementation.services;

import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.keystore.KeyStoreConfig;
import sibs.connector.helpers.JsonParser;
import sibs.intra.sw.mbwaysdk.implementation.ConnectorHandlerMBWay;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ActivityDetailsResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.AliasPhoneRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.CommonResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ConfirmAuthenticationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ConfirmFinancialOperationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ConfirmFinancialOperationResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.GetMBWAYFileRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.GetMBWAYFileResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.MBWayConfigData;
import sibs.intra.sw.mbwaysdk.implementation.services.model.MBWayInfoStatus;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ParserQRCodeInfoPaymentRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ParserQRCodeInfoPaymentResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.PendingOperationsResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RegisterQRCodePaymentRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RegisterRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RejectAuthenticationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RejectFinancialOperationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RejectFinancialOperationResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RequestMBWAYDonationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RequestMBWAYDonationResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.SearchPaymentEntitiesRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.SearchPaymentEntitiesResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.SyncCardRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.SyncCardResponse1;

/**
 * The wallet services of the native library, on connector context 2 (ConnectorHandlerMBWay). Each
 * call sends one JSON body under a service id and parses the JSON reply synchronously; an empty
 * reply, or one that does not parse, gives null. The native wallet core reaches the back end
 * through the connector's upcalls (vector 0), using the SiteConfig that MBWayServiceImpl returns.
 *
 * <pre>
 * id  service                 body                                   reply
 *  0  init                    MBWayConfigData {applicationType,      MBWayConfigData (with ivCodAut,
 *                             appVersion}                            saltCodAut, saltPinDigest)
 *  1  getStatus               ""                                     MBWayInfoStatus
 *  2  register                RegisterRequest1                       CommonResponse1
 *  3  syncCards               SyncCardRequest1                       SyncCardResponse1
 *  4  pendingOperations       AliasPhoneRequest1                     PendingOperationsResponse1
 *  5  confirmFinancialOp.     ConfirmFinancialOperationRequest1      ConfirmFinancialOperationResponse1
 *  6  rejectFinancialOp.      RejectFinancialOperationRequest1       RejectFinancialOperationResponse1
 *  7  parseQRCodeInfo         ParserQRCodeInfoPaymentRequest1        ParserQRCodeInfoPaymentResponse1
 *  8  registerQRCodePayment   RegisterQRCodePaymentRequest1          CommonResponse1
 *  9  registerQRCodeUnlockATM RegisterQRCodePaymentRequest1          CommonResponse1
 * 10  getActivityDetails      AliasPhoneRequest1                     ActivityDetailsResponse1
 * 11  confirmAuthentication   ConfirmAuthenticationRequest1          CommonResponse1
 * 12  rejectAuthentication    RejectAuthenticationRequest1           CommonResponse1
 * 13  requestMBWAYDonation    RequestMBWAYDonationRequest1           RequestMBWAYDonationResponse1
 * 14  searchPaymentEntities   SearchPaymentEntitiesRequest1          SearchPaymentEntitiesResponse1
 * 15  getMBWAYFile            GetMBWAYFileRequest1                   GetMBWAYFileResponse1
 * 16  setContactlessConfig    MBWayInfoStatus (the three flags)      CommonResponse1
 * </pre>
 * Every reply but 0 and 1 carries resultStatus (CommonErrorStatusEnum) and, on failure, errorData.
 * PINs travel as the Base64 digest that MBWayServiceImpl computes, never as typed.
 */
public final class MBWayWebService {

    /**
     * Only service ids and body lengths are logged under this tag; the bodies themselves never
     * reach the log from this class.
     */
    private static final String LOGTAG = "MBWAYSDK MBWayWebService";

    /**
     * These ids select the service on the native side, so each must match the numbering in the
     * class table; changing one would send the body to a different service.
     */
    public static final int SERVICE_INIT = 0;
    public static final int SERVICE_GET_STATUS = 1;
    public static final int SERVICE_REGISTER = 2;
    public static final int SERVICE_SYNC_CARDS = 3;
    public static final int SERVICE_PENDING_OPERATIONS = 4;
    public static final int SERVICE_CONFIRM_OPERATION = 5;
    public static final int SERVICE_REJECT_OPERATION = 6;
    public static final int SERVICE_PARSE_QRCODE = 7;
    public static final int SERVICE_REGISTER_QRCODE_PAYMENT = 8;
    public static final int SERVICE_REGISTER_QRCODE_UNLOCK_ATM = 9;
    public static final int SERVICE_GET_ACTIVITY_DETAILS = 10;
    public static final int SERVICE_CONFIRM_AUTHENTICATION = 11;
    public static final int SERVICE_REJECT_AUTHENTICATION = 12;
    public static final int SERVICE_REQUEST_DONATION = 13;
    public static final int SERVICE_SEARCH_PAYMENT_ENTITIES = 14;
    public static final int SERVICE_GET_MBWAY_FILE = 15;
    public static final int SERVICE_SET_CONTACTLESS_CONFIG = 16;

    /**
     * Final, so every call of one instance goes through the same connector.
     */
    public final ConnectorHandlerMBWay connector;

    /**
     * The config is registered for context 2 before every call (ConnectorHandlerMBWay keeps the
     * first one it is given).
     */
    public MBWayWebService(KeyStoreConfig config) {
        // ConnectorHandlerMBWay.init is called once per instance, here, and its result is kept for
        // all later calls.
        this.connector = ConnectorHandlerMBWay.init(config);
    }

    /**
     * A String body is sent as it is, any other object as JSON.
     */
    private <Response> Response sendRequest(int serviceId, Object requestObj, Class<Response> responseType) {
        // The String branch lets getStatus send its empty body unchanged; every model object goes
        // through JsonParser instead.
        String request = requestObj instanceof String ? (String) requestObj : JsonParser.toJson(requestObj);
        // The length stands in for the body in the log, so no request content, such as a PIN
        // digest, is written there.
        PrivateLogs.i(LOGTAG, "Service: " + serviceId + " request length: " + request.length());
        String response = connector.processService(serviceId, request);
        // Both null and "" count as no reply and return before parsing, so JsonParser never sees
        // an empty string.
        if (response == null || response.isEmpty()) {
            PrivateLogs.e(LOGTAG, "Service: " + serviceId + " empty response");
            return null;
        }
        PrivateLogs.i(LOGTAG, "Service: " + serviceId + " response length: " + response.length());
        // The Class argument fixes the reply type. For example, service 3 parses into
        // SyncCardResponse1, whose getCardList still gives an empty list if the reply has no
        // cardList.
        return JsonParser.fromJson(response, responseType);
    }

    /**
     * The request and reply share the MBWayConfigData class; the reply is the parsed object that
     * carries the fields the wallet core adds.
     */
    public MBWayConfigData init(MBWayConfigData request) {
        return sendRequest(SERVICE_INIT, request, MBWayConfigData.class);
    }

    /**
     * The empty String takes sendRequest's String branch, so no JSON text is produced for this
     * call.
     */
    public MBWayInfoStatus getStatus() {
        return sendRequest(SERVICE_GET_STATUS, "", MBWayInfoStatus.class);
    }

    /**
     * The outcome of the registration is only in the reply's resultStatus and errorData; no other
     * data comes back.
     */
    public CommonResponse1 register(RegisterRequest1 request) {
        return sendRequest(SERVICE_REGISTER, request, CommonResponse1.class);
    }

    public SyncCardResponse1 syncCards(SyncCardRequest1 request) {
        return sendRequest(SERVICE_SYNC_CARDS, request, SyncCardResponse1.class);
    }

    /**
     * This takes the same AliasPhoneRequest1 as getActivityDetails; the two calls differ only by
     * service id (4 against 10) and reply class.
     */
    public PendingOperationsResponse1 getPendingOperations(AliasPhoneRequest1 request) {
        return sendRequest(SERVICE_PENDING_OPERATIONS, request, PendingOperationsResponse1.class);
    }

    /**
     * Confirm and reject of a pending operation use ids 5 and 6, each with its own request and
     * reply classes.
     */
    public ConfirmFinancialOperationResponse1 confirmFinancialOperation(ConfirmFinancialOperationRequest1 request) {
        return sendRequest(SERVICE_CONFIRM_OPERATION, request, ConfirmFinancialOperationResponse1.class);
    }

    public RejectFinancialOperationResponse1 rejectFinancialOperation(RejectFinancialOperationRequest1 request) {
        return sendRequest(SERVICE_REJECT_OPERATION, request, RejectFinancialOperationResponse1.class);
    }

    /**
     * The payment the QR code describes comes back as a PendingOperationObject, the same type that
     * the pending operations list holds.
     */
    public ParserQRCodeInfoPaymentResponse1 parseQRCodeInfo(ParserQRCodeInfoPaymentRequest1 request) {
        return sendRequest(SERVICE_PARSE_QRCODE, request, ParserQRCodeInfoPaymentResponse1.class);
    }

    /**
     * This uses the same request class as registerQRCodeUnlockATM; only the service id, 8 against
     * 9, chooses payment or ATM unlock.
     */
    public CommonResponse1 registerQRCodePayment(RegisterQRCodePaymentRequest1 request) {
        return sendRequest(SERVICE_REGISTER_QRCODE_PAYMENT, request, CommonResponse1.class);
    }

    public CommonResponse1 registerQRCodeUnlockATM(RegisterQRCodePaymentRequest1 request) {
        return sendRequest(SERVICE_REGISTER_QRCODE_UNLOCK_ATM, request, CommonResponse1.class);
    }

    /**
     * The reply carries the activity awaiting strong authentication, which confirmAuthentication
     * or rejectAuthentication then answers.
     */
    public ActivityDetailsResponse1 getActivityDetails(AliasPhoneRequest1 request) {
        return sendRequest(SERVICE_GET_ACTIVITY_DETAILS, request, ActivityDetailsResponse1.class);
    }

    public CommonResponse1 confirmAuthentication(ConfirmAuthenticationRequest1 request) {
        return sendRequest(SERVICE_CONFIRM_AUTHENTICATION, request, CommonResponse1.class);
    }

    public CommonResponse1 rejectAuthentication(RejectAuthenticationRequest1 request) {
        return sendRequest(SERVICE_REJECT_AUTHENTICATION, request, CommonResponse1.class);
    }

    /**
     * The request object is built here from the arguments, in the same order as its constructor.
     * The amounts are Integer objects, so either may be null.
     */
    public RequestMBWAYDonationResponse1 requestMBWAYDonation(String paymentEntityCode, String paymentReference, String alias,
                                                              Integer amount, Integer maxAmount, String acceptedEntity) {
        RequestMBWAYDonationRequest1 request = new RequestMBWAYDonationRequest1(paymentEntityCode, paymentReference, alias,
                amount, maxAmount, acceptedEntity);
        return sendRequest(SERVICE_REQUEST_DONATION, request, RequestMBWAYDonationResponse1.class);
    }

    /**
     * The single alias is wrapped in SearchPaymentEntitiesRequest1; getPaymentEntityList on the
     * reply never returns null.
     */
    public SearchPaymentEntitiesResponse1 searchPaymentEntities(String ownerAlias) {
        return sendRequest(SERVICE_SEARCH_PAYMENT_ENTITIES, new SearchPaymentEntitiesRequest1(ownerAlias), SearchPaymentEntitiesResponse1.class);
    }

    /**
     * RequestMBWAYDonationResponse1 carries fileCode and fileTypeCode fields with the same names
     * as these two arguments.
     */
    public GetMBWAYFileResponse1 getMBWAYFile(String fileCode, String fileTypeCode) {
        return sendRequest(SERVICE_GET_MBWAY_FILE, new GetMBWAYFileRequest1(fileCode, fileTypeCode), GetMBWAYFileResponse1.class);
    }

    /**
     * The status model doubles as the request body: the caller sets the flags on an
     * MBWayInfoStatus, and the whole object is serialised.
     */
    public CommonResponse1 setContactlessConfig(MBWayInfoStatus flags) {
        return sendRequest(SERVICE_SET_CONTACTLESS_CONFIG, flags, CommonResponse1.class);
    }
}
