package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON reply for CB_FILE_WRITE. succeeded holds the result of PrivateFileStore.write.
 */
public class FileWriteResponseWrapper {
    @SerializedName("succeeded")
    public boolean succeeded;

    public boolean isSucceeded() {
        return succeeded;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }
}
