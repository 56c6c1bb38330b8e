/*
 * Lazy singleton that routes service calls to the shared ConnectorHandler under a fixed context
 * id, registering its key-store listener again before each call.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.connector.core.ConnectorHandler;
import sibs.connector.core.keystore.KeyStoreConfig;

public class ConnectorHandlerMBWay {
    public static int MBCONTEXTID = 2;

    public static ConnectorHandlerMBWay instance = null;
    public KeyStoreConfig connectorListener;

    /**
     * Only the first call stores the listener; later calls return the existing instance and ignore
     * their argument.
     */
    public static ConnectorHandlerMBWay init(KeyStoreConfig connectorListener) {
        if (instance == null){
            instance = new ConnectorHandlerMBWay();
            instance.connectorListener = connectorListener;
        }
        return instance;
    }

    public String processService(int code, String message){
        ConnectorHandler.registerConnectorListener(MBCONTEXTID, connectorListener);
        return ConnectorHandler.processService(MBCONTEXTID, code, message);
    }
}
