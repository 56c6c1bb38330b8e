/*
 * Builds a new ServiceImpl on every get() call. It passes in the current values of the Context
 * provider and then the DependencyBundle provider, so nothing is cached between calls.
 */
package obfuscated;

import android.content.Context;

public final class ContextBoundFactory implements TypedResponse {
    public final Provider<Context> contextProvider;
    public final Provider<DependencyBundle> dependencyBundleProvider;

    public ContextBoundFactory(Provider<Context> provider, Provider<DependencyBundle> provider2) {
        this.contextProvider = provider;
        this.dependencyBundleProvider = provider2;
    }

    @Override
    public Object get() {
        return new ServiceImpl(this.contextProvider.get(), this.dependencyBundleProvider.get());
    }
}
