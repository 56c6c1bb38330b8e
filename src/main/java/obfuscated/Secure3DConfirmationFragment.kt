/*
 * Confirmation screen for a pending 3-D Secure authentication, shown inside a popup of
 * SlidingMenusActivity. newInstance puts the pending MbWayRegistration in the arguments under
 * "pendingOperation" and keeps the validation callback in a companion field, and restoreArguments
 * reads the registration back into pendingDetails. shouldGetData takes the transaction ids from
 * integer resources, builds credential matches that ask getDataForTransaction for field values,
 * binds the views and fills them from pendingDetails. On confirm, requestCredentials starts the
 * transfer, the credentials fragment is added over this screen, and executeOperation passes the
 * SecurityCredentials to the stored callback and closes the popup. Cancel closes the popup and
 * opens the transaction details.
 */
package obfuscated

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import pt.millennium.corpApp.R

import wit.android.bcpBankingApp.core.ApplicationManager
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity

class Secure3DConfirmationFragment : BaseDetailsFragment(), TransactionDataProvider {
    private var layoutView: View? = null
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    private var operationNameView: TextView? = null
    private var currencyView: TextView? = null
    private var amountView: TextView? = null
    /**
     * Must be set before onCredentialsTypeError runs, which dereferences it with !!; updateUI
     * calls showContent on it only when it is non-null.
     */
    var contentReadyCallback: CredentialsListener? = null
    override fun getLayoutId(): Int {
        return R.layout.screen_secure_3d_safety_confirmation
    }
    /**
     * When null, the views keep their layout text and getDataForTransaction returns "" for every
     * label.
     */
    var pendingDetails: MbWayRegistration? = null
    private var mActivity: SlidingMenusActivity? = null

    /**
     * The amount must be non-null whenever pendingDetails is set, because it is read with !!; the
     * three text views must already be bound.
     */
    private fun updateTransactionDetails() {
        if (null != pendingDetails) {
            val txAmountString = StringUtils.formatAmountTwoDecimals(pendingDetails!!.amount!!)
            // When the formatted amount is exactly "0,00", the amount and currency views keep
            // their current text, but the merchant name is still written.
            if (txAmountString != "0,00") {
                amountView!!.text = txAmountString
                val currency = pendingDetails?.currency ?: ""
                currencyView!!.text = currency
            }
            val merchantName = pendingDetails?.storeName ?: ""
            operationNameView!!.text = merchantName
        }
    }

    override fun shouldGetData(layout: View): Boolean {
        layoutView = layout
        // transactionId is stored as a string and turned back into an Int for the configuration
        // lookup and for loadGenericContent.
        transactionId = getResources().getInteger(R.integer.secure3dTransID).toString()
        subTransactionId = getResources().getInteger(R.integer.secure3dSubTransID)
        // Throws ClassCastException unless the host activity is a SlidingMenusActivity.
        mActivity = getActivity() as SlidingMenusActivity
        currency = getString(R.string.defaultCurrency)
        // Needs the cache manager to be loaded, because it is read with !!.
        val transactionDescription = ApplicationManager.instance.cacheManager!!.transConfigDescsTable.getTransactionConfiguration(transactionId!!.toInt(), subTransactionId)
        val xmlClass = transactionDescription.boxElements
        // The credential matches come from the configured box elements, with this fragment
        // resolving their field values through getDataForTransaction.
        transactionData = Utils.buildCredentialMatches(xmlClass, this)
        loadGenericContent(transactionId!!.toInt(), subTransactionId)
        super.shouldGetData(layoutView!!)
        confirmButton = layoutView!!.findViewById<View>(R.id.btConfirmAuthentication) as Button?
        cancelButton = layoutView!!.findViewById<View>(R.id.btCancelAuthentication) as Button
        currencyView = layoutView!!.findViewById<View>(R.id.txtCurrency) as TextView
        amountView = layoutView!!.findViewById<View>(R.id.txtOperationAmount) as TextView
        operationNameView = layoutView!!.findViewById<View>(R.id.txtOperationName) as TextView
        // Must run after the three text views are found above, or the !! reads inside it throw.
        updateTransactionDetails()
        // The listener holds the activity as it was when the layout was set up.
        cancelButton!!.setOnClickListener(
                CancelClickListener(getActivity() as SlidingMenusActivity, this))
        confirmButton?.setBackgroundResource(R.drawable.bg_selector_millennium)
        return true
    }

    override fun hasSavedData(bundle: Bundle?): Boolean {
        return false
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun showHeader() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Labels are compared without case against the string resources, so "AMOUNT" matches a
     * resource "amount"; a null or unknown label gives "".
     */
    override fun getDataForTransaction(s: String?): String {
        if (null != pendingDetails) {
            if (getString(R.string.transactionDataAmountLabelId).equals(s, true)) {
                return pendingDetails!!.amount.toString()
            } else if (getString(R.string.transactionDataCurrencyLabelId).equals(s, true)) {
                return pendingDetails!!.currency
            } else if (getString(R.string.transactionDataMerchantName).equals(s, true)) {
                return pendingDetails!!.storeName
            }
        }
        return ""
    }

    override fun updateUI(s: String?) {
        super.updateUI(s)
        updateTransactionDetails()
        // contentReadyRunnable always returns a runnable, so this call always runs; showContent
        // happens only if contentReadyCallback is set at that moment.
        contentReadyRunnable()?.run()
    }

    /**
     * Reloads the generic content only when transactionId is non-empty; it always returns null.
     */
    override fun loadData(): String? {
        if (!TextUtils.isEmpty(transactionId) && subTransactionId != null) {
            loadGenericContent(transactionId!!.toInt(), subTransactionId)
        }
        return null
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    // Credentials step methods.
    override fun createOperationFragment(credentialsArray: Array<String>?, credentialsType: String, dstFragmentTag: String): BaseDataFragment {
        val fragment = CredentialsFragment()
        // Configures the fragment created above in place; dstFragmentTag decides where the
        // credentials result is sent.
        CredentialsFragment.newInstanceWithArgs(fragment, credentialsArray, credentialsType, dstFragmentTag, null, null, null)
        return fragment
    }

    /**
     * Throws if newInstance was never called (the lateinit callback is unset) or if the callback
     * given there is not an AddAccountListener; the popup closes only after the callback returns.
     */
    override fun executeOperation(operationID: String?, securityCredentials: SecurityCredentials) {
        Logger2.debug(TAG, "executeOperation")
        (Secure3DConfirmationFragment.validateCredentialsCallback as AddAccountListener).onCredentialsValidated(securityCredentials)
        mActivity!!.dismissCustomPopUp()
    }

    override fun getConfirmButton(layoutView: View?): Button? {
        return confirmButton
    }

    /**
     * Confirm starts the credentials step for the 3-D Secure transaction (step 1).
     */
    override fun requestCredentials() {
        super.requestCredentials()
        // currency was set in shouldGetData from the defaultCurrency string resource, not from
        // pendingDetails.
        startTransfer(currency, 1, correlationId)
    }

    /**
     * The credentials screen shows inside the dialog, over this one; its result comes back here
     * through the dialog (CredentialsFragment routes this tag through "SlidingMenusActivity").
     */
    override fun showFragment(fragment: BaseDataFragment) {
        // add keeps this fragment beneath the credentials screen, and the back stack entry lets a
        // back press remove only the credentials screen.
        parentFragmentManager.beginTransaction()
                .add(R.id.containerLt, fragment, fragment.getFragmentTag())
                .addToBackStack(fragment.getFragmentTag())
                .commit()
    }

    // The dialog closes after the credentials, so nothing is popped from the content stack.
    override fun isPopRequired(): Boolean {
        return false
    }

    override fun isReceiptEditable(): Boolean {
        return false
    }

    override fun canSendReceipt(): Boolean {
        return false
    }

    override fun onCredentialsTypeError(message: String?) {
        contentReadyCallback!!.onCredentialsError(message)
    }

    override fun restoreArguments(savedInstanceState: Bundle?) {
        super.restoreArguments(savedInstanceState)
        if (savedInstanceState != null) {
            // The bundle must contain a "pendingOperation" entry, because the cast to a non-null
            // MbWayRegistration throws on a missing value.
            pendingDetails = savedInstanceState.getSerializable("pendingOperation") as MbWayRegistration
        }
    }

    /**
     * A new Runnable is made on each call, and it reads contentReadyCallback when it runs, not
     * when it is created.
     */
    fun contentReadyRunnable(): Runnable? {
        return Runnable { contentReadyCallback?.showContent() }
    }

    /**
     * Closes the popup first, and then shows the transaction details only when there is a pending
     * operation.
     */
    private class CancelClickListener(private val mActivity: SlidingMenusActivity, private val fragment: Secure3DConfirmationFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            mActivity.dismissCustomPopUp()
            if (null != fragment.pendingDetails) {
                fragment.slidingActivity!!.navigationState.showTransactionDetails(mActivity, fragment.pendingDetails)
            }
        }

    }

    companion object {
        @JvmField val TAG: String = Secure3DConfirmationFragment::class.java.getSimpleName()
        /**
         * Shared by all instances: each newInstance call replaces it, so executeOperation uses the
         * callback from the most recent call.
         */
        lateinit var validateCredentialsCallback: ParserMarker
        fun newInstance(pending3DSecureAuthenticationDetails: MbWayRegistration, callback: ParserMarker): Secure3DConfirmationFragment {
            val fragment = Secure3DConfirmationFragment()
            val args = Bundle()
            args.putSerializable("pendingOperation", pending3DSecureAuthenticationDetails)
            validateCredentialsCallback = callback
            fragment.setArguments(args)
            return fragment
        }
    }
}
