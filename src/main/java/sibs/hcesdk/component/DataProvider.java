/*
 * Declares getData and the empty DataFactory class held by DataComponent.Builder.
 */
package sibs.hcesdk.component;

import sibs.hcesdk.callbacks.NotificationCallback;

public interface DataProvider {

    /**
     * retrieve data
     */
    NotificationCallback getData();


    class DataFactory {
    }

}
