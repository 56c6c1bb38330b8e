/*
 * Relays the log switch's on and off toggles to TestOptionsFragment.onSwitchChanged with its tag.
 */
package obfuscated

class LogToggleListener(
    val fragment: TestOptionsFragment
) : ToggleListener {

    override fun onToggledOff() {
        fragment.onSwitchChanged("logSwitchTag", false)
    }

    override fun onToggledOn() {
        fragment.onSwitchChanged("logSwitchTag", true)
    }
}
