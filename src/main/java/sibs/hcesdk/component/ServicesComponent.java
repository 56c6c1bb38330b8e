/*
 * Builds the HceServices holder from the builder's CoreFactory by passing it to
 * ServicesFactory.create and wrapping the result with CachingProvider.of. getServices returns the
 * holder's get. The marker-taking constructor and Builder overload only forward to the plain ones.
 */
package sibs.hcesdk.component;

import obfuscated.CachingProvider;
import obfuscated.Provider;
import sibs.hcesdk.implementlib.services.HceServices;

public final class ServicesComponent implements ServicesProvider {

    public Provider<HceServices> servicesHolder;

    public ServicesComponent(Builder builder) {
        assert builder != null;
        this.servicesHolder =
                CachingProvider.of(sibs.hcesdk.injection.module.ServicesFactory.create(builder.coreFactory));
    }

    public ServicesComponent(Builder builder, byte marker) {
        this(builder);
    }


    public static Builder builder() {
        return new Builder((byte) 0);
    }

    @Override
    public HceServices getServices() {
        return servicesHolder.get();
    }

    public static final class Builder {
        public CoreProvider.CoreFactory coreFactory;

        public Builder() {
        }

        public Builder(byte marker) {
            this();
        }

    }

}
