// Stand-in for datatransport's DefaultScheduler factory, as the copy ServiceComponent creates it.
package obfuscated;

/**
 * Builds, on each call, a ServiceImpl holding its providers' values: the parts of a DefaultScheduler.
 */
public final class TaskRunnerFactory implements TypedResponse {
    public final Provider provider0;
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;

    public TaskRunnerFactory(Provider provider0, Provider provider1, Provider provider2, Provider provider3, Provider provider4) {
        this.provider0 = provider0;
        this.provider1 = provider1;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    @Override
    public Object get() {
        return new ServiceImpl(this.provider0.get(), this.provider1.get(), this.provider2.get(), this.provider3.get(), this.provider4.get());
    }
}
