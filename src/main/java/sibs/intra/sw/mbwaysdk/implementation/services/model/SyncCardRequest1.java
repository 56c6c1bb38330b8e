/*
 * Holds a build version, an operation code, a PIN and a list of card strings for a sync request.
 * Every field except the list has a plain getter and setter.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

import java.util.ArrayList;
import java.util.List;

public class SyncCardRequest1
{

    public String buildVersion;
    public String operationCode;
    public String pin;
    public List<String> syncCardList;

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it, so callers can add entries to
     * the returned list. After setSyncCardList(null), the next call creates a fresh empty list.
     */
    public List<String> getSyncCardList() {
        if (syncCardList == null) {
            syncCardList = new ArrayList<String>();
        }
        return this.syncCardList;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSyncCardList(List<String> list) {
        this.syncCardList = list;
    }
}
