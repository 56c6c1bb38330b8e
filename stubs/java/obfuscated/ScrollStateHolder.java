// Stand-in for the owner of the copy DraggingScrollListener (library not identified): it only keeps the flag.
package obfuscated;

/**
 * Remembers whether its list is being dragged by the user.
 */
public class ScrollStateHolder {
    public boolean dragging;
}
