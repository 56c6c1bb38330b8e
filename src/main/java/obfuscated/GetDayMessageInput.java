/*
 * Request record with only its parent's setup and its own root element name.
 */
package obfuscated;

public class GetDayMessageInput
  extends CommonServiceInputRecord
{
  public GetDayMessageInput(CommonServiceInput commonServiceInput)
  {
    super(commonServiceInput);
    this.rootElement = "GetDayMessageInput";
  }
}
