// Stand-in for core's ActivityOptionsCompat as CallbackTask (the activity-result launcher copy in
// obfuscated) passes it along with a launch; plain, as the copies only hand it on.
package obfuscated;

/**
 * Options for starting the activity of a launch.
 */
public class ResultSink {
}
