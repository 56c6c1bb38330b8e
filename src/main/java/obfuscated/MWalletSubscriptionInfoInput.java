package obfuscated;

public class MWalletSubscriptionInfoInput extends CommonServiceInputRecord {

	/**
	 * This constructor leaves WithSilentSubscription null; the other constructor stores the boxed
	 * boolean.
	 */
	public MWalletSubscriptionInfoInput(CommonServiceInput commonServiceInput) {
		super(commonServiceInput);
		typeName = "MWalletSubscriptionInfoInput";
		properties.put("WithSilentSubscription", null);
		propertyNames.add("WithSilentSubscription");
	}
	
	public MWalletSubscriptionInfoInput(CommonServiceInput commonServiceInput, boolean withSilentSubscription) {
		super(commonServiceInput);
		typeName = "MWalletSubscriptionInfoInput";
		properties.put("WithSilentSubscription", null);
		propertyNames.add("WithSilentSubscription");
		properties.put("WithSilentSubscription", withSilentSubscription);
	}
	
}
