/*
 * Lists an account's statements from the past year and opens a chosen one as a PDF. shouldGetData
 * binds the views and the row-click handler, and loadData fills the statements field from the
 * network or the cache. updateUI then builds the adapter from only the titled statements. A row
 * click stores selectedStatement and starts a DownloadPDFTask, whose showPdf callback writes the
 * bytes under the account directory and opens a PdfViewFragment. The account moves through
 * arguments and saved state under the "account" key.
 */
package obfuscated;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class AccountStatementsFragment extends BaseDataFragment implements DownloadPDFTask.DownloadPDFTaskListener {

    public View emptyView;
    public ListView listView;
    public AccountStatementsAdapter adapter;
    public Account account;
    public DownloadPDFTask pdfTask;
    /**
     * Written by loadData and read by updateUI; it is null when an online request returns null
     * without throwing.
     */
    public AccountStatementsResponse statements;
    /**
     * Set by a row click and read by loadPdf and showPdf, which names the file and title after it,
     * so it must stay the same statement until the download callback runs.
     */
    public Statement selectedStatement;

    @Override
    public String getFragmentTag() {
        return "AccountStatementsFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_listview;
    }

    @Override
    public void saveState(Bundle out) {
        // Only the account is saved; statements are not part of the saved state.
        out.putSerializable("account", this.account);
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getSerializable("account") != null;
    }

    @Override
    public void restoreArguments(Bundle extras) {
        // When extras is null, the account keeps whatever value it already had.
        if (extras != null) {
            this.account = (Account) extras.getSerializable("account");
        }
        super.restoreArguments(extras);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // Unlike restoreArguments this has no null check, so savedInstanceState must be non-null.
        this.account = (Account) savedInstanceState.getSerializable("account");
    }

    // region Update UI

    @Override
    public boolean shouldGetData(View rootView) {
        // Binds the empty view and list, removes dividers and padding, and installs the click
        // handler; it returns true on every call.
        Logger2.d("AccountStatementsFragment", "createUI starting");
        this.emptyView = rootView.findViewById(R.id.ListViewEmptyView);
        this.listView = rootView.findViewById(R.id.ListView);
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);
        this.listView.setPadding(0, 0, 0, 0);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger2.aTag("AccountStatementsFragment", "statement item click, start getting pdf");
                // The item comes from the adapter, so the position indexes the filtered list, not
                // the raw response array.
                selectedStatement = (Statement) adapter.getItem(position);
                loadPdf();
            }
        });
        return true;
    }

    @Override
    public void updateUI(String message) {
        Logger2.d("AccountStatementsFragment", "updateUI starting");
        SlidingMenusActivity activity = getSlidingActivity();
        // A null response or an empty statement array shows the empty view and hides the list.
        if (this.statements != null && !Utils.isArrayEmpty(this.statements.getStatements())) {
            // Filter only statements with title
            List<Statement> filteredStatements = new ArrayList<>(
                    Arrays.asList(this.statements.getStatements()));
            // The copy into an ArrayList is needed because the list from Arrays.asList is
            // fixed-size and its remove would throw. Walking from the end lets remove(i) drop an
            // entry without shifting indexes still to visit; for titles [A, "", B], index 1 goes
            // and index 0 stays put.
            for (int i=filteredStatements.size()-1; i>=0; i--) {
                if (StringUtils.isNullOrEmpty(filteredStatements.get(i).getTitle())) {
                    filteredStatements.remove(i);
                }
            }
            this.emptyView.setVisibility(View.GONE);
            this.adapter = new AccountStatementsAdapter(activity, filteredStatements);
            this.listView.setAdapter(this.adapter);
        }
        else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }
        super.updateUI(message);
    }

    // endregion

    // region BaseDataFragment

    @Override
    public String loadData() {
        // Returns an error message or null, and leaves the loaded statements in the field for
        // updateUI.
        ApplicationManager appManager = this.getSlidingActivity().getApplicationManager();
        // A request is sent only when the infrastructure is online and no cache key exists for the
        // "CurrentAccountsStatementsCache" prefix with the account id. In every other case the
        // statements stored for the account are read instead.
        String errorMessage = null;
        // Load data
        if (appManager.getTargetInfrastructure().online &&
                !appManager.getCacheManager().hasKey(GeneralUtils.newBuilder("CurrentAccountsStatementsCache").append(this.account.getId()).toString())) {
            try {
                // Get response
                Calendar calendar = Calendar.getInstance();
                // The same calendar gives both ends: "to" is taken at the current time, then the
                // calendar is moved back one year for "from".
                String to = StringUtils.formatDateWithOffset(calendar.getTime());
                calendar.add(Calendar.YEAR, -1);
                String from = StringUtils.formatDateWithOffset(calendar.getTime());
                this.statements = appManager.getTargetInfrastructure().getAccountStatementsList(getSlidingActivity(), this.account.getAccountSequence(),
                        this.account.getNumber(), this.account.getProductCode(), this.account.getBranch(), this.account.getCurrency(),
                        "SummaryStatement", from, to);
                // A response passing isFlagEnabled is stored with a request timestamp, and older
                // cached statements for the account are deleted. A non-null response failing it is
                // not stored and only produces an error message.
                if (this.statements != null && Utils.isFlagEnabled(this.statements)) {
                    String dateOfRequest = StringUtils.formatDate(Calendar.getInstance().getTime(), "yyyy/MM/dd HH:mm:ss");
                    appManager.getCacheManager().getCardTransactionsTable().setCurrentStatements(this.statements, dateOfRequest, this.account.getId());
                    Logger2.aTag("AccountStatementsFragment", "getAccountsData data has been refreshed, will delete old cached statements...");
                    AppUtils.deleteOldStatements(getSlidingActivity(), this.statements.getStatements(), this.account.getId());
                }
                // Get error message (if any)
                else if (this.statements != null && !Utils.isFlagEnabled(this.statements)) {
                    errorMessage = Utils.getErrorMessage(this.statements, getString(R.string.accountsCacheDataText));
                }
            } catch (Exception ex) {
                // Use latest data from cache
                this.statements = appManager.getCacheManager().getCardTransactionsTable().getCurrentStatements(this.account.getId());
                // On this path errorMessage stays null even though the request failed.
                Logger2.aTag("AccountStatementsFragment", "getData, error getting statements from cache", ex);
            }
        }
        else {
            this.statements = appManager.getCacheManager().getCardTransactionsTable().getCurrentStatements(this.account.getId());
        }
        return errorMessage;
    }

    @Override
    public void showError(String message) {
        this.getSlidingActivity().showAlert(null, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a task still running is cancelled, and true allows it to be interrupted.
        if (this.pdfTask != null && this.pdfTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.pdfTask.cancel(true);
        }
    }

    // endregion

    // region DownloadPDFTask.DownloadPDFTaskListener

    public final void loadPdf() {
        Logger2.aTag("AccountStatementsFragment", "onStatementClicked-ok-callback getting PDF asynchronously");
        // Each click creates a new task and overwrites pdfTask, so onDestroy can only cancel the
        // latest one.
        this.pdfTask = new DownloadPDFTask(this.getSlidingActivity(), this.account, this.selectedStatement, this);
        this.pdfTask.execute();
    }

    @Override
    public void showPdf(byte[] pdfFileBytes) {
        File dir = AppUtils.getAccountDirectory((Context) this.getSlidingActivity(), this.account.getId());
        // The file name is the trimmed title plus ".pdf"; a title " Summary A " becomes "Summary
        // A.pdf", while the screen title keeps the untrimmed text.
        File file = new File(dir, this.selectedStatement.getTitle().trim() + ".pdf");
        FragmentNavigator navigator = this.getSlidingActivity().getFragmentNavigator();
        String title = this.selectedStatement.getTitle();
        PdfViewFragment fragment = new PdfViewFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("ShowStorageWarning", true);
        arguments.putBoolean("ShowShareButton", true);
        // The file is only offered for sharing when it could be written
        if (isInsideDirectory(dir, file) && AppUtils.saveBytesToFile(pdfFileBytes, file, "PdfViewFragment")) {
            arguments.putSerializable("SharingFile", file);
        }
        arguments.putString("Title", title);
        fragment.setArguments(arguments);
        navigator.addContentFragmentHidingOld(fragment);
    }

    /**
     * Both paths are resolved canonically so ".." segments in a title are accounted for. The
     * separator is appended so that a sibling such as /d/acct10 does not match base /d/acct1. For
     * example, title "../x" resolves to /d/x, which does not start with /d/acct1/, so the result
     * is false. Any IOException also returns false.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // endregion
}
