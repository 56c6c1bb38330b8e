package sibs.intra.sw.mbwaysdk.implementation;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obfuscated.FieldValidator;

import sibs.connector.config.SiteConfig;
import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.Latch;
import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.keystore.KeyStoreConfig;
import sibs.hcesdk.callbacks.HceManager;
import sibs.hcesdk.component.Settings2.SettingsStore;
import sibs.hcesdk.implementlib.CallbackInfoManager;
import sibs.hcesdk.libmodel.HCECard;
import sibs.hcesdk.libmodel.HCEConfig;
import sibs.hcesdk.libmodel.HCEData;
import sibs.hcesdk.libmodel.HCEResponseSyncCard;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKConfirmStrongAuthenticationListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKContactlessPaymentListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKGetMBWAYFileListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKGetProvisionedCardsListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKGetSDKStatusListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKInitListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKOperationListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKPendingOperationsListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKQRCodePaymentListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKQRCodeUnlockATMListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRegisterListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRejectStrongAuthenticationListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRequestMBWAYDonationListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRequestStrongAuthenticationListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRequestStrongAuthenticationWithoutPopupListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKSearchPaymentsEntitiesListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKSetCardForContactlessPaymentListener;
import sibs.intra.sw.mbwaysdk.api.MBWAYSDKSyncCardListener;
import sibs.intra.sw.mbwaysdk.api.MBWayService;
import sibs.intra.sw.mbwaysdk.endpoints.CerEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.DesEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.ProductionEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.QualityEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.Test2AltEndpoint;
import sibs.intra.sw.mbwaysdk.endpoints.Test2Endpoint;
import sibs.intra.sw.mbwaysdk.endpoints.TestEndpoint;
import sibs.intra.sw.mbwaysdk.implementation.services.MBWayWebService;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ActivityDetailsObject;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ActivityDetailsResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.AliasPhoneRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.CardObject;
import sibs.intra.sw.mbwaysdk.implementation.services.model.CommonErrorStatusEnum;
import sibs.intra.sw.mbwaysdk.implementation.services.model.CommonResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ConfirmAuthenticationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ConfirmFinancialOperationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ConfirmFinancialOperationResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ErrorObject;
import sibs.intra.sw.mbwaysdk.implementation.services.model.MBWayConfigData;
import sibs.intra.sw.mbwaysdk.implementation.services.model.MBWayInfoStatus;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ParserQRCodeInfoPaymentRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.ParserQRCodeInfoPaymentResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.PayloadObject;
import sibs.intra.sw.mbwaysdk.implementation.services.model.PendingOperationObject;
import sibs.intra.sw.mbwaysdk.implementation.services.model.PendingOperationsResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RegisterQRCodePaymentRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RegisterRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RejectAuthenticationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RejectFinancialOperationRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.RejectFinancialOperationResponse1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.StateMBwayEnum;
import sibs.intra.sw.mbwaysdk.implementation.services.model.SyncCardRequest1;
import sibs.intra.sw.mbwaysdk.implementation.services.model.SyncCardResponse1;
import sibs.intra.sw.mbwaysdk.implementation.utils.CONST;
import sibs.intra.sw.mbwaysdk.implementation.utils.ConverterAmount;
import sibs.intra.sw.mbwaysdk.model.AuthenticationData;
import sibs.intra.sw.mbwaysdk.model.MbwayFileData;
import sibs.intra.sw.mbwaysdk.model.OperationData;
import sibs.intra.sw.mbwaysdk.model.PayloadData;
import sibs.intra.sw.mbwaysdk.model.PaymentEntityData;
import sibs.intra.sw.mbwaysdk.model.SDKStatus;

/**
 * The MB WAY wallet SDK. Each MBWayService call stores its listener and queues its task on one
 * worker thread; the task calls the static member named after its work here, which talks to the
 * native wallet core through {@link #webService} (connector context 2) and to the contactless card
 * through {@link #hceAdapter} (context 1), leaves the outcome in the public result fields and posts
 * the task's notifier to the main thread. The notifiers read the shared result fields when they
 * run, so overlapping calls see each other's results.
 *
 * <p>As the context-2 KeyStoreConfig it gives the connector the wallet host of the environment
 * chosen by init (null before it, so a request made then fails with resetTDA).
 */
public class MBWayServiceImpl implements MBWayService, KeyStoreConfig {

    private static final String TAG = "MBWAYSDK";

    /** Returned by getVersionSDK and sent as appVersion and buildVersion. */
    private static final String VERSION = "1.0.0";

    private static final String SUCCESS_MESSAGE = "Success";
    private static final String INVALID_STATE_MESSAGE = "Invalid state";
    private static final String EMPTY_FIELD_MESSAGE = "Empty field";
    private static final String NOT_REGISTERED_MESSAGE = "App not registered";
    private static final String CONTACTLESS_ERROR_MESSAGE = "Contactless configuration error";
    private static final String QRCODE_ERROR_MESSAGE = "QR code parse failed";

    public MBWAYSDKInitListener initListener;
    public MBWAYSDKRegisterListener registerListener;
    public MBWAYSDKOperationListener operationListener;
    public MBWAYSDKPendingOperationsListener pendingOperationsListener;
    public MBWAYSDKSetCardForContactlessPaymentListener setCardListener;
    public MBWAYSDKSyncCardListener syncCardListener;
    public MBWAYSDKQRCodePaymentListener qrCodePaymentListener;
    public MBWAYSDKQRCodeUnlockATMListener qrCodeUnlockAtmListener;
    public MBWAYSDKRequestStrongAuthenticationListener requestAuthListener;
    public MBWAYSDKRequestStrongAuthenticationWithoutPopupListener requestAuthNoPopupListener;
    public MBWAYSDKConfirmStrongAuthenticationListener confirmAuthListener;
    public MBWAYSDKRejectStrongAuthenticationListener rejectAuthListener;
    public MBWAYSDKRequestMBWAYDonationListener donationListener;
    public MBWAYSDKSearchPaymentsEntitiesListener paymentsEntitiesListener;
    public MBWAYSDKGetMBWAYFileListener mbwayFileListener;
    public MBWAYSDKGetSDKStatusListener sdkStatusListener;
    public MBWAYSDKGetProvisionedCardsListener provisionedCardsListener;
    /** Receives the HCE events; handed to the HCE SDK as its UiListener. */
    private MBWAYSDKContactlessPaymentListener contactlessPaymentListener;

    /** "000" (CONST.ERROR_CODE.SUCCESS) or an SDK error code, with its message. */
    public String resultCode;
    public String resultMessage;
    public String operationCode;
    public List<String> cardIds = new ArrayList<>();
    public MbwayFileData mbwayFile;
    public List<PaymentEntityData> paymentEntities;
    public OperationData qrCodeData;
    /** Donation results, in the fields RequestDonationTask fills and RequestDonationTask2 reads. */
    public String phoneNumber;
    public String aliasValue;
    public String merchantId;
    public String entityCode;
    public String paymentReference;

    /** The strong-authentication popup while it shows. */
    public Dialog dialog;
    /** TRUE when the user confirms the popup, FALSE when they reject it. */
    public final Latch<Boolean> popupLatch = new Latch<>();
    /** The listener's AuthenticationData for the operation in the popup. */
    public final Latch<AuthenticationData> authLatch = new Latch<>();

    public final MBWayWebService webService;
    private final Context context;
    /** Resource id of the string array of pinned certificate SHA-1s, for the HCE SDK. */
    private final int fingerprintArrayResId;
    /** The contactless card; created by init. */
    private HceSdkAdapter hceAdapter;
    /** Wallet host of the environment; set by init. */
    private SiteConfig siteConfig;
    /** Salts from the wallet core's init reply. */
    private MBWayConfigData configData;
    /** Last status read from the wallet core. */
    private MBWayInfoStatus walletStatus;
    /** Base64 digest of the PIN given to setPINMBWAY. */
    private String pinDigest;
    /** The operations of the last searchPendingOperations. */
    private List<PendingOperationObject> pendingOperations = new ArrayList<>();
    /** The strong authentication in progress. */
    private String mandateKey;
    private String operationPlayerCode;
    private int maxAmountWithoutPin = CONST.DEFAULT_MAX_AMOUNT_WITHOUTPIN;
    /**
     * Whether a PIN is asked on every contactless payment: the wallet's setting read by init, then
     * configContactlessPayments'.
     */
    private volatile boolean contactlessPinRequired;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Sets the connector's application context, which the native library's upcalls read.
     *
     * @param fingerprintArrayResId string array of the pinned SHA-1s (lower-case hex with colons)
     */
    public MBWayServiceImpl(Context context, int fingerprintArrayResId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fingerprintArrayResId = fingerprintArrayResId;
        HttpResponse.appContext = this.context;
        this.webService = new MBWayWebService(this);
    }

    //region KeyStoreConfig (connector context 2)

    /**
     * The wallet has no UI callbacks of its own; the native library's UI calls go to the HCE SDK's
     * CallbackInfoManager.
     */
    @Override
    public String getLabel() {
        return CallbackInfoManager.class.getName().replace(".", "/");
    }

    @Override
    public SiteConfig getSettings() {
        return siteConfig;
    }

    //endregion

    //region MBWayService

    @Override
    public void abortContactlessPayment() {
        // getStatus() sends abortPayment (service 0) to the card.
        if (hceAdapter != null) {
            hceAdapter.hceManager.getStatus();
        }
    }

    /**
     * Sends the limit to the card at once (in cents of the card currency), or 0 while a PIN is
     * always required.
     *
     * @return CONST.SUCCESS, or CONST.ERROR for a negative value or before init
     */
    @Override
    public int changeMaxAmountWithoutPin(int value) {
        if (value < 0 || hceAdapter == null) {
            return CONST.ERROR;
        }
        maxAmountWithoutPin = value;
        int limit = contactlessPinRequired ? 0 : value;
        hceAdapter.hceManager.setLimits(limit, limit);
        return CONST.SUCCESS;
    }

    @Override
    public void configContactlessPayments(boolean configuredContactlessPayments, boolean pinRequired, boolean cancelPayment) {
        execute(new ContactlessConfigTask(this, configuredContactlessPayments, pinRequired, cancelPayment));
    }

    @Override
    public void confirmFinancialOperation(String paymentCode, String phoneNumber, String alias, String merchantId,
                                          MBWAYSDKOperationListener operationListener) {
        this.operationListener = operationListener;
        execute(new InvokeFourStringsTask(this, paymentCode, phoneNumber, alias, merchantId));
    }

    @Override
    public void confirmStrongAuthentication(AuthenticationData authenticationData, String phoneNumber, String alias,
                                            MBWAYSDKConfirmStrongAuthenticationListener listener) {
        this.confirmAuthListener = listener;
        execute(new ConfirmStrongAuthTask(this, authenticationData, phoneNumber, alias));
    }

    @Override
    public void getContactlessProvisionedCards(MBWAYSDKGetProvisionedCardsListener getProvisionedCardsListener) {
        this.provisionedCardsListener = getProvisionedCardsListener;
        execute(new SdkStatusTask(this));
    }

    @Override
    public void getMBWAYFile(String fileCode, String fileTypeCode, MBWAYSDKGetMBWAYFileListener mbwaySDKGetMBWAYFileListener) {
        this.mbwayFileListener = mbwaySDKGetMBWAYFileListener;
        execute(new GetMbwayFileTask(this, fileCode, fileTypeCode));
    }

    @Override
    public void getSDKStatus(MBWAYSDKGetSDKStatusListener sdkGetSDKStatusListener) {
        this.sdkStatusListener = sdkGetSDKStatusListener;
        execute(new SdkResetTask(this));
    }

    @Override
    public String getVersionSDK() {
        return VERSION;
    }

    @Override
    public void init(String packageName, CONST.EnumSdkEnv sdkEnv, MBWAYSDKInitListener mbwaySDKInitListener) {
        this.initListener = mbwaySDKInitListener;
        execute(new InvokeEnvTask(this, packageName, sdkEnv));
    }

    @Override
    public void parseQRCodeInfo(String qrCode, MBWAYSDKQRCodePaymentListener qrCodePaymentListener) {
        this.qrCodePaymentListener = qrCodePaymentListener;
        execute(new ClearOperationTask(this, qrCode));
    }

    @Override
    public void register(String firstName, String phoneNumber, String email, String socialId, String socialType,
                         MBWAYSDKRegisterListener registerListener) {
        this.registerListener = registerListener;
        execute(new InvokeFiveArgsTask(this, firstName, phoneNumber, email, socialId, socialType));
    }

    @Override
    public void registerOnSDKListener(MBWAYSDKContactlessPaymentListener contactlessPaymentListener) {
        this.contactlessPaymentListener = contactlessPaymentListener;
        CallbackInfoManager.registerListener(contactlessPaymentListener);
    }

    @Override
    public void registerQRCodePayment(String qrcode, String alias, String phoneNumber,
                                      MBWAYSDKQRCodePaymentListener qrCodePaymentListener) {
        this.qrCodePaymentListener = qrCodePaymentListener;
        execute(new RejectOperationTask(this, qrcode, alias, phoneNumber));
    }

    @Override
    public void registerQRCodeUnlockATM(String qrCode, String alias, String phoneNumber,
                                        MBWAYSDKQRCodeUnlockATMListener qrCodeUnlockAtmListener) {
        this.qrCodeUnlockAtmListener = qrCodeUnlockAtmListener;
        execute(new ConfirmOperationTask(this, qrCode, alias, phoneNumber));
    }

    @Override
    public void rejectFinancialOperation(String paymentCode, String phoneNumber, String alias, MBWAYSDKOperationListener listener) {
        this.operationListener = listener;
        execute(new InvokeThreeStringsTask(this, paymentCode, phoneNumber, alias));
    }

    @Override
    public void rejectStrongAuthentication(String alias, String phoneNumber, MBWAYSDKRejectStrongAuthenticationListener rejectListener) {
        this.rejectAuthListener = rejectListener;
        execute(new RejectStrongAuthTask(this, alias, phoneNumber));
    }

    @Override
    public void requestMBWAYDonation(String paymentEntityCode, String paymentReference, String myAlias, Integer amount,
                                     Integer maxAmount, String acceptedEntity,
                                     MBWAYSDKRequestMBWAYDonationListener requestDonationListener) {
        this.donationListener = requestDonationListener;
        execute(new RequestDonationTask(this, paymentEntityCode, paymentReference, myAlias, amount, maxAmount, acceptedEntity));
    }

    /**
     * The context shows the confirmation popup, so it must be an Activity.
     */
    @Override
    public void requestStrongAuthentication(String alias, String phoneNumber, Context context,
                                            MBWAYSDKRequestStrongAuthenticationListener requestListener) {
        this.requestAuthListener = requestListener;
        execute(new StrongAuthRequestTask(this, alias, phoneNumber, context));
    }

    @Override
    public void requestStrongAuthenticationWithoutPopup(String alias, String phoneNumber,
                                                        MBWAYSDKRequestStrongAuthenticationWithoutPopupListener listener) {
        this.requestAuthNoPopupListener = listener;
        execute(new StrongAuthWithoutPopupTask(this, alias, phoneNumber));
    }

    @Override
    public void searchPaymentsEntities(String ownerAlias, MBWAYSDKSearchPaymentsEntitiesListener searchEntitiesListener) {
        this.paymentsEntitiesListener = searchEntitiesListener;
        execute(new SearchPaymentEntitiesTask(this, ownerAlias));
    }

    @Override
    public void searchPendingOperations(String alias, String phoneNumber, MBWAYSDKPendingOperationsListener pendingOperationListener) {
        this.pendingOperationsListener = pendingOperationListener;
        execute(new InvokeTwoStringsTask(this, alias, phoneNumber));
    }

    @Override
    public void selectCardforContactlessPayment(String pspAccountCode,
                                                MBWAYSDKSetCardForContactlessPaymentListener selectCardContactlessListener) {
        this.setCardListener = selectCardContactlessListener;
        execute(new InvokeOneStringTask(this, pspAccountCode));
    }

    /**
     * Keeps the PIN's digest for the wallet requests that need a PIN, and hands it to the card,
     * which waits for it after asking for the PIN of a contactless payment.
     */
    @Override
    public void setPINMBWAY(String pin) {
        execute(new SetPinTask(this, pin));
    }

    @Override
    public void syncCards(String phoneNumber, MBWAYSDKSyncCardListener mbwaySDKSyncCardListener) {
        this.syncCardListener = mbwaySDKSyncCardListener;
        execute(new InvokeStringTask(this, phoneNumber));
    }

    //endregion

    //region Shared steps

    private void execute(Runnable task) {
        executor.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * An OK status sets the success code and returns true. Any other status returns false and
     * leaves the code the caller preset (SDK001 "Invalid state"); the error data is only logged.
     */
    public boolean checkResult(CommonErrorStatusEnum status, ErrorObject errorData) {
        if (status == CommonErrorStatusEnum.OK) {
            setSuccess(this);
            return true;
        }
        PrivateLogs.e(TAG, "result " + status
                + (errorData != null ? " " + errorData.getErrorCode() + " " + errorData.getErrorMessage() : ""));
        return false;
    }

    private static void setResult(MBWayServiceImpl sdk, String code, String message) {
        sdk.resultCode = code;
        sdk.resultMessage = message;
    }

    private static void setSuccess(MBWayServiceImpl sdk) {
        setResult(sdk, CONST.ERROR_CODE.SUCCESS, SUCCESS_MESSAGE);
    }

    private static void setInvalidState(MBWayServiceImpl sdk) {
        setResult(sdk, CONST.ERROR_CODE.GENERIC_ERROR, INVALID_STATE_MESSAGE);
    }

    private static void setEmptyField(MBWayServiceImpl sdk) {
        setResult(sdk, CONST.ERROR_CODE.INPUT_VALIDATION_FAILED, EMPTY_FIELD_MESSAGE);
    }

    private static MBWayInfoStatus readStatus(MBWayServiceImpl sdk) {
        MBWayInfoStatus status = sdk.webService.getStatus();
        if (status != null) {
            sdk.walletStatus = status;
        }
        return status;
    }

    private static String walletIdc(MBWayServiceImpl sdk) {
        return sdk.walletStatus != null ? sdk.walletStatus.getIdc() : null;
    }

    /**
     * Base64 of SHA-256 over the init reply's saltPinDigest followed by the PIN's UTF-8 bytes.
     */
    private static byte[] digestPin(MBWayServiceImpl sdk, String pin) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            if (sdk.configData != null && sdk.configData.getSaltPinDigest() != null) {
                digest.update(sdk.configData.getSaltPinDigest());
            }
            return digest.digest(pin.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The wallet host of each environment (the pairing of DEV and DESVS is inferred from the host
     * names: DESVS is des2, DEV the second tst2).
     */
    private static SiteConfig endpointFor(CONST.EnumSdkEnv env) {
        switch (env) {
            case DEV:
                return new Test2AltEndpoint();
            case CER:
                return new CerEndpoint();
            case QLY:
                return new QualityEndpoint();
            case TSTVS:
                return new TestEndpoint();
            case TSTLX:
                return new Test2Endpoint();
            case DESVS:
                return new DesEndpoint();
            case PRD:
            default:
                return new ProductionEndpoint();
        }
    }

    /**
     * The operation the user is shown: merchant, description and the amount with its currency.
     */
    private static OperationData toOperationData(String merchantName, String description, Integer amount, Integer currencyCode) {
        OperationData operation = new OperationData();
        operation.merchantName = merchantName;
        operation.operationDescription = description;
        operation.amount = amount != null && currencyCode != null
                ? ConverterAmount.getFormatedStringValue(amount, currencyCode) : "";
        return operation;
    }

    //endregion

    //region Task members

    /**
     * init: selects the environment (also for the HCE SDK), creates the contactless card and
     * starts the wallet core. An unregistered wallet also clears any card left on the device.
     */
    public static void applyEnvironment(MBWayServiceImpl sdk, String packageName, CONST.EnumSdkEnv env) {
        if (env == null) {
            setEmptyField(sdk);
            runOnMainThread(new InitResultNotifier(sdk));
            return;
        }
        SettingsStore.setEnvironment(env.ordinal());
        sdk.siteConfig = endpointFor(env);
        if (sdk.hceAdapter == null) {
            sdk.hceAdapter = new HceSdkAdapter(sdk.context, sdk.fingerprintArrayResId, sdk.contactlessPaymentListener);
        }
        MBWayConfigData request = new MBWayConfigData();
        request.setApplicationType(packageName);
        request.setAppVersion(VERSION);
        MBWayConfigData config = sdk.webService.init(request);
        setInvalidState(sdk);
        if (config != null) {
            sdk.configData = config;
            MBWayInfoStatus status = readStatus(sdk);
            if (status != null) {
                setSuccess(sdk);
                sdk.contactlessPinRequired = status.isMbContactlessAlwaysRequirePin();
                if (status.getState() == StateMBwayEnum.INSTALLED) {
                    sdk.execute(new ClearStateTask(sdk));
                }
            }
        }
        runOnMainThread(new InitResultNotifier(sdk));
    }

    /**
     * register: on success the new account's cards are provisioned at once; that step's outcome is
     * not part of the result.
     */
    public static void registerAccount(MBWayServiceImpl sdk, String firstName, String phoneNumber, String email,
                                       String socialId, String socialType) {
        if (!FieldValidator.allFilled(new String[] { firstName, phoneNumber })) {
            setEmptyField(sdk);
        } else {
            CommonResponse1 response = sdk.webService.register(new RegisterRequest1(firstName, phoneNumber, email, socialId, socialType));
            setInvalidState(sdk);
            if (response != null && sdk.checkResult(response.getResultStatus(), response.getErrorData())) {
                sdk.refreshCards(phoneNumber, false);
                setSuccess(sdk);
            }
        }
        runOnMainThread(new RegisterTask(sdk));
    }

    /**
     * syncCards: fetches the account's cards from the wallet, activates the contactless card if
     * needed (HceSdkAdapter.configureHce with the wallet's TDA seed, card id and token requestor),
     * loads the cards into it and selects the default one unless one of them is already selected.
     *
     * @param notify whether the sync listener hears the outcome
     */
    public void refreshCards(String phoneNumber, boolean notify) {
        setInvalidState(this);
        MBWayInfoStatus status = readStatus(this);
        if (status != null && status.getState() == StateMBwayEnum.INSTALLED) {
            setResult(this, CONST.ERROR_CODE.APP_NOT_REGISTERED, NOT_REGISTERED_MESSAGE);
        } else if (status != null) {
            SyncCardRequest1 request = new SyncCardRequest1();
            request.setBuildVersion(VERSION);
            request.setPin(pinDigest);
            request.setSyncCardList(new ArrayList<>(cardIds));
            SyncCardResponse1 response = webService.syncCards(request);
            if (response != null && checkResult(response.getResultStatus(), response.getErrorData())
                    && !provisionCards(status, response.getCardList())) {
                setResult(this, CONST.ERROR_CODE.CONTACTLESS_CONFIG_ERROR, CONTACTLESS_ERROR_MESSAGE);
            }
        }
        PrivateLogs.i(TAG, "refreshCards " + phoneNumber + " " + resultCode);
        if (notify) {
            runOnMainThread(new SyncCardTask(this));
        }
    }

    private boolean provisionCards(MBWayInfoStatus status, List<CardObject> cards) {
        if (hceAdapter == null
                || !hceAdapter.configureHce(status.getTdaZero(), status.getIdc(), status.getTokenRequestorId())) {
            return false;
        }
        List<HCECard> hceCards = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        String defaultCard = null;
        for (CardObject card : cards) {
            hceCards.add(new HCECard(card.getImageBytes(), card.getIdc()));
            ids.add(card.getIdc());
            if (card.getIsDefaultForPayments()) {
                defaultCard = card.getIdc();
            }
        }
        HCEResponseSyncCard sync = hceAdapter.hceManager.syncCards(hceCards);
        // requestType carries the sync status ordinal; 0 is OK.
        if (sync.requestType != 0) {
            return false;
        }
        cardIds = ids;
        if (defaultCard != null && !ids.contains(hceAdapter.hceManager.getDefaultCard(false, false).description)) {
            hceAdapter.getAidStatus(defaultCard);
        }
        return true;
    }

    /**
     * searchPendingOperations: the listener gets the list (empty on failure), which is also kept
     * for confirm and reject.
     */
    public static void fetchPendingOperations(MBWayServiceImpl sdk, String alias, String phoneNumber) {
        List<PendingOperationObject> operations = new ArrayList<>();
        PendingOperationsResponse1 response = sdk.webService.getPendingOperations(new AliasPhoneRequest1(alias, phoneNumber));
        setInvalidState(sdk);
        if (response != null && sdk.checkResult(response.getResultStatus(), response.getErrorData())) {
            operations = response.getPendingOperationList();
            sdk.pendingOperations = operations;
        }
        runOnMainThread(new PendingOperationsNotifier(sdk, operations));
    }

    /**
     * The type code of a pending operation from the last search, null when it is not there.
     */
    private static String operationTypeOf(MBWayServiceImpl sdk, String operationCode) {
        for (PendingOperationObject operation : sdk.pendingOperations) {
            if (operation != null && operationCode.equals(operation.getServiceOperationCode())) {
                return operation.getServiceOperationTypeCode();
            }
        }
        return null;
    }

    /**
     * confirmFinancialOperation: confirms the pending operation with the PIN set by setPINMBWAY
     * and the wallet's card. The phone number, alias and merchant are not sent.
     */
    public static void confirmOperation(MBWayServiceImpl sdk, String paymentCode, String phoneNumber, String alias, String merchantId) {
        sdk.operationCode = null;
        if (!FieldValidator.allFilled(new String[] { paymentCode })) {
            setEmptyField(sdk);
        } else {
            ConfirmFinancialOperationRequest1 request = new ConfirmFinancialOperationRequest1();
            request.setOperationCode(paymentCode);
            request.setIdc(walletIdc(sdk));
            request.setPin(sdk.pinDigest);
            request.setServiceOperationTypeCode(operationTypeOf(sdk, paymentCode));
            ConfirmFinancialOperationResponse1 response = sdk.webService.confirmFinancialOperation(request);
            setInvalidState(sdk);
            if (response != null && sdk.checkResult(response.getResultStatus(), response.getErrorData())) {
                sdk.operationCode = response.getOperationCode();
            }
        }
        runOnMainThread(new OperationResultNotifier(sdk));
    }

    /**
     * rejectFinancialOperation: the phone number and alias are not sent.
     */
    public static void rejectOperation(MBWayServiceImpl sdk, String paymentCode, String phoneNumber, String alias) {
        sdk.operationCode = null;
        if (!FieldValidator.allFilled(new String[] { paymentCode })) {
            setEmptyField(sdk);
        } else {
            RejectFinancialOperationRequest1 request = new RejectFinancialOperationRequest1();
            request.setOperationCode(paymentCode);
            request.setPin(sdk.pinDigest);
            request.setServiceOperationTypeCode(operationTypeOf(sdk, paymentCode));
            RejectFinancialOperationResponse1 response = sdk.webService.rejectFinancialOperation(request);
            setInvalidState(sdk);
            if (response != null && sdk.checkResult(response.getResultStatus(), response.getErrorData())) {
                sdk.operationCode = response.getOperationCode();
            }
        }
        runOnMainThread(new OperationStatusNotifier(sdk));
    }

    /**
     * parseQRCodeInfo: the listener gets the payment the code describes, or null.
     */
    public static void parseQRCode(MBWayServiceImpl sdk, String qrCode) {
        sdk.qrCodeData = null;
        if (!FieldValidator.allFilled(new String[] { qrCode })) {
            setEmptyField(sdk);
        } else {
            ParserQRCodeInfoPaymentRequest1 request = new ParserQRCodeInfoPaymentRequest1();
            request.setQrcodeInfo(qrCode);
            ParserQRCodeInfoPaymentResponse1 response = sdk.webService.parseQRCodeInfo(request);
            setResult(sdk, CONST.ERROR_CODE.QRCODE_PARSE_FAILED, QRCODE_ERROR_MESSAGE);
            if (response != null && sdk.checkResult(response.getResultStatus(), response.getErrorData())
                    && response.getOperation() != null) {
                PendingOperationObject operation = response.getOperation();
                sdk.qrCodeData = toOperationData(operation.getMerchantName(), operation.getDescription(),
                        operation.getAmount(), operation.getCurrencyCode());
            }
        }
        runOnMainThread(new ParseQRCodeTask(sdk));
    }

    private static RegisterQRCodePaymentRequest1 qrCodeRequest(MBWayServiceImpl sdk, String qrCode) {
        RegisterQRCodePaymentRequest1 request = new RegisterQRCodePaymentRequest1();
        request.setQrcodeInfo(qrCode);
        request.setIdc(walletIdc(sdk));
        request.setPin(sdk.pinDigest);
        return request;
    }

    /**
     * registerQRCodePayment: pays the QR code with the wallet's card and the PIN set by
     * setPINMBWAY.
     */
    public static void registerQRPayment(MBWayServiceImpl sdk, String qrCode, String alias, String phoneNumber) {
        if (!FieldValidator.allFilled(new String[] { qrCode })) {
            setEmptyField(sdk);
        } else {
            CommonResponse1 response = sdk.webService.registerQRCodePayment(qrCodeRequest(sdk, qrCode));
            setInvalidState(sdk);
            if (response != null) {
                sdk.checkResult(response.getResultStatus(), response.getErrorData());
            }
        }
        runOnMainThread(new QRCodePaymentTask(sdk));
    }

    /**
     * registerQRCodeUnlockATM: unlocks the ATM showing the QR code.
     */
    public static void unlockAtm(MBWayServiceImpl sdk, String qrCode, String alias, String phoneNumber) {
        if (!FieldValidator.allFilled(new String[] { qrCode })) {
            setEmptyField(sdk);
        } else {
            CommonResponse1 response = sdk.webService.registerQRCodeUnlockATM(qrCodeRequest(sdk, qrCode));
            setInvalidState(sdk);
            if (response != null) {
                sdk.checkResult(response.getResultStatus(), response.getErrorData());
            }
        }
        runOnMainThread(new QRCodeUnlockAtmTask(sdk));
    }

    /**
     * Reads the operation waiting for strong authentication and keeps its keys for the confirm or
     * reject that follows. Returns null (with the code set) when there is none.
     */
    private static ActivityDetailsObject loadActivityDetails(MBWayServiceImpl sdk, String alias, String phoneNumber) {
        ActivityDetailsResponse1 response = sdk.webService.getActivityDetails(new AliasPhoneRequest1(alias, phoneNumber));
        if (response == null || !sdk.checkResult(response.getResultStatus(), response.getErrorData())
                || response.getActivityDetails() == null) {
            setInvalidState(sdk);
            return null;
        }
        ActivityDetailsObject details = response.getActivityDetails();
        sdk.mandateKey = details.getMandateKey();
        sdk.operationPlayerCode = details.getOperationPlayerCode();
        return details;
    }

    /**
     * requestStrongAuthentication (withPopup, with an Activity context) and its WithoutPopup form.
     * Without the popup the listener gets the operation and the app answers with confirm- or
     * rejectStrongAuthentication. With it, the listener is first asked for the AuthenticationData,
     * the popup then shows the operation, and the user's button confirms (with that data) or rejects
     * it here; the listener hears the outcome.
     */
    public static void fetchActivityDetails(MBWayServiceImpl sdk, String alias, String phoneNumber, Context context, boolean withPopup) {
        ActivityDetailsObject details = loadActivityDetails(sdk, alias, phoneNumber);
        PayloadData payload = null;
        OperationData operation = null;
        String reference = "";
        if (details != null) {
            PayloadObject payloadObject = details.getPayload();
            if (payloadObject != null && payloadObject.getPayloadValuesList() != null) {
                payload = new PayloadData();
                payload.description = payloadObject.getDescription();
                payload.payloadValuesList = new ArrayList<>(payloadObject.getPayloadValuesList());
                if (details.getServiceOperationCode() != null) {
                    reference = details.getServiceOperationCode();
                }
            }
            operation = toOperationData(details.getMerchantName(), details.getDescription(), details.getAmount(), details.getCurrencyCode());
        }
        if (!withPopup) {
            runOnMainThread(new NotifyOperationTask(sdk, reference, payload, operation));
            return;
        }
        if (details != null) {
            try {
                AuthenticationData authenticationData;
                // Holding the latch's lock until get() waits keeps the main thread's set() from
                // coming first and being lost.
                synchronized (sdk.authLatch.synchObj) {
                    runOnMainThread(new RequestAuthDataTask(sdk));
                    authenticationData = sdk.authLatch.get();
                }
                Boolean confirmed;
                synchronized (sdk.popupLatch.synchObj) {
                    runOnMainThread(new ShowAuthDialogTask(sdk, context, payload, operation));
                    confirmed = sdk.popupLatch.get();
                }
                if (Boolean.TRUE.equals(confirmed)) {
                    sendConfirmAuthentication(sdk, authenticationData);
                } else {
                    sendRejectAuthentication(sdk);
                }
            } catch (InterruptedException e) {
                PrivateLogs.e(TAG, "fetchActivityDetails interrupted");
                setInvalidState(sdk);
                Thread.currentThread().interrupt();
            }
        }
        runOnMainThread(new RequestAuthenticationTask(sdk, sdk.resultCode, sdk.resultMessage));
    }

    private static void sendConfirmAuthentication(MBWayServiceImpl sdk, AuthenticationData authenticationData) {
        if (authenticationData == null
                || (!authenticationData.isTouchIdFlag() && !FieldValidator.allFilled(new String[] { authenticationData.getPin() }))) {
            setEmptyField(sdk);
            return;
        }
        ConfirmAuthenticationRequest1 request = new ConfirmAuthenticationRequest1();
        request.setMandateKey(sdk.mandateKey);
        request.setServiceOperationPlayerCode(sdk.operationPlayerCode);
        request.setTouchIdFlag(authenticationData.isTouchIdFlag());
        if (authenticationData.getPin() != null) {
            request.setPin(Base64.encodeToString(digestPin(sdk, authenticationData.getPin()), Base64.NO_WRAP));
        }
        CommonResponse1 response = sdk.webService.confirmAuthentication(request);
        setInvalidState(sdk);
        if (response != null && sdk.checkResult(response.getResultStatus(), response.getErrorData())) {
            sdk.mandateKey = null;
            sdk.operationPlayerCode = null;
        }
    }

    private static void sendRejectAuthentication(MBWayServiceImpl sdk) {
        RejectAuthenticationRequest1 request = new RejectAuthenticationRequest1();
        request.setMandateKey(sdk.mandateKey);
        request.setServiceOperationPlayerCode(sdk.operationPlayerCode);
        CommonResponse1 response = sdk.webService.rejectAuthentication(request);
        setInvalidState(sdk);
        if (response != null && sdk.checkResult(response.getResultStatus(), response.getErrorData())) {
            sdk.mandateKey = null;
            sdk.operationPlayerCode = null;
        }
    }

    /**
     * confirmStrongAuthentication: confirms the operation the wallet reads for the alias and phone
     * number.
     */
    public static void authenticateWithPin(MBWayServiceImpl sdk, AuthenticationData authenticationData, String phoneNumber, String alias) {
        if (loadActivityDetails(sdk, alias, phoneNumber) != null) {
            sendConfirmAuthentication(sdk, authenticationData);
        }
        runOnMainThread(new ConfirmAuthTask(sdk));
    }

    /**
     * rejectStrongAuthentication: rejects the operation the wallet reads for the alias and phone
     * number.
     */
    public static void rejectAuthenticationRequest(MBWayServiceImpl sdk, String alias, String phoneNumber) {
        if (loadActivityDetails(sdk, alias, phoneNumber) != null) {
            sendRejectAuthentication(sdk);
        }
        runOnMainThread(new RejectAuthTask(sdk));
    }

    /**
     * selectCardforContactlessPayment: makes the card the contactless default (selectCard).
     */
    public static void setAsDefaultCard(MBWayServiceImpl sdk, String cardId) {
        if (!FieldValidator.allFilled(new String[] { cardId })) {
            setEmptyField(sdk);
        } else if (sdk.hceAdapter == null) {
            setInvalidState(sdk);
        } else if (sdk.hceAdapter.getAidStatus(cardId) == 0) {
            setSuccess(sdk);
        } else {
            setResult(sdk, CONST.ERROR_CODE.CONTACTLESS_CONFIG_ERROR, CONTACTLESS_ERROR_MESSAGE);
        }
        runOnMainThread(new ContactlessCardNotifier(sdk));
    }

    /**
     * getContactlessProvisionedCards: the ids of the cards the contactless card application holds.
     */
    public static void loadHceCards(MBWayServiceImpl sdk) {
        setInvalidState(sdk);
        if (sdk.hceAdapter != null) {
            HCEData data = sdk.hceAdapter.hceManager.getDefaultCard(true, false);
            List<String> ids = new ArrayList<>();
            if (data.cards != null) {
                for (HCECard card : data.cards) {
                    ids.add(card.cardId);
                }
            }
            sdk.cardIds = ids;
            setSuccess(sdk);
        }
        runOnMainThread(new ProvisionedCardsNotifier(sdk));
    }

    /**
     * getSDKStatus: the wallet's state and contactless settings, null when they cannot be read.
     */
    public static void publishSdkStatus(MBWayServiceImpl sdk) {
        MBWayInfoStatus info = readStatus(sdk);
        SDKStatus status = null;
        if (info != null) {
            status = new SDKStatus();
            status.setIdc(info.getIdc());
            status.setState(info.getState());
            status.setMbContactlessPaymentsEnabled(info.isMbContactlessPaymentsEnabled());
            status.setMbContactlessAlwaysRequirePin(info.isMbContactlessAlwaysRequirePin());
            status.setMbContactlessLockedScreenPayments(info.isMbContactlessLockedScreenPayments());
        }
        runOnMainThread(new GetSdkStatusTask(sdk, status));
    }

    /**
     * configContactlessPayments: switches contactless payments on (enableNfc) or off (disableNfc),
     * sets whether they are accepted with the screen locked and the limit without PIN (0 when a PIN
     * is always required), and records the three settings in the wallet. No listener hears it.
     * The third flag (cancelPayment in the API) is taken as the locked-screen setting, the third
     * contactless flag of the wallet status (inferred).
     */
    public static void applyContactlessConfig(MBWayServiceImpl sdk, boolean contactless, boolean pinRequired, boolean lockedScreen) {
        if (sdk.hceAdapter == null) {
            PrivateLogs.e(TAG, "applyContactlessConfig before init");
            return;
        }
        HceManager hceManager = sdk.hceAdapter.hceManager;
        if (contactless) {
            hceManager.setContactless(true);
        } else {
            hceManager.setEnabled(true);
        }
        HCEConfig config = new HCEConfig();
        config.dataConfig.enabled = lockedScreen;
        SettingsStore.getInstance().setAtslEnabled(lockedScreen);
        hceManager.setListener(config);
        sdk.contactlessPinRequired = pinRequired;
        int limit = pinRequired ? 0 : sdk.maxAmountWithoutPin;
        hceManager.setLimits(limit, limit);
        MBWayInfoStatus flags = new MBWayInfoStatus();
        flags.setMbContactlessPaymentsEnabled(contactless);
        flags.setMbContactlessAlwaysRequirePin(pinRequired);
        flags.setMbContactlessLockedScreenPayments(lockedScreen);
        CommonResponse1 response = sdk.webService.setContactlessConfig(flags);
        if (response == null || response.getResultStatus() != CommonErrorStatusEnum.OK) {
            PrivateLogs.e(TAG, "applyContactlessConfig: " + CONST.ERROR_CODE.CONTACTLESS_CONFIG_ERROR);
        }
    }

    /**
     * setPINMBWAY: keeps the PIN's digest and transmits it to the card (PIN entry OK).
     */
    public static void applyPinDigest(MBWayServiceImpl sdk, String pin) {
        if (pin == null || pin.isEmpty()) {
            return;
        }
        byte[] digest = digestPin(sdk, pin);
        sdk.pinDigest = Base64.encodeToString(digest, Base64.NO_WRAP);
        if (sdk.hceAdapter != null) {
            sdk.hceAdapter.hceManager.transmit(0, digest);
        }
    }

    /**
     * Clears the contactless card's data (clearData) when it holds any, and forgets its cards.
     */
    public static void resetHceData(MBWayServiceImpl sdk) {
        if (sdk.hceAdapter != null) {
            sdk.hceAdapter.releaseHce();
        }
        sdk.cardIds = new ArrayList<>();
    }

    //endregion
}
