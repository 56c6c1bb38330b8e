/*
 * Holds the Application and supplies the shared DefaultHceSdkFacade as the HceManager.
 */
package sibs.hcesdk.injection.module;

import android.app.Application;

import sibs.hcesdk.callbacks.HceManager;
import sibs.hcesdk.implementlib.DefaultHceSdkFacade;

public class HceModule {
    public Application application;

    public HceModule(Application application) {
        this.application = application;
    }

    /**
     * Creates the facade on the first call and stores it in DefaultHceSdkFacade.instance, so later
     * calls return that same object.
     */
    public static HceManager provideManager() {
        if (DefaultHceSdkFacade.instance == null) {
            DefaultHceSdkFacade.instance = new DefaultHceSdkFacade();
        }
        return DefaultHceSdkFacade.instance;
    }
}
