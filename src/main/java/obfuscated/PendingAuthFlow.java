/*
 * Final host subclass that adds no members to BaseActivityFragmentHost.
 */
package obfuscated;

public final class PendingAuthFlow extends BaseActivityFragmentHost
{

}
