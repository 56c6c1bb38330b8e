package obfuscated;

/**
 * The app's logger ({@link Logger2}) under the name that FragmentNavigator and OperationsTimelineFragment use.
 */
public final class AppLog extends Logger2 {

    private AppLog() {
    }
}
