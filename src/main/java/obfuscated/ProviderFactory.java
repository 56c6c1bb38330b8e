/*
 * Singleton held in InstanceHolder, which the JVM creates on first access. Each call to get builds
 * a new ElapsedRealtimeClock and checks it for null before returning it.
 */
package obfuscated;

public final class ProviderFactory implements TypedResponse {

    public static final class InstanceHolder {
        public static final ProviderFactory INSTANCE = new ProviderFactory();
    }

    @Override
    public Object get() {
        ElapsedRealtimeClock elapsedRealtimeClock = new ElapsedRealtimeClock();
        Preconditions.checkNotNull(elapsedRealtimeClock, "Cannot return null from a non-@Nullable @Provides method");
        return elapsedRealtimeClock;
    }


}
