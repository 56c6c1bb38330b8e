/*
 * Holds the reply to a communication callback; the handler fills every field and Gson writes it as
 * JSON.
 */
package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

public class CommResponseWrapper {
    @SerializedName("message")
    public String message;

    /**
     * Set to 1 on every reply, even when succeeded is false, so callers must read succeeded for
     * the outcome.
     */
    @SerializedName("status")
    public int status;

    /**
     * True when the request failed for lack of a connection, or when no site settings were found
     * and nothing was sent.
     */
    @SerializedName("resetTDA")
    public boolean resetTDA;

    @SerializedName("succeeded")
    public boolean succeeded;

    public CommResponseWrapper() {
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public boolean isResetTDA() {
        return resetTDA;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResetTDA(boolean resetTDA) {
        this.resetTDA = resetTDA;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }
}
