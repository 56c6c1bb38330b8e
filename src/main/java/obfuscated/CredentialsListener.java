package obfuscated;

/**
 * Told by a screen embedded in a dialog (Secure3DConfirmationFragment in Custom3DSecureDialog)
 * when its content is ready to show, or when its credentials step failed.
 */
public interface CredentialsListener {

    /** The embedded screen is ready: the host shows its content. */
    void showContent();

    /** The credentials type could not be obtained; errorMessage is the text to show. */
    void onCredentialsError(String errorMessage);
}
