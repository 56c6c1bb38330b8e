/*
 * Request record named MWalletSubscriptionInfoInput that adds one required WithSilentSubscription
 * field to the common service input. The one-argument constructor leaves that field null.
 */
package obfuscated;

public class MWalletSubscriptionInfoInput extends CommonServiceInputRecord {

	public MWalletSubscriptionInfoInput(CommonServiceInput commonServiceInput) {
		super(commonServiceInput);
		rootElement = "MWalletSubscriptionInfoInput";
		fields.put("WithSilentSubscription", null);
		requiredFields.add("WithSilentSubscription");
	}
	
	public MWalletSubscriptionInfoInput(CommonServiceInput commonServiceInput, boolean withSilentSubscription) {
		super(commonServiceInput);
		rootElement = "MWalletSubscriptionInfoInput";
		fields.put("WithSilentSubscription", null);
		requiredFields.add("WithSilentSubscription");
		// Replaces the null placeholder registered above with the boxed flag.
		fields.put("WithSilentSubscription", withSilentSubscription);
	}
	
}
