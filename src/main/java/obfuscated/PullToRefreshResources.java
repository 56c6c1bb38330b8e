/*
 * Holds one int resource identifier constant, pull_to_refresh_header.
 */
package obfuscated;

public final class PullToRefreshResources {

	public static final int pull_to_refresh_header = 2131558615;

}
