package obfuscated;

/**
 * Told when a toggle button is switched on or off.
 */
public interface ToggleListener {

    void onToggledOn();

    void onToggledOff();
}
