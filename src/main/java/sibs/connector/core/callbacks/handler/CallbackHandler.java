/*
 * Defines the contract for numbered callbacks: each constant from 0 to 6 names one callback kind,
 * and handleCallback takes that number with a JSON message and returns a JSON reply.
 */
package sibs.connector.core.callbacks.handler;

import sibs.connector.core.keystore.KeyStoreConfig;

public interface CallbackHandler {

    public static final int CB_COMMUNICATION = 0;
    public static final int CB_FILE_WRITE = 1;
    public static final int CB_FILE_READ = 2;
    public static final int CB_DEVICE_INFO = 3;
    public static final int CB_VAULT_SET = 4;
    public static final int CB_VAULT_GET = 5;
    public static final int CB_CHECK_CONNECTIVITY = 6;

    /**
     * Value 1, not 200, marks a reply status as OK.
     */
    public static final int HTTP_STATUS_OK = 1;

    void registerCallback(int vector, KeyStoreConfig callback);

    String getPayload(int vector);

    String handleCallback(int vector, String m);
}
