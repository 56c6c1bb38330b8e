package sibs.connector.core.callbacks.model;

/**
 * Outcome of one POST made by WebServiceRequestManager; CallbackHandlerImpl copies it into the
 * CB_COMMUNICATION reply (doesntHaveConnection becomes resetTDA).
 */
public class CommunicationData {
    public boolean succeed;
    public boolean doesntHaveConnection;
    /**
     * The response body on success, "" on every failure.
     */
    public String message;

    public boolean isSucceed() {
        return succeed;
    }

    public boolean isDoesntHaveConnection() {
        return doesntHaveConnection;
    }

    public String getMessage() {
        return message;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public void setDoesntHaveConnection(boolean doesntHaveConnection) {
        this.doesntHaveConnection = doesntHaveConnection;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
