/*
 * A base service output with no payload of its own, bound to the ChangeAliasStatusOutput root
 * element.
 */
package obfuscated;

public class ChangeAliasStatusResponse extends BaseServiceOutput {
    public ChangeAliasStatusResponse() {
        super(null);
        this.rootElement = "ChangeAliasStatusOutput";
    }
}
