/*
 * Carries the outcome of PIN entry and a byte digest of the PIN.
 */
package sibs.hcesdk.implementlib.services.model;

import com.google.gson.annotations.SerializedName;

public class TransmitPINRequest1
{
    /**
     * Gson reads and writes this field under the JSON key PINEntryResult rather than the Java
     * field name.
     */
    @SerializedName("PINEntryResult")
    public PINEntryResultEnum pinEntryResult;
    /**
     * The setter keeps the caller's array and the getter returns that same array, so later changes
     * to it show here.
     */
    public byte[] pinDigest;

    public PINEntryResultEnum getPINEntryResult()
    {
        return pinEntryResult;
    }

    public byte[] getPinDigest()
    {
        return pinDigest;
    }

    public void setPINEntryResult( PINEntryResultEnum pinEntryResultEnum )
    {
        pinEntryResult = pinEntryResultEnum;
    }

    public void setPinDigest( byte[] pinDigest )
    {
        this.pinDigest = pinDigest;
    }
}
