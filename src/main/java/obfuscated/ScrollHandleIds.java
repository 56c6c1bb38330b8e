/*
 * Holds four consecutive int constants, one per scroll handle edge, copied into callers at compile
 * time.
 */
package obfuscated;

public final class ScrollHandleIds {
   public static final int default_scroll_handle_bottom = 2131230911;
   public static final int default_scroll_handle_left = 2131230912;
   public static final int default_scroll_handle_right = 2131230913;
   public static final int default_scroll_handle_top = 2131230914;
}
