package obfuscated;

/** Told by the password digit fields when a field's input is complete or has been emptied. */
public interface InputCallback {
    void dependentCallback(boolean result);

    void onEmptyField();
}
