/*
 * Final subclass of BaseCollection that adds no members.
 */
package obfuscated;

public final class BaseHeaderFragment extends BaseCollection
{
}
