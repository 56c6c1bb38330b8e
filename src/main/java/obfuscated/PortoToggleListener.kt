package obfuscated

/**
 * Forwards switch on/off to the fragment under "portoSwitchTag".
 */
class PortoToggleListener(
    val fragment: TestOptionsFragment
) : ToggleItem {

    override fun onSwitchOff() {
        fragment.onSwitchChanged("portoSwitchTag", false)
    }

    override fun onSwitchOn() {
        fragment.onSwitchChanged("portoSwitchTag", true)
    }
}
