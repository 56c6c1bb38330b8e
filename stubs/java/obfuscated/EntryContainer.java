// Stand-in for core's FontResourcesParserCompat.FamilyResourceEntry, as CompositeCollection implements it.
package obfuscated;

/**
 * A parsed font family resource.
 */
public interface EntryContainer {
}
