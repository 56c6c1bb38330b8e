package obfuscated;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import java.util.Date;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The 3-D Secure confirmation of e-commerce card purchases (SlidingMenusActivity.navigationState).
 * A purchase from the client info (AccountsFragment) first fetches the wallet information
 * (GetDebitAuthorizationTask), then shows its popup with a countdown to the purchase's deadline
 * (AuthTimeoutTimer). Authorising asks for the credentials (Custom3DSecureDialog with
 * Secure3DConfirmationFragment) and sends the purchase execution accepted (Purchase3DSecureTask);
 * rejecting goes through the MB WAY SDK (ThreeDsRejectDialogListener, MbWayAuthResultListener) and
 * sends it refused. When the countdown ends first, the popup closes and the flow ends.
 */
public class AddAccountListener implements CountdownAnimator.CountdownCallback, ParserMarker {
    public final String logTag = "Secure3DFlow";
    public final SlidingMenusActivity activity;
    /** The purchase whose flow runs, or null before the first one. */
    public MbWayRegistration pendingRegistration;
    /** True from a purchase's popup until its countdown stops or its decision was answered. */
    public boolean busy;
    /** True while the flow of a purchase runs, from its popup to its end. */
    public boolean flowActive;
    /** True while the purchase popup shows (not the reject confirmation). */
    public boolean popUpVisible;
    /** Set after a purchase execution when the activity's window no longer takes input. */
    public boolean disabled;
    /** The countdown's full length in ms: the deadline less the time the popup first showed. */
    public Long timerStartTime;
    /** The countdown of the popup that shows, or null. */
    public CountdownAnimator countdownAnimator;
    /** The wallet-information or purchase-execution task of the flow, or null. */
    public AsyncTask task;

    public AddAccountListener(SlidingMenusActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts the flow of the purchase unless a flow or its task runs, or the purchase was already
     * decided: the wallet information is fetched first (continueWithWallet).
     */
    public void navigateTo(MbWayRegistration purchase) {
        if (purchase == null || purchase.completed || flowActive
                || (task != null && task.getStatus() != AsyncTask.Status.FINISHED)) {
            Logger2.debug(logTag, "navigateTo nothing to start purchase=%s flowActive=%s", purchase, flowActive);
            return;
        }
        Logger2.debug(logTag, "navigateTo pending purchase of %s", purchase.getStoreName());
        pendingRegistration = purchase;
        task = activity.executeTrackedOnDestroy(new GetDebitAuthorizationTask(activity,
                new WalletInformationCallback(this, purchase)));
    }

    /**
     * The wallet information arrived: the purchase's popup shows with its countdown.
     */
    public void continueWithWallet(WalletInformationInfo walletInformation, SlidingMenusActivity activity,
                                   MbWayRegistration purchase) {
        Logger2.debug(logTag, "continueWithWallet hasWallet=%s", walletInformation.hasWallet());
        flowActive = true;
        // The purchase's DateTime is its deadline; the popup closes at once when it cannot be read.
        Date deadline = null;
        try {
            deadline = StringUtils.parseDateTime(purchase.getDateTime());
        } catch (Exception e) {
            Logger2.warn(logTag, "continueWithWallet unreadable DateTime %s", purchase.getDateTime());
        }
        timerStartTime = deadline == null ? 0L : deadline.getTime() - SecureDateTime.getInstance().getCurrentTime();
        showOperationPopUp(activity, purchase);
    }

    /** The purchase popup: authorise (credentials) or reject (confirmation first). */
    private void showOperationPopUp(final SlidingMenusActivity activity, final MbWayRegistration purchase) {
        busy = true;
        popUpVisible = true;
        ViewBinder authorizeListener = new ViewBinder() {
            @Override
            public void bindView(android.os.Bundle bundle, View view) {
                popUpVisible = false;
                activity.show3DSecureDialog(purchase, AddAccountListener.this);
            }
        };
        activity.show3DSecureOperationPopUp(activity.getString(R.string.secure_3d_operation_title), "",
                activity.getString(R.string.secure_3d_option_authorize), authorizeListener,
                activity.getString(R.string.secure_3d_option_reject),
                new ThreeDsRejectDialogListener(this, purchase, activity), purchase, this);
    }

    /**
     * Back from the reject confirmation: the purchase popup shows again, its countdown going on
     * toward the same deadline.
     */
    public void resumeAuthentication(SlidingMenusActivity activity, MbWayRegistration registration) {
        if (registration == null) {
            return;
        }
        stopAuthentication();
        showOperationPopUp(activity, registration);
    }

    /** Cancel on the credentials screen: back to the purchase popup. */
    public void showTransactionDetails(SlidingMenusActivity activity, MbWayRegistration purchase) {
        resumeAuthentication(activity, purchase);
    }

    /** Stops the countdown of the popup. */
    public void stopAuthentication() {
        CountdownAnimator animator = countdownAnimator;
        if (animator != null && animator.timer != null) {
            animator.timer.cancel();
        }
        countdownAnimator = null;
        busy = false;
    }

    /** The dialog's OK after the flow's last popup. */
    public ViewBinder getFlowEndedListener() {
        return new ThreeDsFlowEndedListener(this);
    }

    /**
     * The credentials step failed: the countdown stops and the purchase stays undecided, so the
     * next check of the pending purchases shows it again.
     */
    public void finishOperation(SlidingMenusActivity activity, MbWayRegistration purchase) {
        Logger2.debug(logTag, "finishOperation purchase=%s", purchase);
        stopAuthentication();
        popUpVisible = false;
        flowActive = false;
    }

    /** The credentials were validated: the purchase is sent accepted. */
    public void onCredentialsValidated(SecurityCredentials credentials) {
        MbWayRegistration purchase = pendingRegistration;
        purchase.completed = true;
        onAuthenticationStarted();
        activity.showAlertDialog(buildAuthenticationDialog(this));
        sendAuthenticationResult(null, purchase, credentials, true);
    }

    /** The customer's decision is being sent: the countdown stops and the flow waits for it. */
    public void onAuthenticationStarted() {
        stopAuthentication();
        busy = true;
    }

    /**
     * Sends the decision on the purchase to the bank (execute3DSecurePurchaseExecution).
     *
     * @param errorDescription why the purchase could not be decided, or null
     * @param accept           whether the customer authorised the purchase
     */
    public void sendAuthenticationResult(String errorDescription, MbWayRegistration purchase,
                                         SecurityCredentials credentials, boolean accept) {
        ECommercePurchaseExecutionInput input = new ECommercePurchaseExecutionInput(null, credentials, accept,
                purchase, errorDescription);
        task = activity.executeTrackedOnDestroy(new Purchase3DSecureTask(activity, credentials, input,
                new PurchaseCallback(this, accept, errorDescription != null)));
    }

    /**
     * The MB WAY SDK could not reject the purchase: the code is shown to the customer, and the
     * flow ends when the popup closes.
     */
    public void handleErrorCode(String code) {
        Logger2.warn(logTag, "handleErrorCode code=%s", code);
        activity.show3DSecureAuthError(getFlowEndedListener());
    }

    /** The MB WAY SDK answered the reject request. */
    public static void onResultReceived(AddAccountListener flow) {
        flow.popUpVisible = false;
    }

    /** The rejection failed at the MB WAY SDK: the purchase is decided all the same. */
    public static void onAuthenticationRejected(AddAccountListener flow) {
        flow.stopAuthentication();
        if (flow.pendingRegistration != null) {
            flow.pendingRegistration.completed = true;
        }
    }

    /** The dialog that shows while the decision is sent. */
    public static AlertDialog buildAuthenticationDialog(AddAccountListener flow) {
        AlertDialog dialog = new AlertDialog.Builder(flow.activity).create();
        dialog.setMessage(flow.activity.getString(R.string.secure_3d_processing));
        dialog.setCancelable(false);
        return dialog;
    }

    public static MbWayRegistration getRegistration(AddAccountListener flow) {
        return flow.pendingRegistration;
    }

    /** The activity's window, whose state the flow follows after each execution. */
    public static View getController(AddAccountListener flow) {
        return flow.activity.getWindow().getDecorView();
    }

    /**
     * Result of the purchase execution: success or refusal popup, or the error; closing it ends
     * the flow.
     */
    public static class PurchaseCallback implements Purchase3DSecureTask.Callback {
        public final AddAccountListener instance;
        /** Whether the purchase was sent accepted. */
        public final boolean accepted;
        /** Whether the customer was already told of an error (handleErrorCode). */
        public final boolean errorShown;

        public PurchaseCallback(AddAccountListener instance, boolean accepted, boolean errorShown) {
            this.instance = instance;
            this.accepted = accepted;
            this.errorShown = errorShown;
        }

        public void onResult(Purchase3DSecureOutput output) {
            AddAccountListener flow = instance;
            SlidingMenusActivity activity = flow.activity;
            flow.busy = false;
            activity.dismissAlert();
            if (errorShown) {
                return;
            }
            if (Utils.hasFlagEnabled(output)) {
                if (accepted) {
                    activity.show3DSecureSuccess(flow.getFlowEndedListener());
                } else {
                    activity.show3DSecureRefuseSuccess(flow.getFlowEndedListener());
                }
            } else {
                activity.showPopUpWithCallback(null,
                        Utils.getErrorMessage(output, activity.getString(R.string.error_generic)), "error",
                        flow.getFlowEndedListener());
            }
        }
    }
}
