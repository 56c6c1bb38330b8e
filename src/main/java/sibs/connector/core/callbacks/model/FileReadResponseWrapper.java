package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON reply for CB_FILE_READ. content stays null (and is left out) when the file is absent.
 */
public class FileReadResponseWrapper {
    @SerializedName("content")
    public String content;

    public void setContent(String content) {
        this.content = content;
    }
}
