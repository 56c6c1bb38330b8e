/*
 * Request record rooted at CompanyNamesListInput, adding no fields beyond DataInput's.
 */
package obfuscated;

public class CompanyNamesListInput extends DataInput
{
	public CompanyNamesListInput(CommonServiceInput commonServiceInput)
	{
		super(commonServiceInput);
		super.rootElement = "CompanyNamesListInput";
	}
}
