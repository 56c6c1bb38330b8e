// Stand-in for datatransport's WorkScheduler factory, as the copy ServiceComponent creates it.
package obfuscated;

/**
 * Builds, on each call, a ServiceImpl holding its providers' values: the parts of a WorkScheduler.
 */
public final class RequestHandlerFactory implements TypedResponse {
    public final Provider provider0;
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;

    public RequestHandlerFactory(Provider provider0, Provider provider1, Provider provider2, Provider provider3) {
        this.provider0 = provider0;
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
    }

    @Override
    public Object get() {
        return new ServiceImpl(this.provider0.get(), this.provider1.get(), this.provider2.get(), this.provider3.get());
    }
}
