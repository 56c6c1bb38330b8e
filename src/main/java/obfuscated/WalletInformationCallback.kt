/*
 * On success, records the wallet information as the manager's active screen and continues the flow
 * with it. On error, shows the message in an alert and goes no further.
 */
package obfuscated

class WalletInformationCallback(
    val flow: AddAccountListener,
    val inter: MbWayRegistration
) : ResultCallback2<WalletInformationInfo> {

    override fun onSuccess(walletInformation: WalletInformationInfo) {
        val manager = flow.activity.applicationManager
        manager.setActiveScreen(walletInformation)
        flow.continueWithWallet(walletInformation, flow.activity, inter)
    }

    override fun onError(errorMessage: String) {
        flow.activity.showAlert(null, errorMessage)
    }
}
