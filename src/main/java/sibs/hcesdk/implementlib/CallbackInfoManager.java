/*
 * Turns numbered callbacks from the HCE layer into Android Bundles for the host app.
 * callback(type, m) dispatches on the type code, parses the JSON payload, builds a root Bundle
 * with createRootBundle and delivers it to the registered UiListener, the notification
 * DataProvider, or the app's launch activity. PIN and card requests return a value, so off the
 * main thread they wait on a Latch handed to a runnable posted to the main looper. On the main
 * thread they call the listener directly. A lazily created singleton holds the listener,
 * notification component, NFC state checker and config lookup that every path shares.
 */
package sibs.hcesdk.implementlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;

import androidx.annotation.Keep;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import obfuscated.ResultCallback;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.Latch;
import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.helpers.JsonParser;
import sibs.hcesdk.callbacks.NfcStateChecker;
import sibs.hcesdk.callbacks.UiListener;
import sibs.hcesdk.implementlib.services.model.UIApduDeactivedRequest1;
import sibs.hcesdk.implementlib.services.model.UIGetPinRequest1;
import sibs.hcesdk.implementlib.services.model.UIGetPinResponse1;
import sibs.hcesdk.implementlib.services.model.UIGetPinResponseResultStatusEnum;
import sibs.hcesdk.implementlib.services.model.UIPaymentInitiatedRequest1;
import sibs.hcesdk.implementlib.services.model.UIPaymentInitiatedResponse1;
import sibs.hcesdk.implementlib.services.model.UIPaymentInitiatedResultStatusEnum;
import sibs.hcesdk.implementlib.services.model.UIPaymentTerminatedRequest1;
import sibs.hcesdk.implementlib.services.model.UIPaymentTerminatedResponse1;
import sibs.hcesdk.implementlib.services.model.UIPaymentTerminatedResultStatusEnum;
import sibs.hcesdk.implementlib.utils.ConverterAmount;
import sibs.hcesdk.component.DataComponent;
import sibs.hcesdk.component.DataProvider;
import sibs.hcesdk.component.Settings2;
import sibs.intra.sw.mbwaysdk.implementation.ConfigLookup;

public class CallbackInfoManager {
  /**
   * Singleton created on first getInstance call, including the first callback from the HCE layer.
   */
  public static CallbackInfoManager instance;
  public ConfigLookup configLookup;
  /**
   * Shows the PIN request as a notification when hcenfcManager reports enabled.
   */
  public DataProvider notificationComponent;
  /**
   * Its isEnabled result picks the PIN path: notification, or vibration plus listener or activity
   * launch.
   */
  public NfcStateChecker hcenfcManager;
  /**
   * Set by registerListener. When null, PIN requests launch the app's activity instead and card
   * requests return an empty string.
   */
  public UiListener listenerUI;


  public CallbackInfoManager() {
    if (notificationComponent == null) {
      DataComponent.Builder builder = DataComponent.builder();
      builder.dataFactory = new DataProvider.DataFactory();
      if (builder.dataFactory == null)
        builder.dataFactory = new DataProvider.DataFactory();
      notificationComponent = new DataComponent(builder, (byte) 0);
    }
    if (hcenfcManager == null)
      hcenfcManager = Settings2.SettingsStore.create().getModel();
    if (configLookup == null)
      configLookup = new ConfigLookup();
  }

  @Keep
  public static String callback(int type, String m) {
    return getInstance()._callback(type, m);
  }

  /**
   * Only types 0, 2 and 7 produce a return value (JSON response or card string). All other known
   * types return null, and an unknown type throws. Incoming type codes are a separate numbering
   * from the bundle type codes sent to the UI; for example, callback 6 becomes bundle type 3.
   */
  private String _callback(int type, String m) {
    String r = null;
    switch (type) {
      case 2:
        PrivateLogs.i(TAG, "CB_PAYMENT_TERMINATED m: " + m);
        r = sendPaymentTerminatedToUI(JsonParser.fromJson(m, UIPaymentTerminatedRequest1.class));
        break;
      // sendPaymentInitiatedInfoToUI is not called here; this type is only logged.
      case 3:
        PrivateLogs.i(TAG, "CB_DEACTIVED_APDU m: " + m);
        sendApduDeactivedtoUI(JsonParser.fromJson(m, UIApduDeactivedRequest1.class));
        break;
      case 1:
        PrivateLogs.i(TAG, "CB_PAYMENT_INITIATED m: " + m);
        break;
      case 0:
        PrivateLogs.i(TAG, "CB_GET_PIN_DIGEST m: " + m);
        r = requestPinTOUI(JsonParser.fromJson(m, UIGetPinRequest1.class));
        PrivateLogs.i(TAG, "CB_GET_PIN_DIGEST r: " + r);
        break;
      // The payload is passed on as a base64 string and decoded by ConnectorHandlerHCE.
      case 11: // APDU response
        sendResponse(m);
        break;
      case 8:
        PrivateLogs.i(TAG, "CB_APDU_ERROR_PAYMENT_WITH_SCREEN_LOCK ");
        sendInfoErrorTransactionWithScreenLocked();
        break;
      // Only logged; sendInfoDeactivatedPayments is not invoked from this switch.
      case 10:
        PrivateLogs.i(TAG, "CB_DEACTIVATED_PAYMENTS ");
        break;
      case 9:
        PrivateLogs.i(TAG, "CB_CARD_DOESNT_EXIST ");
        sendInfoCardDoesntExist();
        break;
      case 6:
        PrivateLogs.i(TAG, "CB_REQUEST_CONNECTIVITY ");
        requestConnectivity();
        break;
      case 7:
        PrivateLogs.i(TAG, "CB_GET_CARD_FOR_PAYMENT ");
        r = getCardForPayment();
        break;
      case 4:
        PrivateLogs.i(TAG, "CB_DOESNT_HAVE_CARDS_WITH_PAYMENT_CONTACTLESS ");
        sendDoesntHaveCardsWithPaymentContactless();
        break;
      case 5:
        PrivateLogs.i(TAG, "CB_DOESNT_HAVE_DEFAULT_CARD_FOR_PAYMENTS_CONTACLESS ");
        sendDoesntHaveDefaultCardForPaymentsContacless();
        break;
      // Log lines from the HCE layer are written under their own "HCESO" tag instead of TAG.
      case 5000: // log message from the HCE layer
        PrivateLogs.i("HCESO", m);
        break;
      default:
        // The exception propagates back to the HCE layer's caller.
        throw new RuntimeException("Unknown callback type: " + type);
    }
    return r;
  }

  private void sendResponse(String apduResponse) {
    ConnectorHandlerHCE.sendResponse(apduResponse);
  }

  /**
   * Parses the pattern in the device's default time zone and returns epoch milliseconds. Null,
   * empty or unparseable input yields 0, and a parse failure is only logged.
   */
  private long convertStringToDateMilliSeconds(String str) {
    // Created per call because SimpleDateFormat instances keep mutable parse state.
    SimpleDateFormat formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    long milliseconds = 0;
    try {
      if (str != null && !str.isEmpty()) {
        Date mDate = formatted.parse(str);
        milliseconds = mDate.getTime();
      }
    } catch (ParseException e) {
      PrivateLogs.e(TAG, "convertStringToDateMilliSeconds: " + e.getMessage());
    }
    return milliseconds;
  }

  /**
   * Returns an empty string when no listener is registered or the wait on the latch is
   * interrupted.
   */
  private String getCardForPayment() {
    String card = new String();
    if (listenerUI != null)
      if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
        try {
          Latch<String> latch = new Latch<>();
          runOnUiThread(new StringLatchRunnable(this, latch));
          card = latch.get();
        } catch (InterruptedException e) {
          PrivateLogs.e(TAG, "requestPinTOUI After Latch ERROR: " + e.getMessage());
        }
      } else
        card = listenerUI.requestCardForPayment();
    PrivateLogs.i(TAG, "getCardForPayment r:" + card);
    return card;
  }

  /**
   * Builds a PIN-entry bundle of type 2 and reports PIN_ENTRY_REQUESTED, except when a listener
   * answers false, which gives PIN_ENTRY_ERROR.
   */
  private String requestPinTOUI(UIGetPinRequest1 uiGetPinRequest) {
    UIGetPinResponse1 uiGetPinResponse = new UIGetPinResponse1();
    boolean result = true;
    int typeInfo = 2;    // get pin for payment

    //  create bundle with information
    Bundle bundleBody = new Bundle();
    bundleBody.putString(PARAM_CARDNUMBER, uiGetPinRequest.getCardId());
    if (uiGetPinRequest.getCardImage() != null) {
      // The image bytes travel as a base64 string because the body holds only strings and longs.
      String cardImageBase64 = Base64.encodeToString(uiGetPinRequest.getCardImage(), Base64.DEFAULT);
      bundleBody.putString(PARAM_CARDIMAGE, cardImageBase64);
    }
    bundleBody.putLong(PARAM_AMOUNT, uiGetPinRequest.getAmount());
    bundleBody.putLong(PARAM_CURRENCYCODE, uiGetPinRequest.getCurrencyCode());
    if (uiGetPinRequest.getSecondTapTime() != null) {
      // Stored as epoch milliseconds; an unparseable time is stored as 0 rather than left out.
      long secondTap = convertStringToDateMilliSeconds(uiGetPinRequest.getSecondTapTime());
      bundleBody.putLong(PARAM_SECONDTAPTIME, secondTap);
    }
    //create root bundle
    String amountFormated = ConverterAmount.getFormatedStringValue(uiGetPinRequest.getAmount(), uiGetPinRequest.getCurrencyCode());
    // The prompt is config value 0 followed by a space and the amount formatted for its currency
    // code.
    String messageInfo = ConfigLookup.getConfigValue(0) + " " + amountFormated;
    Bundle bundle = createRootBundle(typeInfo, bundleBody, messageInfo);

    if (hcenfcManager.isEnabled()) {

      // messageInfo comes from string concatenation and is never null, so createRootBundle has set
      // this flag to true.
      if (bundle.getBoolean(RESOURCES_INFO)) {
        PrivateLogs.i(TAG, "NOTIFICATION requestPinTOUI " + bundle.toString());
        notificationComponent.getData().show(bundle);
      }

      uiGetPinResponse.setResultStatus(UIGetPinResponseResultStatusEnum.PIN_ENTRY_REQUESTED);
    } else {
      // On this path the device vibrates before the listener or activity gets the request.
      executeVibration();

      if (listenerUI != null) { // redirecionar para callback
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
          try {
            Latch<Boolean> latch = new Latch<>();
            runOnUiThread(new LatchedListenerRunnable(this, bundle, latch));
            result = latch.get();
          } catch (InterruptedException e) {
            // An interrupted wait counts as success, so the response still reports
            // PIN_ENTRY_REQUESTED.
            result = true;
            PrivateLogs.e(TAG, "requestPinTOUI After Latch ERROR: " + e.getMessage());
          }
        } else
          result = listenerUI.requestPin(bundle);

        uiGetPinResponse.setResultStatus(result ? UIGetPinResponseResultStatusEnum.PIN_ENTRY_REQUESTED
            : UIGetPinResponseResultStatusEnum.PIN_ENTRY_ERROR);
        PrivateLogs.i(TAG, "requestPinTOUI " + bundle.toString() + " r:" + result);

      } else {
        // Without a listener the app's launcher activity is started with the bundle as extras, and
        // the request is reported as made.
        callAppLaunchActivity(bundle);
        uiGetPinResponse.setResultStatus(UIGetPinResponseResultStatusEnum.PIN_ENTRY_REQUESTED);
      }
    }

    return JsonParser.toJson(uiGetPinResponse);
  }

  private void sendInfoCardDoesntExist() {

    int typeInfo = 11;
    Bundle bundleBody = new Bundle();
    String messageInfo = "";
    // The message is "" rather than null, so the bundle still carries HCE_HAVE_RESOURCES set to
    // true.
    Bundle bundle = createRootBundle(typeInfo, bundleBody, messageInfo);

    runOnUiThread(new ScreenLockErrorListenerRunnable(this, bundle));
  }

  private void sendInfoDeactivatedPayments() {

    int typeInfo = 13;
    Bundle bundleBody = new Bundle();
    // Bundle type 13 with config value 13 as its message.
    String messageInfo = ConfigLookup.getConfigValue(13);
    Bundle bundle = createRootBundle(typeInfo, bundleBody, messageInfo);

    runOnUiThread(new DeactivatedPaymentsRunnable(this, bundle));
  }

  private void sendInfoErrorTransactionWithScreenLocked() {

    int typeInfo = 5;
    Bundle bundleBody = new Bundle();
    // Bundle type 5 with config value 8, for an APDU error raised while the screen is locked.
    String messageInfo = ConfigLookup.getConfigValue(8);
    Bundle bundle = createRootBundle(typeInfo, bundleBody, messageInfo);

    runOnUiThread(new ScreenLockErrorRunnable(this, bundle));
  }

  private void sendDoesntHaveDefaultCardForPaymentsContacless() {
    int typeInfo = 9;

    Bundle bundleBody = new Bundle();
    // Bundle type 9 with config value 6.
    String messageInfo = ConfigLookup.getConfigValue(6);
    Bundle bundle = createRootBundle(typeInfo, bundleBody, messageInfo);

    runOnUiThread(new DoesntHaveDefaultCardRunnable(this, bundle));
  }

  private void sendDoesntHaveCardsWithPaymentContactless() {
    int typeInfo = 8;

    Bundle bundleBody = new Bundle();
    // Bundle type 8 with config value 5.
    String messageInfo = ConfigLookup.getConfigValue(5);
    Bundle bundle = createRootBundle(typeInfo, bundleBody, messageInfo);

    runOnUiThread(new DoesntHaveCardsRunnable(this, bundle));
  }

  private void requestConnectivity() {
    int callbackType = 3;

    //create bundle information
    Bundle bundleBody = new Bundle();
    // The outgoing bundle type is 3 with config value 7, although the incoming callback code was
    // 6.
    String messageInfo = ConfigLookup.getConfigValue(7); // set message information

    Bundle bundle = createRootBundle(callbackType, bundleBody, messageInfo);

    runOnUiThread(new RequestConnectivityRunnable(this, bundle));
  }

  /**
   * Always answers OK. The bundle carries the card id, its image as base64 and an amount of 0
   * under type PAYMENT_INITIATED.
   */
  private String sendPaymentInitiatedInfoToUI(UIPaymentInitiatedRequest1 uiPaymentInitiatedRequest) {
    UIPaymentInitiatedResponse1 uiPaymentInitiatedResponse = new UIPaymentInitiatedResponse1();
    uiPaymentInitiatedResponse.setResultStatus(UIPaymentInitiatedResultStatusEnum.OK);


    Bundle bundleBody = new Bundle();
    bundleBody.putString(PARAM_CARDNUMBER, uiPaymentInitiatedRequest.getCardId());
    String cardImageBase64 = Base64.encodeToString(uiPaymentInitiatedRequest.getCardImage(), Base64.DEFAULT);
    bundleBody.putString(PARAM_CARDIMAGE, cardImageBase64);
    bundleBody.putLong(PARAM_AMOUNT, 0);
    String messageInfo = ConfigLookup.getConfigValue(1);
    Bundle bundle = createRootBundle(PAYMENT_INITIATED, bundleBody, messageInfo);
    runOnUiThread(new PaymentInitiatedRunnable(this, bundle));

    return JsonParser.toJson(uiPaymentInitiatedResponse);
  }

  //Create and send to UI the UIPaymentTerminatedRequest1 information
  private String sendPaymentTerminatedToUI(UIPaymentTerminatedRequest1 uiPaymentTerminatedRequest) {
    UIPaymentTerminatedResponse1 uiPaymentTerminatedResponse = new UIPaymentTerminatedResponse1();
    uiPaymentTerminatedResponse.setResultStatus(UIPaymentTerminatedResultStatusEnum.OK);
    //create bundle
    int nstransactionConclusion = uiPaymentTerminatedRequest.getTransactionConclusion() != null ? uiPaymentTerminatedRequest.getTransactionConclusion().ordinal() : 2;
    int amount = uiPaymentTerminatedRequest.getTransactionAmount();
    int currencyCode = uiPaymentTerminatedRequest.getTransactionCurrencyCode();

    String amountStringValue = ConverterAmount.getFormatedStringValue(amount, currencyCode);
    Bundle bundleBody = new Bundle();
    bundleBody.putString(PARAM_CARDNUMBER, uiPaymentTerminatedRequest.getCardId());
    bundleBody.putLong(PARAM_AMOUNT, amount);
    bundleBody.putInt(PARAM_TERMINATEDPAYMENT, nstransactionConclusion);
    bundleBody.putLong(PARAM_CURRENCYCODE, currencyCode);

    bundleBody.putString(PARAM_AMOUNTSTRING, amountStringValue);
    String messageInfo = new String();
    // Messages follow the enum's declaration order. Ordinal 0 puts the formatted amount into
    // config value 2 at "@(amount)@", ordinal 1 appends it to config value 3, and any ordinal
    // above 2 leaves the message empty.
    switch (nstransactionConclusion) {
      case 0:
        messageInfo = ConfigLookup.getConfigValue(2);
        messageInfo = messageInfo.replace(AMOUNT, amountStringValue);
        break;
      case 1:
        messageInfo = ConfigLookup.getConfigValue(3) + amountStringValue;
        break;
      case 2:
        messageInfo = ConfigLookup.getConfigValue(4);
        break;
      default:
        break;
    }
    Bundle bundle = createRootBundle(PAYMENT_TERMINATED, bundleBody, messageInfo);
    runOnUiThread(new PaymentTerminatedRunnable(this, nstransactionConclusion, bundle));

    return JsonParser.toJson(uiPaymentTerminatedResponse);
  }

  /**
   * A null request is ignored, so nothing is posted.
   */
  private void sendApduDeactivedtoUI(UIApduDeactivedRequest1 uiApduDeactivedRequest1) {
    if (uiApduDeactivedRequest1 == null)
    {
      return;
    }

    int typeInfo;
    int typeReason = uiApduDeactivedRequest1.getReasonApdu();
    String messageInfo;
    //set message
    switch (typeReason) {
      case 0:
        typeInfo = 7;
        messageInfo = ConfigLookup.getConfigValue(11);
        break;
      case 2:
        typeInfo = 14;
        messageInfo = ConfigLookup.getConfigValue(9);
        break;
      default:
        typeInfo = 6;
        messageInfo = ConfigLookup.getConfigValue(10);
        break;
    }
    Bundle bundleBody = new Bundle();
    Bundle bundle = createRootBundle(typeInfo, bundleBody, messageInfo);
    runOnUiThread(new ApduDeactivatedRunnable(this, bundle));
  }

  /**
   * The root holds the type and the body. The body repeats the type under HCE_TYPEINFO, so a
   * consumer given only the body can still tell the kind. HCE_HAVE_RESOURCES is true exactly when
   * messageInfo is non-null; an empty string still counts.
   */
  private Bundle createRootBundle(int callbackType, Bundle bundleBody, String messageInfo) {
    Bundle bundle = new Bundle();
    bundle.putInt(CALLBACK_TYPE, callbackType); // set type of message
    bundle.putBundle(DATA_INFO, bundleBody); // set body of message
    bundleBody.putInt(TYPE_INFO, callbackType);
    boolean havebody = false;
    if (messageInfo != null) {
      bundleBody.putString(MESSAGE_INFO, messageInfo);
      havebody = true;
    }
    bundle.putBoolean(RESOURCES_INFO, havebody);
    return bundle;
  }

  /**
   * Bundle keys read by the UI side; renaming any of them breaks listeners and activities that
   * read these extras.
   */
  private static final String PARAM_CARDNUMBER = "HCE_CARDNUMBER";
  private static final String CALLBACK_TYPE = "HCE_CALLBACKTYPE";
  private static final String PARAM_CARDIMAGE = "HCE_CARDIMAGE";
  private static final String PARAM_AMOUNT = "HCE_AMOUNT";
  private static final String PARAM_TERMINATEDPAYMENT = "HCE_TERMINATEDPAYMENT";
  private static final String PARAM_CURRENCYCODE = "HCE_CURRENCYCODE";
  private static final String PARAM_AMOUNTSTRING = "HCE_AMOUNTSTRING";
  private static final String PARAM_SECONDTAPTIME = "HCE_SECONDTAPTIME";
  private static final String DATA_INFO = "HCE_DATAINFO";
  private static final String TYPE_INFO = "HCE_TYPEINFO";
  private static final String MESSAGE_INFO = "HCE_MESSAGEINFO";
  private static final String RESOURCES_INFO = "HCE_HAVE_RESOURCES";

  /**
   * Bundle type codes for payment start and end. Other bundle types use literal numbers in the
   * methods above.
   */
  private final static int PAYMENT_INITIATED = 0;
  private final static int PAYMENT_TERMINATED = 1;


  private final static String TAG = "HCE CallbackHandlerImpl";

  /**
   * Placeholder replaced by the formatted amount in the config value 2 template.
   */
  private final static String AMOUNT = "@(amount)@";


  /**
   * Relies on HttpResponse.appContext having been set. The bundle's entries become extras on the
   * app's own launcher intent.
   */
  final void callAppLaunchActivity(Bundle dataInfo) {

    Context context = HttpResponse.appContext;
    String packageName = context.getPackageName();
    Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
    i.putExtras(dataInfo);
    context.startActivity(i);
  }

  /**
   * Vibrates for 500 milliseconds using the application context's vibrator service.
   */
  final void executeVibration() {
    Vibrator vibrator = (Vibrator) HttpResponse.appContext.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(500);
  }

  /**
   * Returns at once, so callers wait for the UI only when they hold a Latch.
   */
  private void runOnUiThread(Runnable action) {
    new Handler(Looper.getMainLooper()).post(action);
  }

  public static CallbackInfoManager getInstance() {
    if (instance == null)
      instance = new CallbackInfoManager();
    return instance;
  }

  /**
   * Replaces any previously registered listener; passing null routes PIN requests to the activity
   * launch again.
   */
  public static void registerListener(UiListener listener) {
    getInstance()._registerListener(listener);
  }

  /**
   * Stores the callback in configLookup.settings rather than in a field of this class.
   */
  public static void registerInternaListener(ResultCallback listener) {
    getInstance()._registerInternalListener(listener);
  }

  private void _registerListener(UiListener listener) {
    listenerUI = listener;
  }

  private void _registerInternalListener(ResultCallback listener) {
    configLookup.settings = listener;
  }

  @Keep
  public static String sendApduResponse(String m) {
    getInstance().sendResponse(m);
    return "";
  }
}
