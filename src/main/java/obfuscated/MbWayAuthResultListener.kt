/*
 * Handles the MB WAY SDK's reply to a request to reject strong authentication. The progress dialog
 * is dismissed and the flow notified before the code is parsed. On success the registration is
 * marked completed, the authentication dialog is shown and a null error is reported. Any other
 * code reports code and message together, signals the rejection, and passes the code to the flow's
 * error handling.
 */
package obfuscated

import sibs.intra.sw.mbwaysdk.api.MBWAYSDKRejectStrongAuthenticationListener

class MbWayAuthResultListener(
    val flow: AddAccountListener,
    val inter: MbWayRegistration
) : MBWAYSDKRejectStrongAuthenticationListener {

    override fun onResult(code: String?, message: String?) {
        flow.activity.dismissProgressDialog()
        AddAccountListener.onResultReceived(flow)

        // Both branches send these credentials, which carry only CredentialType None.
        val emptyCreds = SecurityCredentials().apply {
            fields["CredentialType"] = "None"
        }

        val parsed = MbWayResultParser.instance.parse(code)

        if (parsed == ResultCode.SUCESS) {
            Logger2.debug(flow.logTag, "MBWaySDK: MBWAYQRCodeManager.requestStrongAuthenticationWithoutPopup - autenticaçao iniciada")
            Logger2.debug(flow.logTag, "requestStrongAuthenticationWithoutPopup result SUCESSO %s %s", code, message)
            flow.activity.dismissAllPopUps()
            inter.completed = true
            flow.onAuthenticationStarted()
            flow.activity.showAlertDialog(AddAccountListener.buildAuthenticationDialog(flow))
            // The null first argument is what separates this success report from the error report
            // below.
            flow.sendAuthenticationResult(null, inter, emptyCreds, false)
        } else {
            Logger2.debug(flow.logTag, "MBWaySDK: MBWAYQRCodeManager.requestStrongAuthenticationWithoutPopup - autenticaçao cancelada")
            Logger2.debug(flow.logTag, "requestStrongAuthenticationWithoutPopup result ERRO %s %s", code, message)
            // Code and message are joined into one error string for the report.
            flow.sendAuthenticationResult(GeneralUtils.concat(code, message), inter, emptyCreds, false)
            AddAccountListener.onAuthenticationRejected(flow)
            flow.handleErrorCode(code)
        }
    }
}
