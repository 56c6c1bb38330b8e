/*
 * Adds no members; it only extends BaseContract under a separate type name.
 */
package obfuscated;

public interface ApiCallback extends BaseContract
{
}
