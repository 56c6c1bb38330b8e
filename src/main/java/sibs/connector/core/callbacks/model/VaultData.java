package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

/**
 * Message of CB_VAULT_SET ({key, value}) and CB_VAULT_GET ({key} in, {value} out).
 */
public class VaultData {
    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
