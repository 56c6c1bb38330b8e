/*
 * Declares getServices and a ServicesFactory whose create method builds a ServicesComponent around
 * a fresh CoreFactory and returns its services.
 */
package sibs.hcesdk.component;

import sibs.hcesdk.implementlib.services.HceServices;

public interface ServicesProvider {
    /**
     * Retrieves services.
     *
     * @return services
     */
    HceServices getServices();


    class ServicesFactory {

        public static HceServices create(){
            ServicesComponent.Builder builder = ServicesComponent.builder();
            builder.coreFactory = new CoreProvider.CoreFactory();
            if (builder.coreFactory == null) {
                builder.coreFactory = new CoreProvider.CoreFactory();
            }
            // Each create call builds a new ServicesComponent and a new holder, rather than
            // reusing one from an earlier call.
            return new ServicesComponent(builder, (byte) 0).getServices();
        }
    }

}
