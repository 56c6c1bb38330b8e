// Stand-in for Glide 3's Priority, as the copies in obfuscated call it.
package obfuscated;

/**
 * Priority of a load.
 */
public enum LoadPriority {
    IMMEDIATE,
    NORMAL
}
