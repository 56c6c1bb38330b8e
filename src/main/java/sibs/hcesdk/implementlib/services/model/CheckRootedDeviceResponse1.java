/*
 * Reports two rooted-device check flags. Both are primitives that default to false, so an unfilled
 * response reads as not rooted.
 */
package sibs.hcesdk.implementlib.services.model;

public class CheckRootedDeviceResponse1 {


    public boolean rooted;
    /**
     * A separate flag from rooted; nothing here enforces any relation between the two values.
     */
    public boolean rootedWithoutBusyBox;


    public boolean isRooted() {
        return rooted;
    }


    public boolean isRootedWithoutBusyBox() {
        return rootedWithoutBusyBox;
    }


    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }


    public void setRootedWithoutBusyBox(boolean rootedWithoutBusyBox) {
        this.rootedWithoutBusyBox = rootedWithoutBusyBox;
    }

}
