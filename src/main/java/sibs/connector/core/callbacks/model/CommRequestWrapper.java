/*
 * Holds a communication request that Gson parses from callback JSON; the handler sends message to
 * uri and picks site settings by contextID.
 */
package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

public class CommRequestWrapper {

    /**
     * Key into the registered configurations; an unknown ID falls back to the last one registered.
     */
    @SerializedName("contextID")
    public int contextID;

    @SerializedName("message")
    public String message;

    /**
     * Milliseconds; used both as the request timeout and as the wait for its result.
     */
    @SerializedName("timeout")
    public int timeout;

    @SerializedName("uri")
    public String uri;

    public CommRequestWrapper() {
    }

    public int getContextID() {
        return contextID;
    }

    public String getMessage() {
        return message;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUri() {
        return uri;
    }

    public void setContextID(int contextID) {
        this.contextID = contextID;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
