package obfuscated

/**
 * Forwards switch on/off to the fragment under "lisboaSwitchTag".
 */
class LisboaToggleListener(
    val fragment: TestOptionsFragment
) : ToggleItem {

    override fun onSwitchOff() {
        fragment.onSwitchChanged("lisboaSwitchTag", false)
    }

    override fun onSwitchOn() {
        fragment.onSwitchChanged("lisboaSwitchTag", true)
    }
}
