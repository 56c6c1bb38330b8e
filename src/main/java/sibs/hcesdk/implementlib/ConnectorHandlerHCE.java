/*
 * Passes APDU commands between the card-emulation service and the connector. processCommand wraps
 * the command bytes and screen-lock flag as JSON, calls ConnectorHandler service 1/19 and returns
 * the reply's bytes, or null with no reply. Responses that arrive later come through the static
 * sendResponse as base64 and go to the ResponseSender from the most recent processCommand. init
 * must run first, since it creates the instance that sendResponse uses.
 */
package sibs.hcesdk.implementlib;

import android.util.Base64;

import sibs.connector.core.ConnectorHandler;
import sibs.connector.core.keystore.KeyStoreConfig;
import sibs.connector.helpers.JsonParser;
import sibs.hcesdk.implementlib.contactless.api.ResponseSender;
import sibs.hcesdk.implementlib.services.model.ProcessAPDURequest1;
import sibs.hcesdk.implementlib.services.model.ProcessAPDUResponse1;
import sibs.hcesdk.implementlib.services.model.ProcessDeactivatedHCE1;

public class ConnectorHandlerHCE {
  public static ConnectorHandlerHCE instance;
  public ResponseSender responseApduServiceHandler;

  /**
   * Repeated calls keep the existing instance but register the KeyStoreConfig under id 1 again
   * each time.
   */
  public static ConnectorHandlerHCE init(KeyStoreConfig app) {
    if (instance == null) {
      instance = new ConnectorHandlerHCE();
    }
    ConnectorHandler.registerConnectorListener(1, app);
    return instance;
  }

  public byte[] processCommand(byte[] apdu, ResponseSender responseApduService, boolean isLocked) {
    return _processCommand(apdu, responseApduService, isLocked);
  }

  private byte[] _processCommand(byte[] apdu, ResponseSender responseApduService, boolean isLocked) {
    // Remembered so asynchronous responses reach the sender of the latest command; until the first
    // command it is null.
    responseApduServiceHandler = responseApduService;
    ProcessAPDURequest1 processAPDURequest = new ProcessAPDURequest1();
    processAPDURequest.setCommand(apdu);
    processAPDURequest.setScreenLocked(isLocked);
    ProcessAPDUResponse1 response = JsonParser.fromJson(ConnectorHandler.processService(1, 19, JsonParser.toJson(processAPDURequest)), ProcessAPDUResponse1.class);
    if (response != null)
      return response.getCommand();
    return null;
  }

  private void _sendResponse(String m) {
    // Decodes the base64 string from the HCE layer back into raw APDU bytes before sending.
    byte[] mCommand = Base64.decode(m, Base64.DEFAULT);
    responseApduServiceHandler.send(mCommand);
  }

  private void _deactivated(int reasoncode) {
    ProcessDeactivatedHCE1 processDeactivatedHCE = new ProcessDeactivatedHCE1();
    processDeactivatedHCE.setReason(reasoncode);
    // Service 20 gets the deactivation reason; its result is not used.
    ConnectorHandler.processService(1, 20, JsonParser.toJson(processDeactivatedHCE));
  }


  /**
   * Uses the instance set by init.
   */
  public static void sendResponse(String m) {
    instance._sendResponse(m);
  }

  public void onDeactivated(int reason) {
    _deactivated(reason);
  }
}
