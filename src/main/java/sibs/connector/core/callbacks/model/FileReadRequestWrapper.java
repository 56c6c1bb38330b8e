package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

/**
 * Parsed from the CB_FILE_READ message: the name of the private file to read.
 */
public class FileReadRequestWrapper {
    @SerializedName("fileName")
    public String fileName;

    public String getFileName() {
        return fileName;
    }
}
