/*
 * Passes the Porto switch's on and off toggles to TestOptionsFragment.onSwitchChanged with its
 * tag.
 */
package obfuscated

class PortoToggleListener(
    val fragment: TestOptionsFragment
) : ToggleListener {

    override fun onToggledOff() {
        fragment.onSwitchChanged("portoSwitchTag", false)
    }

    override fun onToggledOn() {
        fragment.onSwitchChanged("portoSwitchTag", true)
    }
}
