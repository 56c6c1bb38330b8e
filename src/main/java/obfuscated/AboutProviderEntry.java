package obfuscated;

/**
 * Base of the entries that BaseHolder2 extends; it declares no members of its own.
 */
public abstract class AboutProviderEntry {
}
