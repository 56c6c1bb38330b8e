/*
 * Declares a final facade subtype with a static slot for one shared instance.
 */
package sibs.hcesdk.implementlib;

import sibs.hcesdk.callbacks.HceManager;

public final class DefaultHceSdkFacade extends HceSdkFacade implements HceManager {
    public static DefaultHceSdkFacade instance;
}
