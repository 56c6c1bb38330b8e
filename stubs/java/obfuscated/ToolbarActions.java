// Stand-in for appcompat's DecorToolbar, as ToolbarWrapper implements it.
package obfuscated;

/**
 * A toolbar that serves as a window's action bar.
 */
public interface ToolbarActions {
}
