package sibs.hcesdk.component;

import sibs.hcesdk.callbacks.HceManager;

public interface CoreProvider {

    /**
     * retrieve core for {@code sdk}
     */
    HceManager getCore();


    /**
     * Holds no state; it is set as ServicesComponent.Builder.coreFactory.
     */
    class CoreFactory {
    }



}
