package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

/**
 * Parsed from the CB_FILE_WRITE message. A null or empty content deletes the file.
 */
public class FileWriteRequestWrapper {
    @SerializedName("fileName")
    public String fileName;

    @SerializedName("content")
    public String content;

    public String getFileName() {
        return fileName;
    }

    public String getContent() {
        return content;
    }
}
