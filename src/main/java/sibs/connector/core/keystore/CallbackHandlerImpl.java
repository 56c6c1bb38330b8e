/*
 * Implements the callback contract by dispatching on the callback number: each case parses the
 * JSON message with JsonParser, does network, file, device, secure-storage or connectivity work,
 * and returns a JSON reply. Registered KeyStoreConfig objects supply labels and site settings, and
 * a lookup by number falls back to the one registered most recently. Network work goes through the
 * shared WebServiceRequestManager, and each communication or connectivity callback replaces its
 * settings before use. Static helpers also read and write a private shared-preferences file named
 * HCE.
 */
package sibs.connector.core.keystore;

import android.content.Context;

import java.util.HashMap;

import sibs.connector.config.SiteConfig;
import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.HttpResponse;
import sibs.connector.core.callbacks.handler.CallbackHandler;
import sibs.connector.core.callbacks.model.CheckConnectivityResponseWrapper;
import sibs.connector.core.callbacks.model.CommRequestWrapper;
import sibs.connector.core.callbacks.model.CommResponseWrapper;
import sibs.connector.core.callbacks.model.CommunicationData;
import sibs.connector.core.callbacks.model.DeviceInfo;
import sibs.connector.core.callbacks.model.FileReadRequestWrapper;
import sibs.connector.core.callbacks.model.FileReadResponseWrapper;
import sibs.connector.core.callbacks.model.FileWriteRequestWrapper;
import sibs.connector.core.callbacks.model.FileWriteResponseWrapper;
import sibs.connector.core.callbacks.model.VaultData;
import sibs.connector.helpers.JsonParser;

public class CallbackHandlerImpl implements CallbackHandler {

    private static final String TAG = "CallbackHandlerImpl";

    /**
     * Keeps the first config registered for each number; later registrations for the same number
     * change only defaultCallback.
     */
    public HashMap<Integer, KeyStoreConfig> callbacks = new HashMap<Integer, KeyStoreConfig>();
    /**
     * Last config passed to registerCallback, used whenever a number has no entry; null until the
     * first registration.
     */
    public KeyStoreConfig defaultCallback;
    public static CallbackHandlerImpl instance;

    /**
     * Returns the stored value as whatever type was saved, or null when the key is absent.
     */
    public static Object getPreference(Context context, String key) {
        return context.getSharedPreferences("HCE", Context.MODE_PRIVATE).getAll().get(key);
    }

    /**
     * Writes synchronously with commit and returns its result; a value of any other type,
     * including null, writes nothing and returns false.
     */
    public static boolean setPreference(Context context, String key, Object value) {
        boolean result = false;

        if (value instanceof String) {
            result = context.getSharedPreferences("HCE", Context.MODE_PRIVATE).edit().putString(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            result = context.getSharedPreferences("HCE", Context.MODE_PRIVATE).edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Long) {
            result = context.getSharedPreferences("HCE", Context.MODE_PRIVATE).edit().putLong(key, (Long) value).commit();
        } else if (value instanceof Integer) {
            result = context.getSharedPreferences("HCE", Context.MODE_PRIVATE).edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Float) {
            result = context.getSharedPreferences("HCE", Context.MODE_PRIVATE).edit().putFloat(key, (Float) value).commit();
        }

        return result;
    }

    /**
     * With no entry and no registration yet this returns null, so callers that use the result need
     * registerCallback to have run first.
     */
    private KeyStoreConfig findCallback(int vector) {
        if (callbacks.containsKey(vector)) {
            return callbacks.get(vector);
        }
        return defaultCallback;
    }

    @Override
    public String getPayload(int vector) {
        return findCallback(vector).getLabel();
    }

    @Override
    public String handleCallback(int vector, String message) {
        String response = null;
        switch (vector) {
            case CB_COMMUNICATION: {
                PrivateLogs.i(TAG, "CB_COMMUNICATION m: " + message);
                CommRequestWrapper request = JsonParser.fromJson(message, CommRequestWrapper.class);
                String uri = request.getUri();
                String requestMessage = request.getMessage();
                int timeout = request.getTimeout();
                // Looks up settings by the request's contextID, not by the callback number.
                SiteConfig siteConfig =  findCallback(request.getContextID()).getSettings();
                CommunicationData commData = null;
                if (siteConfig != null) {
                    commData = WebServiceRequestManager.getInstance(siteConfig).sendRequest(uri, requestMessage, timeout);
                }

                CommResponseWrapper wrapper = new CommResponseWrapper();
                // Without settings no request was sent, so the reply reports failure and sets
                // resetTDA.
                if (commData != null) {
                    wrapper.setSucceeded(commData.isSucceed());
                    wrapper.setMessage(commData.getMessage());
                    wrapper.setResetTDA(commData.isDoesntHaveConnection());
                } else {
                    wrapper.setSucceeded(false);
                    wrapper.setMessage("");
                    wrapper.setResetTDA(true);
                }

                // Reported as OK whatever the outcome above.
                wrapper.setStatus(HTTP_STATUS_OK);
                response = JsonParser.toJson(wrapper);
                PrivateLogs.i(TAG, "CB_COMMUNICATION r: " + response);
                return response;
            }
            case CB_FILE_WRITE: {
                PrivateLogs.i(TAG, "CB_FILE_WRITE m: " + message);
                FileWriteResponseWrapper fileResponse;

                FileWriteRequestWrapper request = JsonParser.fromJson(message, FileWriteRequestWrapper.class);
                // The reply carries only the boolean write result, with no error detail.
                boolean result = PrivateFileStore.write(request.getFileName(), request.getContent());
                fileResponse = new FileWriteResponseWrapper();
                fileResponse.setSucceeded(result);
                response = JsonParser.toJson(fileResponse);
                PrivateLogs.i(TAG, "CB_FILE_WRITE r: " + response);
                return response;
            }
            case CB_FILE_READ: {
                PrivateLogs.i(TAG, "CB_FILE_READ m: " + message);
                FileReadResponseWrapper fileReadResponse;
                FileReadRequestWrapper request = JsonParser.fromJson(message, FileReadRequestWrapper.class);
                String data = PrivateFileStore.read(request.getFileName());
                fileReadResponse = new FileReadResponseWrapper();
                fileReadResponse.setContent(data);
                response = JsonParser.toJson(fileReadResponse);
                PrivateLogs.i(TAG, "CB_FILE_READ r: " + response);
                return response;
            }
            case CB_DEVICE_INFO: {
                DeviceInfo deviceInfo = new DeviceInfo(HttpResponse.appContext);
                response = JsonParser.toJson(deviceInfo);
                PrivateLogs.i(TAG, "CB_DEVICE_INFO r: " + response);
                return response;
            }
            case CB_VAULT_SET: {
                PrivateLogs.i(TAG, "CB_VAULT_SET");
                VaultData vaultData = JsonParser.fromJson(message, VaultData.class);
                SecureStorage.encrypt(vaultData.getKey(), vaultData.getValue());
                // no response
                return null;
            }
            case CB_VAULT_GET: {
                VaultData vaultData = JsonParser.fromJson(message, VaultData.class);
                String key = vaultData.getKey();
                // Stays empty when the request has no key; the reply carries only the value, not
                // the key.
                String value = "";
                if (key != null) {
                    value = SecureStorage.decrypt(key);
                }
                vaultData = new VaultData();
                vaultData.setValue(value);
                response = JsonParser.toJson(vaultData);
                return response;
            }
            case CB_CHECK_CONNECTIVITY: {
                PrivateLogs.i(TAG, "CB_CHECK_CONNECTIVITY ");
                CheckConnectivityResponseWrapper checkConnectivity;
                checkConnectivity = new CheckConnectivityResponseWrapper();
                SiteConfig siteConfig =  defaultCallback != null ? defaultCallback.getSettings() : null;
                // Called for its side effect of replacing the shared manager's settings with the
                // default config's settings, or with null when nothing is registered.
                WebServiceRequestManager.getInstance(siteConfig);
                // Answers only whether the active network is connected or connecting, without
                // contacting any server.
                boolean connectivity = WebServiceRequestManager.isNetworkAvailable();
                checkConnectivity.setHaveConnectivity(connectivity);
                response = JsonParser.toJson(checkConnectivity);
                return response;
            }
            default: {
                // Any number outside 0 to 6 throws.
                throw new RuntimeException("Unknown callback type: " + vector);
            }
        }
    }

    @Override
    public void registerCallback(int vector, KeyStoreConfig callback) {
        if (!callbacks.containsKey(vector)) {
            callbacks.put(vector, callback);
        }
        defaultCallback = callback;
    }

}
