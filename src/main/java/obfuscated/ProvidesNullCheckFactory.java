/*
 * Creates a new SystemClock2 on each get() and checks it is not null before returning it. Holder
 * provides one shared factory, created when Holder is first used.
 */
package obfuscated;

public final class ProvidesNullCheckFactory implements TypedResponse {
    @Override
    public Object get() {
        SystemClock2 clock = new SystemClock2();
        Preconditions.checkNotNull(clock, "Cannot return null from a non-@Nullable @Provides method");
        return clock;
    }

    public static final class Holder {
        public static final ProvidesNullCheckFactory INSTANCE = new ProvidesNullCheckFactory();
    }
}
