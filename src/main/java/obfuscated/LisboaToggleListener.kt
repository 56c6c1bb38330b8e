/*
 * Forwards the Lisboa switch's on and off toggles to TestOptionsFragment.onSwitchChanged under its
 * tag.
 */
package obfuscated

class LisboaToggleListener(
    val fragment: TestOptionsFragment
) : ToggleListener {

    override fun onToggledOff() {
        fragment.onSwitchChanged("lisboaSwitchTag", false)
    }

    override fun onToggledOn() {
        fragment.onSwitchChanged("lisboaSwitchTag", true)
    }
}
