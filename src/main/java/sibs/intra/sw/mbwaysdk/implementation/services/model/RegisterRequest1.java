/*
 * Carries the user data for service 2. The constructor takes the five values in field order, and
 * MBWayWebService.register sends the object as the JSON body.
 */
package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Body of the wallet's register service.
 */
public class RegisterRequest1
{
    public String firstName;
    public String phoneNumber;
    public String email;
    public String socialId;
    public String socialType;

    public RegisterRequest1(String firstName, String phoneNumber, String email, String socialId, String socialType) {
        this.firstName = firstName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.socialId = socialId;
        this.socialType = socialType;
    }
}
