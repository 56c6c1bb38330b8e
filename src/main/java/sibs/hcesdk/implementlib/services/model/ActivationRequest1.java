/*
 * Groups the inputs to an activation call: an app ID, a seed byte array and a token requestor ID,
 * each exposed through a getter and setter.
 */
package sibs.hcesdk.implementlib.services.model;

public class ActivationRequest1 {


    public String appID;
    /**
     * The getter and setter pass the array reference through without copying it, so a caller who
     * changes the array afterwards changes what this request holds.
     */
    public byte[] tdaSeed;
    public String tokenRequestorID;


    public String getAppID() {
        return appID;
    }


    public byte[] getTdaSeed() {
        return tdaSeed;
    }


    public String getTokenRequestorID() {
        return tokenRequestorID;
    }


    public void setAppID(String appID) {
        this.appID = appID;
    }


    public void setTdaSeed(byte[] tdaSeed) {
        this.tdaSeed = tdaSeed;
    }


    public void setTokenRequestorID(String tokenRequestorID) {
        this.tokenRequestorID = tokenRequestorID;
    }


}
