package obfuscated;

/**
 * Follows the text of an editable field: each change, and the clear button.
 */
public interface AmountChangeListener {

    void onValueChanged(String newVal);

    void onClearText();

    /** The field's clear button was used; the same as onClearText. */
    default void onValueCleared() {
        onClearText();
    }
}
