// Stand-in for the R8-named library class kg that the copy FilterBase extends; nothing of it is called.
package obfuscated;

/**
 * Base class with no members in use.
 */
public class kg {
}
