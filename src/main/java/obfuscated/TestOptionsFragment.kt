/*
 * Shows a testing-options screen with Lisboa, Porto and log switches, a disclaimer and a logout
 * button. shouldGetData binds the views and shows the header. Each switch reports through its
 * toggle listener to onSwitchChanged, which stores the setting, keeps the two city switches
 * mutually exclusive, and refreshes the button and header through setLogoutEnabled. The loggedIn
 * field marks that the city selection changed, and isRetainable then logs out or resets the
 * infrastructure and restarts. Hostname 1 stands for Lisboa, 2 for Porto and 0 for neither, both
 * when reading and when writing settings.
 */
package obfuscated

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import pt.millennium.corpApp.R
import wit.android.bcpBankingApp.core.ApplicationManager
import wit.android.bcpBankingApp.ui.views.BankingSwitch

open class TestOptionsFragment : BaseDataFragment() {

    lateinit var logoutButton: Button
    lateinit var disclaimer: TextView
    lateinit var mLisboaSw: BankingSwitch
    lateinit var mPortoSw: BankingSwitch
    lateinit var mLogSw: BankingSwitch
    var loggedIn: Boolean = false

    companion object Factory {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun create(): TestOptionsFragment {
            val fragment = TestOptionsFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    // --- Section A: isRetainable() ---

    override fun isRetainable(): Boolean {
        val manager = ApplicationManager.instance
        // Acts only after a city change. It resets the target infrastructure and restarts the app,
        // or logs out if the manager is logged in; it returns true either way.
        if (loggedIn) {
            if (manager.isLoggedIn) {
                logout()
            } else {
                // A new CommsManager built from the default infrastructure string is installed
                // before the restart.
                manager.setTargetInfrastructure(
                    CommsManager(
                        manager.overrideKey,
                        getString(R.string.csiDefaultTargetInfrastructure),
                        manager
                    )
                )
                Utils.restartApp(this.slidingActivity)
            }
            // True is returned even in the logout branch, where logout only opens a confirmation
            // dialog.
            return true
        }
        return false
    }

    // --- Section B: showHeader() ---

    override fun showHeader() {
        val activity = this.slidingActivity
        val manager = activity.applicationManager
        // When unlocked, a public-area header shows this screen's title and a back button, with no
        // help or configs buttons; otherwise the base header is used.
        if (manager.unlocked) {
            // The 4 only presizes the bundle for its four entries.
            val bundle = Bundle(4).apply {
                putString("title", getHeaderTitle())
                putBoolean("displayHelp", false)
                putBoolean("showBackButton", true)
                putBoolean("showConfigsButton", false)
            }
            navigator.showFragment("PublicAreaHeaderFragment", bundle)
        } else {
            super.showHeader()
        }
    }

    // --- Section C: logout() ---

    fun logout() {
        val manager = ApplicationManager.instance
        // The infrastructure is reset before the confirmation appears, so the reset holds even if
        // the user answers no.
        manager.setTargetInfrastructure(
            CommsManager(
                manager.overrideKey,
                getString(R.string.csiDefaultTargetInfrastructure),
                manager
            )
        )
        Logger2.info("LoggedInHeaderFragment", "createUI-Logout-onClick perform logout")
        val activity = this.slidingActivity
        val listener = LogoutDialogListener(activity)
        // Only the yes option gets a listener; the no option is given null.
        activity.showAlertWithOptions(
            null,
            activity.getString(R.string.logout_confirm),
            activity.getString(R.string.yesOption),
            listener,
            activity.getString(R.string.noOption),
            null,
            null
        )
    }

    // --- Section D: setLogoutEnabled() ---

    fun setLogoutEnabled(enabled: Boolean) {
        // The click listener is replaced on every call, enabled or not; only the clickable and
        // enabled flags decide whether it fires.
        logoutButton.apply {
            isClickable = enabled
            isEnabled = enabled
            setOnClickListener(object : ActivityClickListener(slidingActivity) {
                override fun onClickAction() {
                    this@TestOptionsFragment.logout()
                }
            })
        }
        // The header is redrawn on every call; when loggedIn is set and the manager is locked, the
        // logged-in header fragment is also shown, flagged invisible.
        showHeader()
        if (loggedIn) {
            val activity = this.slidingActivity
            val manager = activity.applicationManager
            if (manager.isLocked) {
                val bundle = Bundle(1).apply { putBoolean("headerIsInvisible", true) }
                navigator.showFragment("LoggedInHeaderFragment", bundle)
            }
        }
    }

    // --- Section E: bindViews() ---

    fun bindViews(layout: View) {
        // Every lookup uses !!, so a layout lacking any of these ids throws NullPointerException
        // here.
        val view = layout.findViewById<View>(R.id.testOptionsBottomLayout)!!
        mLisboaSw = layout.findViewById(R.id.lisboa_enabled_switch)!!
        mPortoSw = layout.findViewById(R.id.porto_enabled_switch)!!
        mLogSw = layout.findViewById(R.id.log_enabled_switch)!!
        disclaimer = layout.findViewById(R.id.DisclaimerTextViewText)!!
        logoutButton = layout.findViewById(R.id.logout)!!

        mLisboaSw.toggleListener = LisboaToggleListener(this)
        mPortoSw.toggleListener = PortoToggleListener(this)
        mLogSw.toggleListener = LogToggleListener(this)

        val manager = ApplicationManager.instance
        // The bottom layout is visible only while the manager is locked.
        view.visibility = if (manager.isLocked) View.VISIBLE else View.GONE

        disclaimer.setText(R.string.testing_options_disclaimer)
        // The button starts disabled until setLogoutEnabled turns it on.
        logoutButton.isEnabled = false
        logoutButton.setText(R.string.testing_options_logout)

        // Initialize log switch state from settings
        val appManager = this.settingsStore
        // Only a true setting is applied; otherwise the switch keeps its layout default.
        if (appManager.isLogsEnabled) {
            mLogSw.checked = true
        }

        // Initialize Lisboa/Porto switch state from settings
        val appManager2 = this.settingsStore
        val infraValue = appManager2.hostname
        // Hostname 2 checks Porto and unchecks Lisboa; 0 or any other unknown value clears both.
        when (infraValue) {
            1 -> {
                mLisboaSw.checked = true
                mPortoSw.checked = false
            }
            2 -> {
                mLisboaSw.checked = false
                mPortoSw.checked = true
            }
            else -> {
                mLisboaSw.checked = false
                mPortoSw.checked = false
            }
        }
    }

    // --- Section F: overrides ---

    override fun getHeaderTitle(): String = getString(R.string.testing_options_title)

    override fun getFragmentTag(): String = "TestOptionsFragment"

    override fun getLayoutId(): Int = R.layout.screen_test_options

    /**
     * No saved data is reported and the two state hooks below are empty, so nothing is kept
     * through them.
     */
    override fun hasSavedData(bundle: Bundle?): Boolean = false

    override fun saveState(bundle: Bundle?) {
    }

    override fun restoreInstanceState(bundle: Bundle?) {
    }

    /**
     * Views are bound before showHeader runs, since the header path may use the logout button; the
     * result is always false.
     */
    override fun shouldGetData(layout: View): Boolean {
        this.bindViews(layout)
        showHeader()
        return false
    }

    /**
     * Handles one switch change, then runs a shared check for both city switches being off.
     */
    fun onSwitchChanged(buttonTag: String, enabled: Boolean) {
        when (buttonTag) {
            "logSwitchTag" -> {
                // Capture log enabled state and set key/value in settings
                val appManager1 = this.settingsStore
                // The flag is stored as the text "true" or "false", and the logout button follows
                // the log switch.
                appManager1.addOrUpdateKeyValue("logsEnabled", enabled.toString(), false)
                setLogoutEnabled(enabled)
            }
            "lisboaSwitchTag" -> {
                // Turning a city off does nothing in its own branch; the check at the end of the
                // method covers it.
                if (enabled) {
                    val appManager2 = this.settingsStore
                    // Reselecting the city already stored is ignored, leaving loggedIn and the
                    // other switch untouched.
                    if (appManager2.hostname != 1) {
                        val appManager3 = this.settingsStore
                        appManager3.setHostname(1)
                        // Unchecking the other city keeps at most one city checked.
                        mPortoSw.checked = false
                        loggedIn = enabled
                        setLogoutEnabled(enabled)
                    }
                }
            }
            "portoSwitchTag" -> {
                if (enabled) {
                    val appManager2 = this.settingsStore
                    if (appManager2.hostname != 2) {
                        val appManager3 = this.settingsStore
                        appManager3.setHostname(2)
                        mLisboaSw.checked = false
                        loggedIn = enabled
                        setLogoutEnabled(enabled)
                    }
                }
            }
        }
        // Runs after every branch, the log branch included. With both cities off, hostname becomes
        // 0 and loggedIn is set, so isRetainable will act. For example, unchecking Lisboa while
        // Porto is off stores 0.
        if (!mLisboaSw.isChecked && !mPortoSw.isChecked) {
            val appManager1 = this.settingsStore
            appManager1.setHostname(0)
            loggedIn = true
            setLogoutEnabled(loggedIn)
        }
    }
}
