/*
 * Builds the HceManager holder from the builder's HceModule by passing it to
 * HceProviderFactory.create and wrapping the result with CachingProvider.of. getCore returns
 * whatever that holder's get yields. The byte-taking constructor and Builder overload only forward
 * to the plain ones, and the marker value is never read.
 */
package sibs.hcesdk.component;

import obfuscated.CachingProvider;
import obfuscated.Provider;
import sibs.hcesdk.callbacks.HceManager;
import sibs.hcesdk.injection.module.HceModule;
import sibs.hcesdk.injection.module.HceProviderFactory;

public final class CoreComponent implements CoreProvider {

    public Provider<HceManager> coreHolder;

    public CoreComponent(Builder builder) {
        assert builder != null;
        this.coreHolder =
                CachingProvider.of(HceProviderFactory.create(builder.coreModule));
    }

    public CoreComponent(Builder builder, byte marker) {
        this(builder);
    }


    public static Builder builder() {
        return new Builder((byte) 0);
    }

    @Override
    public HceManager getCore() {
        return coreHolder.get();
    }

    public static final class Builder {
        public HceModule coreModule;

        public Builder() {
        }

        public Builder(byte marker) {
            this();
        }

    }

}
