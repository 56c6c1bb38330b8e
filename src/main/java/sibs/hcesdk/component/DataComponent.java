/*
 * Builds the NotificationCallback holder from the builder's DataFactory by passing it to
 * UtilsFactory.create and wrapping the result with CachingProvider.of. getData returns the
 * holder's get. The marker-taking constructor and Builder overload only forward to the plain ones.
 */
package sibs.hcesdk.component;

import obfuscated.CachingProvider;
import obfuscated.Provider;
import sibs.hcesdk.callbacks.NotificationCallback;
import sibs.hcesdk.injection.module.UtilsFactory;

public final class DataComponent implements DataProvider {

    public Provider<NotificationCallback> dataHolder;

    public DataComponent(Builder builder) {
        assert builder != null;
        this.dataHolder =
                CachingProvider.of(UtilsFactory.create(builder.dataFactory));
    }

    public DataComponent(Builder builder, byte marker) {
        this(builder);
    }


    public static Builder builder() {
        return new Builder((byte) 0);
    }

    @Override
    public NotificationCallback getData() {
        return dataHolder.get();
    }

    public static final class Builder {
        public DataProvider.DataFactory dataFactory;

        public Builder() {
        }

        public Builder(byte marker) {
            this();
        }

    }

}
