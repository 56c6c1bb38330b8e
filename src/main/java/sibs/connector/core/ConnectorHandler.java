/*
 * Bridges Java and native code through a lazily created singleton. Service requests go into a
 * native method, and callbacks and payload lookups go to a shared CallbackHandler. Every static
 * entry point goes through getInstance(), so the first call of any of them builds the instance.
 * The constructor hands HttpResponse.appContext to SecureStorage, and getFilesDir dereferences it,
 * so that context must be assigned before the first call. The native library is loaded when the
 * class initializes, ahead of any native method call.
 */
package sibs.connector.core;

import androidx.annotation.Keep;

import sibs.connector.core.callbacks.handler.CallbackHandler;
import sibs.connector.core.keystore.CallbackHandlerImpl;
import sibs.connector.core.keystore.KeyStoreConfig;
import sibs.connector.core.keystore.SecureStorage;

public class ConnectorHandler {

  public static ConnectorHandler instance;
  public CallbackHandler callbackHandler;

  static {
    System.loadLibrary("mbway-lib");
  }

  public ConnectorHandler() {
    // Reuses one CallbackHandlerImpl and creates it only on first use, so registrations made
    // through it are kept.
    if(CallbackHandlerImpl.instance == null)
      CallbackHandlerImpl.instance = new CallbackHandlerImpl();
    callbackHandler = CallbackHandlerImpl.instance;
    SecureStorage.initStorage(HttpResponse.appContext);
  }

  private String _getFileDir() {
    return HttpResponse.appContext.getFilesDir().getAbsolutePath();
  }

  private void _registerConnectorListener(int taskID, KeyStoreConfig scheme){
      callbackHandler.registerCallback(taskID, scheme);
  }

  @Keep
  public static String callback(int taskID, String response) {
    return ConnectorHandler.getInstance()._callback(taskID, response);
  }

  public static String getFilesDir() {
    return getInstance()._getFileDir();
  }

  public static ConnectorHandler getInstance() {
    // The static initializer has already loaded the native library by the time this first instance
    // is built.
    if(instance == null)
      instance = new ConnectorHandler();
    return instance;
  }

  public native String nativeProcessService(int taskID,
                                            int isAsync,
                                            String taskID_Json);
    /**
     * Passes all three arguments unchanged to the native method on the singleton and returns its
     * string as is.
     */
    public static String processService(int taskID,
                                        int isAsync,
                                        String taskID_Json) {
    return ConnectorHandler.getInstance().nativeProcessService(taskID,
                                                               isAsync,
                                                               taskID_Json);
  }

  /**
   * Stores the pairing in the shared callback handler, which callback and requestCallbackClass
   * later query by the same task ID.
   */
  public static void registerConnectorListener(int taskID, KeyStoreConfig scheme){
      ConnectorHandler.getInstance()._registerConnectorListener(taskID, scheme);
  }

  // Kept for lookup from native code.
  @Keep
  public static String requestCallbackClass(int taskID) {
    return ConnectorHandler.getInstance()._requestCallbackClass(taskID);
  }

  /**
   * Goes through getInstance() rather than this, so it always uses the singleton's handler.
   */
  public String _callback(int taskID, String response) {
    return getInstance().callbackHandler.handleCallback(taskID, response);
  }

  public String _requestCallbackClass(int taskID) {
    return getInstance().callbackHandler.getPayload(taskID);
  }
}
