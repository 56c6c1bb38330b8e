// Stand-in for datatransport's Uploader factory, as the copy ServiceComponent creates it.
package obfuscated;

/**
 * Builds, on each call, a ServiceImpl holding its providers' values: the parts of a Uploader.
 */
public final class CacheManagerFactory implements TypedResponse {
    public final Provider provider0;
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;
    public final Provider provider5;
    public final Provider provider6;

    public CacheManagerFactory(Provider provider0, Provider provider1, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        this.provider0 = provider0;
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.provider5 = provider5;
        this.provider6 = provider6;
    }

    @Override
    public Object get() {
        return new ServiceImpl(this.provider0.get(), this.provider1.get(), this.provider2.get(), this.provider3.get(), this.provider4.get(), this.provider5.get(), this.provider6.get());
    }
}
