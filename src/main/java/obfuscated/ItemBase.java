/*
 * Abstract base holding public fields of types String, AccountInfo and HostActivity.
 */
package obfuscated;

public abstract class ItemBase {
    public String name;
    public AccountInfo details;
    public HostActivity settings;
}
