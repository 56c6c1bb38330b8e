/*
 * Adapts the platform FingerprintManager callbacks to a FingerprintHelper.AuthenticationCallback.
 * Errors, failures and help messages are forwarded unchanged. On success, the platform crypto
 * object is wrapped in a FingerprintHelper.CryptoHolder. The cipher is checked first, then the
 * signature, then the MAC, and the first one that is non-null is used. If there is no crypto
 * object, or all three are null, the result carries a null holder.
 */
package obfuscated;

import android.hardware.fingerprint.FingerprintManager;

public class FingerprintCallbackAdapter extends FingerprintManager.AuthenticationCallback
{
    public final FingerprintHelper.AuthenticationCallback callback;

    public FingerprintCallbackAdapter(FingerprintHelper.AuthenticationCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString)
    {
        this.callback.onAuthenticationError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationFailed()
    {
        this.callback.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
    {
        this.callback.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        FingerprintHelper.CryptoHolder crypto = null;
        FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();

        // The platform gives a null crypto object when authentication was started without one.
        if (cryptoObject != null)
        {
            if (cryptoObject.getCipher() != null)
            {
                crypto = new FingerprintHelper.CryptoHolder(cryptoObject.getCipher());
            }

            else if (cryptoObject.getSignature() != null)
            {
                crypto = new FingerprintHelper.CryptoHolder(cryptoObject.getSignature());
            }

            else if (cryptoObject.getMac() != null)
            {
                crypto = new FingerprintHelper.CryptoHolder(cryptoObject.getMac());
            }
        }

        // Always called exactly once per success, even when crypto stayed null.
        this.callback.onAuthenticationSucceeded(new FingerprintHelper.AuthenticationResult(crypto));
    }
}
