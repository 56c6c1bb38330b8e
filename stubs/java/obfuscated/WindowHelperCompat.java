// Stand-in for the transition library's WindowIdImpl, as ViewUtils returns it.
package obfuscated;

/**
 * Identifies the window a view is attached to; equal for views of one window.
 */
public interface WindowHelperCompat {
}
