package obfuscated

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import pt.millennium.corpApp.R

import wit.android.bcpBankingApp.core.ApplicationManager
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity

/**
 * Confirmation screen for a pending 3D Secure authentication. It shows the pending amount,
 * currency and merchant, answers credential field lookups from pendingDetails, and passes
 * validated credentials to the callback stored by newInstance.
 */
class Secure3DConfirmationFragment : PaymentBaseFragment(), CredentialResolver {
    private var layoutView: View? = null
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    private var operationNameView: TextView? = null
    private var currencyView: TextView? = null
    private var amountView: TextView? = null
    var contentReadyCallback: ContentReadyCallback? = null
    override fun getLayoutId(): Int {
        return R.layout.screen_secure_3d_safety_confirmation
    }
    var pendingDetails: Pending3DSecureAuthenticationDetails? = null
    private var mActivity: SlidingMenusActivity? = null

    /**
     * The views must already be bound, since they are dereferenced with !!. With no pendingDetails
     * nothing changes.
     */
    private fun updateTransactionDetails() {
        if (null != pendingDetails) {
            val txAmountString = StringUtils.formatAmountTwoDecimals(pendingDetails!!.amount!!)
            // A zero amount leaves the amount and currency views as they are. The merchant name
            // below is still written.
            if (txAmountString != "0,00") {
                amountView!!.text = txAmountString
                val currency = pendingDetails?.currency ?: ""
                currencyView!!.text = currency
            }
            val merchantName = pendingDetails?.departmentName ?: ""
            operationNameView!!.text = merchantName
        }
    }

    override fun shouldGetData(layout: View): Boolean {
        layoutView = layout
        // The id is kept as a string and parsed back to Int for every config lookup.
        TRANSACTION_ID = getResources().getInteger(R.integer.secure3dTransID).toString()
        SUBTRANSACTION_ID = getResources().getInteger(R.integer.secure3dSubTransID)
        mActivity = getActivity() as SlidingMenusActivity
        currency = getString(R.string.defaultCurrency)
        val transactionDescription = ApplicationManager.getInstance().cacheManager!!.transConfigDescsTable.findConfig(TRANSACTION_ID!!.toInt(), SUBTRANSACTION_ID)
        val xmlClass = transactionDescription.boxElements
        // The credential matches come from the configured box elements, with this fragment
        // resolving their field values through getFieldValue.
        credentialMatches = Utils.buildCredentialMatches(xmlClass, this)
        loadTransactionConfig(TRANSACTION_ID!!.toInt(), SUBTRANSACTION_ID)
        bindLayout(layoutView!!)
        confirmButton = layoutView!!.findViewById<View>(R.id.btConfirmAuthentication) as Button?
        cancelButton = layoutView!!.findViewById<View>(R.id.btCancelAuthentication) as Button
        currencyView = layoutView!!.findViewById<View>(R.id.txtCurrency) as TextView
        amountView = layoutView!!.findViewById<View>(R.id.txtOperationAmount) as TextView
        operationNameView = layoutView!!.findViewById<View>(R.id.txtOperationName) as TextView
        // This runs only after the findViewById calls above, because updateTransactionDetails
        // needs those views.
        updateTransactionDetails()
        cancelButton!!.setOnClickListener(
                CancelClickListener(getActivity() as SlidingMenusActivity, this))
        // The confirm button's cast allows null, so it is reached with ?. here.
        confirmButton?.setBackgroundResource(R.drawable.bg_selector_millennium)
        return true
    }

    override fun onReady() {
        super.onReady()
        setCurrencyLabel(currency, 1, "")
    }

    protected override fun hasSavedData(bundle: Bundle?): Boolean {
        return false
    }

    protected override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun showHeader(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Labels are matched against the resource ids ignoring case. An unknown label, or no
     * pendingDetails, gives "".
     */
    override fun getFieldValue(s: String?): String {
        if (null != pendingDetails) {
            if (getString(R.string.transactionDataAmountLabelId).equals(s, true)) {
                return pendingDetails!!.amount.toString()
            } else if (getString(R.string.transactionDataCurrencyLabelId).equals(s, true)) {
                return pendingDetails!!.currency
            } else if (getString(R.string.transactionDataMerchantName).equals(s, true)) {
                return pendingDetails!!.departmentName
            }
        }
        return ""
    }

    override fun updateUI(s: String?) {
        super.updateUI(s)
        updateTransactionDetails()
    }

    override fun loadData(): String? {
        // The reload needs both ids, which shouldGetData sets. Before that it does nothing.
        if (!TextUtils.isEmpty(TRANSACTION_ID) && SUBTRANSACTION_ID != null) {
            loadTransactionConfig(TRANSACTION_ID!!.toInt(), SUBTRANSACTION_ID)
        }
        return null
    }

    protected override fun getTag(): String {
        return TAG
    }

    // CredentialResolver methods.
    override fun createCredentialsFragment(credentialsArray: Array<String>?, credentialsType: String, dstFragmentTag: String): BaseFragment {
        val fragment = CredentialsScreen()
        CredentialsFragment.initArguments(fragment, credentialsArray, credentialsType, dstFragmentTag, null, null, null)
        return fragment
    }

    override fun executeOperation(operationID: String?, securityCredentials: SecurityCredentials) {
        Logger2.debug(TAG, "executeOperation")
        (Secure3DConfirmationFragment.validateCredentialsCallback as AddAccountListener).onCredentialsValidated(securityCredentials)
        mActivity!!.dismissCustomPopUp()
    }

    override fun getSubmitButton(layoutView: View?): Button? {
        return confirmButton
    }

    override fun showContentError(message: String) {
        contentReadyCallback!!.onContentError(message)
    }

    protected override fun restoreArguments(savedInstanceState: Bundle?) {
        super.restoreArguments(savedInstanceState)
        if (savedInstanceState != null) {
            // This reads the same "pendingOperation" key that newInstance writes.
            pendingDetails = savedInstanceState.getSerializable("pendingOperation") as Pending3DSecureAuthenticationDetails
        }
    }

    override fun contentReadyRunnable(): Runnable? {
        return Runnable { contentReadyCallback?.onContentReady() }
    }

    /**
     * Cancel closes the popup, then returns to the transaction details only when pendingDetails is
     * set.
     */
    private class CancelClickListener(private val mActivity: SlidingMenusActivity, private val fragment: Secure3DConfirmationFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            mActivity.dismissCustomPopUp()
            if (null != fragment.pendingDetails) {
                fragment.parentActivity!!.navigationState.showTransactionDetails(mActivity, fragment.pendingDetails)
            }
        }

    }

    companion object {
        private val TAG: String = Secure3DConfirmationFragment::class.java.getSimpleName()
        /**
         * This is shared by every instance, so the latest newInstance call wins. Reading it before
         * any newInstance throws UninitializedPropertyAccessException.
         */
        lateinit var validateCredentialsCallback: ParserMarker
        /**
         * This builds the fragment with the pending details as a serializable argument and stores
         * the callback in the companion object.
         */
        fun newInstance(pending3DSecureAuthenticationDetails: Pending3DSecureAuthenticationDetails, callback: ParserMarker): Secure3DConfirmationFragment {
            val fragment = Secure3DConfirmationFragment()
            val args = Bundle()
            args.putSerializable("pendingOperation", pending3DSecureAuthenticationDetails)
            validateCredentialsCallback = callback
            fragment.setArguments(args)
            return fragment
        }
    }
}
