/*
 * Carries the persisted flag for an NFC-enable request; it defaults to false.
 */
package sibs.hcesdk.implementlib.services.model;

public class EnableNFCRequest1 {


    public boolean persisted;


    public boolean isPersisted() {
        return persisted;
    }


    public void setPersisted(boolean value) {
        this.persisted = value;
    }

}
