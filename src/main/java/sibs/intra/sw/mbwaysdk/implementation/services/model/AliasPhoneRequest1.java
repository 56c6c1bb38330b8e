package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Body of the wallet services that look up the user's operations (pendingOperations,
 * getActivityDetails): the user's alias and phone number.
 */
public class AliasPhoneRequest1
{
    public String alias;
    public String phoneNumber;

    public AliasPhoneRequest1(String alias, String phoneNumber) {
        this.alias = alias;
        this.phoneNumber = phoneNumber;
    }
}
