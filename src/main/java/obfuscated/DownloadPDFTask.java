/*
 * doInBackground asks the target infrastructure for this account's statements, passing only this
 * statement's id, and Base64-decodes the Statement field into the PDF bytes. Every failure returns
 * null after setting errorMessage, the one piece of state the two steps share. onPostExecute then
 * passes the bytes to showPdf, or the stored message to showError.
 */
package obfuscated;

import android.util.Base64;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Downloads one account statement as a PDF (getAccountStatements with the statement's id; the
 * answer carries the document Base64 encoded) and hands the bytes, or the error, to the listener.
 */
public class DownloadPDFTask extends BankingAsyncTask<Void, Void, byte[]> {
    private static final String TAG = "DownloadPDFTask";

    /** Receives the downloaded statement. */
    public interface DownloadPDFTaskListener {
        void showPdf(byte[] pdfFileBytes);

        void showError(String message);
    }

    public final Account account;
    public final Statement statement;
    public final DownloadPDFTaskListener listener;
    public String errorMessage;

    public DownloadPDFTask(SlidingMenusActivity activity, Account account, Statement statement, DownloadPDFTaskListener listener) {
        super(activity, true, TAG);
        this.account = account;
        this.statement = statement;
        this.listener = listener;
    }

    @Override
    public byte[] doInBackground(Void... params) {
        AccountStatementResponse response = null;
        try {
            response = activity.getApplicationManager().getTargetInfrastructure().getAccountStatements(activity,
                    account.getAccountSequence(), account.getNumber(), account.getProductCode(), account.getBranch(),
                    account.getCurrency(), new String[] { statement.getStatementId() });
        } catch (Exception e) {
            Logger2.error(TAG, "doInBackground error getting the statement from the server", e);
            errorMessage = activity.getString(R.string.accountsConnectionErrorText);
            // A thrown exception is reported with the connection error text. A server answer that
            // arrived but was negative gets a different message below.
            return null;
        }
        if (response == null || !Utils.isFlagEnabled(response)) {
            // A missing or not-enabled answer uses the server's message through
            // Utils.getErrorMessage, with the accounts generic text as fallback.
            errorMessage = Utils.getErrorMessage(response, activity.getString(R.string.accountsGenericErrorText));
            return null;
        }
        String document = (String) response.fields.get("Statement");
        // An answer that succeeded but holds a null or empty Statement is shown as a generic error
        // rather than an empty PDF.
        if (StringUtils.isNullOrEmpty(document)) {
            errorMessage = activity.getString(R.string.accountsGenericErrorText);
            return null;
        }
        try {
            return Base64.decode(document, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Base64.decode throws IllegalArgumentException on malformed input, so a corrupted
            // document ends in the generic error.
            Logger2.error(TAG, "doInBackground statement is not valid Base64", e);
            errorMessage = activity.getString(R.string.accountsGenericErrorText);
            return null;
        }
    }

    @Override
    public void onPostExecute(byte[] pdfFileBytes) {
        super.onPostExecute(pdfFileBytes);
        // Null always means failure, because every path in doInBackground that returns null has
        // set errorMessage first.
        if (pdfFileBytes != null) {
            listener.showPdf(pdfFileBytes);
        } else {
            listener.showError(errorMessage);
        }
    }
}
