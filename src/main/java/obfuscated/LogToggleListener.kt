package obfuscated

/**
 * Forwards switch on/off to the fragment under "logSwitchTag".
 */
class LogToggleListener(
    val fragment: TestOptionsFragment
) : ToggleItem {

    override fun onSwitchOff() {
        fragment.onSwitchChanged("logSwitchTag", false)
    }

    override fun onSwitchOn() {
        fragment.onSwitchChanged("logSwitchTag", true)
    }
}
