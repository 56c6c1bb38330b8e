/*
 * Integer style resource ids for text appearances. The Dark and cluster ids are set in the static
 * block, so unlike the Light id they are not compile-time constants and are read at run time.
 */
package obfuscated;

public final class TextAppearanceIds {
    /**
     * Bubble theme - text
     */
    public static final int Bubble_TextAppearance_Dark;
    /**
     * Bubble theme - text
     */
    public static final int Bubble_TextAppearance_Light = 0x7f1000dc;
    /**
     * Cluster Text
     */
    public static final int ClusterIcon_TextAppearance;

    static {
        Bubble_TextAppearance_Dark = 0x7f1000db;
        ClusterIcon_TextAppearance = 0x7f1000e1;
    }
}
