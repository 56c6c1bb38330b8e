/*
 * Empty service output whose root XML element name is AccountImageOutput.
 */
package obfuscated;

public class AccountImageOutput extends BaseServiceOutput {

  public AccountImageOutput() {
    super(null);
    this.rootElement = "AccountImageOutput";

  }

}
