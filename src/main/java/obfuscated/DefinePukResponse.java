package obfuscated;

/**
 * Answer to the PUK definition: the status only.
 */
public class DefinePukResponse extends PukResponse {
    public DefinePukResponse() {
        super(null);
        this.rootElement = "DefinePUKOutput";
    }
}
