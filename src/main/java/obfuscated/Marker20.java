package obfuscated;

/**
 * A marker interface.
 */
public interface Marker20 {}
