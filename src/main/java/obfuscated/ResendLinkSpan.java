package obfuscated;

import android.text.style.ClickableSpan;
import android.view.View;

/** The "resend" link of the SMS credentials text: a tap asks the server for a new SMS code. */
public class ResendLinkSpan extends ClickableSpan {
    public final CredentialsFragment fragment;

    public ResendLinkSpan(CredentialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadPasswordCredentials();
    }
}
