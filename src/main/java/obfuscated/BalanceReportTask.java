/*
 * Fetches the balance report on a background thread and delivers the decoded bytes or an error
 * message on the main thread. doInBackground stores the server answer in the response field, and
 * onPostExecute reads that field when the result is null. A null result stands for every failure:
 * no answer, empty content or an exception.
 */
package obfuscated;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Fetches the premium client's balance report (getBalanceReport, a Base64 PDF in "Conteudo") and
 * hands it, or an error message, to the listener.
 */
public class BalanceReportTask extends BankingAsyncTask<Void, Void, byte[]> {
    public final TemplateTaskListener listener;
    /** The answer, kept to pick the error message. */
    public GetReportResponse response;

    public BalanceReportTask(SlidingMenusActivity activity, TemplateTaskListener listener) {
        super(activity, true, "BankingAsyncTask");
        this.listener = listener;
    }

    @Override
    public byte[] doInBackground(Void... params) {
        try {
            response = activity.getApplicationManager().getTargetInfrastructure().getBalanceReport(activity);
            // A missing response or empty content falls through to the null return, which is the
            // same outcome as an exception.
            if (response != null && !StringUtils.isNullOrEmpty(response.getContent())) {
                return Base64Codec.decode(response.getContent());
            }
        } catch (Exception e) {
            // Exceptions from the call or from Base64 decoding are logged and not rethrown. If
            // decoding failed, response is still set, so its message can be shown.
            Logger2.log("BalanceReportTask", "doInBackground -> Could not download or parse the report", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(byte[] file) {
        super.onPostExecute(file);
        if (file != null) {
            listener.onDocumentDownloaded(activity.getString(R.string.applauseKitLandingPageBalanceReport),
                    activity.getString(R.string.applauseKitLandingPageBalanceReportPdf), file);
        } else {
            // Uses the server's message when there is one. Otherwise, for example after the call
            // itself threw and response stayed null, it falls back to the generic error text.
            String message = response != null && !StringUtils.isNullOrEmpty(response.getMessage())
                    ? response.getMessage() : activity.getString(R.string.operationGenericError);
            listener.onDownloadError(message);
        }
    }
}
