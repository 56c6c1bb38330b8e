/*
 * Holds a string by passing it unchanged to StringValue, adding nothing further.
 */
package obfuscated;

public class EncodedString
  extends StringValue
{
  public EncodedString(String value)
  {
    super(value);
  }
}
