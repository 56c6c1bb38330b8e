/*
 * A plain holder for two token strings and a response object, with no behavior.
 */
package obfuscated;

public class TokenHolder {
    public AccountStatementsResponse keyMaterial;
    public String firstToken;
    public String secondToken;
}
