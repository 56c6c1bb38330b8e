/*
 * Acts as the ViewBinder callback that ends the 3D flow. It marks the owner's registration
 * completed. It then shows a loading dialog while the owner's task is still running, or clears
 * flowActive otherwise.
 */
package obfuscated

import android.os.AsyncTask
import android.os.Bundle
import android.view.View

class ThreeDsFlowEndedListener(
    val owner: AddAccountListener
) : ViewBinder {

    override fun bindView(bundle: Bundle?, view: View?) {
        Logger2.debug(owner.logTag, "3D flow ended. Redirecting to dashboard")
        AddAccountListener.getRegistration(owner).completed = true
        val task = owner.task
        // A task that is pending or finished counts as not running, so flowActive is cleared.
        if (task != null && task.status == AsyncTask.Status.RUNNING) {
            owner.activity.showLoadingDialog()
        } else {
            owner.flowActive = false
        }
    }
}
