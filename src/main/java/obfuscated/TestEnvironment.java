package obfuscated;

public final class TestEnvironment {

    /**
     * Class only present on the Android runtime; null when it cannot be loaded
     */
    public static final Class<?> memoryClass;
    public static final boolean robolectricPresent;

    static {
        Class c;
        try {
            c = Class.forName("libcore.io.Memory");
        } catch (Throwable t) {
            c = null;
        }
        memoryClass = c;

        try {
            c = Class.forName("org.robolectric.Robolectric");
        } catch (Throwable t) {
            c = null;
        }
        robolectricPresent = c != null;
    }

    /**
     * Tests if the running environment is real android one (i.e. not Robolectric)
     */
    public static boolean isAndroidRuntime() {
        return memoryClass != null && !robolectricPresent;
    }
}
