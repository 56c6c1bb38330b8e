package obfuscated;

import android.hardware.fingerprint.FingerprintManager;

public class FingerprintCallbackAdapter extends FingerprintManager.AuthenticationCallback
{
    public final ra.a callback;

    public FingerprintCallbackAdapter(ra.a callback)
    {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString)
    {
        this.callback.a(errMsgId, errString);
    }

    @Override
    public void onAuthenticationFailed()
    {
        this.callback.a();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
    {
        this.callback.b(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        ra.c crypto = null;
        FingerprintManager.CryptoObject cryptoObject = result.getCryptoObject();

        if (cryptoObject != null)
        {
            if (cryptoObject.getCipher() != null)
            {
                crypto = new ra.c(cryptoObject.getCipher());
            }

            else if (cryptoObject.getSignature() != null)
            {
                crypto = new ra.c(cryptoObject.getSignature());
            }

            else if (cryptoObject.getMac() != null)
            {
                crypto = new ra.c(cryptoObject.getMac());
            }
        }

        this.callback.a(new ra.b(crypto));
    }
}
