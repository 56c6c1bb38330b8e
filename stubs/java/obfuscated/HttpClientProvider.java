// Stand-in for datatransport's SchemaManager factory, as the copy ServiceComponent creates it.
package obfuscated;

/**
 * Builds, on each call, a ServiceImpl holding its providers' values: the parts of a SchemaManager.
 */
public final class HttpClientProvider implements TypedResponse {
    public final Provider provider0;
    public final Provider provider1;
    public final Provider provider2;

    public HttpClientProvider(Provider provider0, Provider provider1, Provider provider2) {
        this.provider0 = provider0;
        this.provider1 = provider1;
        this.provider2 = provider2;
    }

    @Override
    public Object get() {
        return new ServiceImpl(this.provider0.get(), this.provider1.get(), this.provider2.get());
    }
}
