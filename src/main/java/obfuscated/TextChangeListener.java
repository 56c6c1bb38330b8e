package obfuscated;

/**
 * Listener for when the text changes.
 */
public interface TextChangeListener
{
    /**
     * @param currentText the current text after the change
     */
    void onTextChanged(String currentText);

    /**
     * Carries no text; implementations needing the last value must keep it from onTextChanged.
     */
    void onDismiss();

    void onError(String currentText);
}
