// Stand-in for core's FontResourcesParserCompat.FontFileResourceEntry, as the typeface copies in obfuscated read it.
package obfuscated;

/**
 * One font file of a font family resource.
 */
public class FontEntry {
    public int resourceId;
    public int weight;
    public int ttcIndex;
    public boolean italic;
}
