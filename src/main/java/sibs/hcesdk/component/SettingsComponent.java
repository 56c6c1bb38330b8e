/*
 * Builds the NfcStateChecker holder from the builder's ServicesFactory by passing it to
 * NfcManagerFactory.create and wrapping the result with CachingProvider.of. getModel returns the
 * holder's get. SettingsStore.create fills settingsFactory before constructing this class, and the
 * marker overloads only forward to the plain ones.
 */
package sibs.hcesdk.component;

import obfuscated.CachingProvider;
import obfuscated.Provider;
import sibs.hcesdk.callbacks.NfcStateChecker;
import sibs.hcesdk.injection.module.NfcManagerFactory;

public final class SettingsComponent implements Settings2 {

    public Provider<NfcStateChecker> settingsHolder;

    public SettingsComponent(Builder builder) {
        assert builder != null;
        this.settingsHolder =
                CachingProvider.of(NfcManagerFactory.create(builder.settingsFactory));
    }

    public SettingsComponent(Builder builder, byte marker) {
        this(builder);
    }

    public static Builder builder() {
        return new Builder((byte) 0);
    }

    @Override
    public NfcStateChecker getModel() {
        return settingsHolder.get();
    }

    public static final class Builder {
        public ServicesProvider.ServicesFactory settingsFactory;

        public Builder() {
        }

        public Builder(byte marker) {
            this();
        }

    }

}
