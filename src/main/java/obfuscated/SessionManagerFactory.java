/*
 * A provider-style factory that builds a new DependencyBundle on each get call, taking a context
 * and two clocks from their Providers at that moment.
 */
package obfuscated;

import android.content.Context;

public final class SessionManagerFactory implements TypedResponse {
    public final Provider<Context> contextProvider;
    public final Provider<Clock> providerB;
    public final Provider<Clock> providerC;

    public SessionManagerFactory(Provider<Context> contextProvider, Provider<Clock> providerB, Provider<Clock> providerC) {
        this.contextProvider = contextProvider;
        this.providerB = providerB;
        this.providerC = providerC;
    }

    @Override
    public Object get() {
        // Both clock providers have the same type, so swapping them would compile; the order must
        // match DependencyBundle's parameters.
        return new DependencyBundle(this.contextProvider.get(), this.providerB.get(), this.providerC.get());
    }
}
