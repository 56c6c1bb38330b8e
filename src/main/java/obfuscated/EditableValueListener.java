package obfuscated;

/**
 * Follows an editable action field (GuiUtils.setupEditableActionField): its text as it changes,
 * the value confirmed with the keyboard's done action, and the clear button.
 */
public interface EditableValueListener extends AmountChangeListener {
    void onValueConfirmed(String value);
}
