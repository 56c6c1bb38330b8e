/*
 * Carries the answer to a connectivity-check callback, which Gson writes under the key
 * haveConnectivity.
 */
package sibs.connector.core.callbacks.model;

import com.google.gson.annotations.SerializedName;

public class CheckConnectivityResponseWrapper {
    @SerializedName("haveConnectivity")
    public boolean haveConnectivity;

    public void setHaveConnectivity(boolean haveConnectivity) {
        this.haveConnectivity = haveConnectivity;
    }
}
