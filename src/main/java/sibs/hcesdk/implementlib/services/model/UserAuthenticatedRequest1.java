package sibs.hcesdk.implementlib.services.model;

/**
 * Body of service 11 (authenticateUser): the PIN digest and whether the PIN was validated.
 */
public class UserAuthenticatedRequest1
{
    public byte[] pinDigest;
    public boolean pinValidated;

    public void setPinDigest(byte[] pinDigest)
    {
        this.pinDigest = pinDigest;
    }

    public void setPinValidated(boolean pinValidated)
    {
        this.pinValidated = pinValidated;
    }
}
