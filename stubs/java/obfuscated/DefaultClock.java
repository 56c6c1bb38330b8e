// Stand-in for the shared instance that the datatransport copy SingletonFactory provides.
package obfuscated;

/**
 * One shared instance; it carries no state.
 */
public final class DefaultClock implements SystemClock3 {
    public static final DefaultClock INSTANCE = new DefaultClock();

    private DefaultClock() {
    }
}
