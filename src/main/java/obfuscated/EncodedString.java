package obfuscated;

/**
 * Adds no behaviour to StringValue; only its type differs.
 */
public class EncodedString
  extends StringValue
{
  public EncodedString(String paramString)
  {
    super(paramString);
  }
}
