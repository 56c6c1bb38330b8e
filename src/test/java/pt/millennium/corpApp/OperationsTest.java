package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;

import java.util.Calendar;
import java.util.Date;
import java.util.function.Supplier;

import obfuscated.LeftMenuFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The customer's operations from the logged-in area: the timeline of the operations the bank
 * holds, filtered by date, and by account and status (a payment made in the app among them); a pending operation authorized with the credential the bank asks for
 * (full password, or password digits where a wrong answer is refused, an SMS code the bank sends,
 * or the code of the customer's token) and its proof e-mailed; several signed at once (the login gives the menu
 * their count), after which the day message gives the menu the count of those left.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class OperationsTest {

    @Test
    public void theTimelineShowsTheOperationsOfTheDatesChosen() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            // One operation inside a ten-day window and one forty days back, so the date filter
            // has to drop exactly the older one.
            server.bank().addOperation(ana, daysAgo(2), "Transfer", "Renda Dezembro", account, "650.00", "Executed");
            server.bank().addOperation(ana, daysAgo(40), "Payment", "Fatura Agua", account, "31.20", "Executed");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View timeline = openMenu(main, R.string.operationsHistory);
            shows(main, "Renda Dezembro");
            shows(main, "Fatura Agua");

            click(timeline.findViewById(R.id.operationsTopFilterButton));
            click(shownIn(main, R.id.operationsFilterDateView));
            click(shownIn(main, R.id.OperationsFilterStartDate));
            // The start date is set ten days back and the end date is left at its default. The
            // range therefore keeps the 2-day-old transfer and excludes the 40-day-old payment.
            Calendar from = Calendar.getInstance();
            from.setTime(daysAgo(10));
            ((DatePicker) shownIn(main, R.id.OperationsFilterStartDatePicker)).updateDate(from.get(Calendar.YEAR),
                    from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
            click(shownIn(main, R.id.OperationsFilterEndDate));
            click(shownIn(main, R.id.operations_date_filter_search_btn));
            click(shownIn(main, R.id.rightMenuViewMain));
            // This wait is inverted: the supplier only yields non-null once 'Fatura Agua' has left
            // the screen, since waitFor polls until it gets a value.
            waitFor(() -> text(main).contains("Fatura Agua") ? null : main, () -> "not filtered:\n" + text(main));
            shows(main, "Renda Dezembro");
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPaymentMadeInTheAppShowsInTheTimelineFilteredByItsAccountAndStatus() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            Bank.Account savings = ana.addAccount("CurrentAccount", "000087654321", "Conta Poupanca", "EUR", "900.00");
            // Seeds the amount range 1.00 to 10000.00 in EUR for the state-payment transaction
            // ids, so the 120,00 payment made below falls inside it.
            server.bank().addTransactionConfiguration(PaymentsTest.R(R.integer.paymentsStateTransID),
                    PaymentsTest.R(R.integer.paymentsStateSubTransID), "1.00", "10000.00", "EUR");
            // Two operations that each fail one filter: the cancelled transfer is on the chosen
            // account but has the wrong status. The executed payment below has the right status
            // but is on the savings account. Only the new app payment passes both.
            server.bank().addOperation(ana, daysAgo(2), "Transfer", "Renda Antiga", account, "650.00", "Cancelled");
            server.bank().addOperation(ana, daysAgo(3), "Payment", "Fatura Agua", savings, "31.20", "Executed");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View state = openMenu(main, R.string.operationsPayGovernment);
            waitFor(() -> PaymentsTest.field(state, R.id.paymReference).isEnabled() ? true : null, "no payment form");
            PaymentsTest.pay(main, state, "123456789012345", "120,00");

            View timeline = openMenu(main, R.string.operationsHistory);
            // The app's own payment appears in the timeline under its reference, prefixed PAG.
            shows(main, "PAG 123456789012345");
            shows(main, "Renda Antiga");
            shows(main, "Fatura Agua");
            click(timeline.findViewById(R.id.operationsTopFilterButton));
            click(shownIn(main, R.id.operationsFilterAccountView));
            pick(main, "Conta Ordenado");
            click(shownIn(main, R.id.operationsFilterStatusView));
            pick(main, "Executed");
            click(shownIn(main, R.id.rightMenuViewMain));
            waitFor(() -> text(main).contains("PAG 123456789012345") && !text(main).contains("Renda Antiga")
                    && !text(main).contains("Fatura Agua") ? main : null, () -> "not filtered:\n" + text(main));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFilteredTimelineShowsEveryPageOfTheOperationsFound() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            // Five executed payments, one to five days old. With two a page they span three pages,
            // so the final check on 'Fatura 5', the oldest, depends on the filtered list loading
            // past its first page.
            for (int day = 1; day <= 5; day++) {
                server.bank().addOperation(ana, daysAgo(day), "Payment", "Fatura " + day, account, "10.00", "Executed");
            }
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            // the customer's display option: two operations a page
            wit.android.bcpBankingApp.core.ApplicationManager.instance.getCacheManager().getEncryptedKeysTable()
                    .addOrUpdateKeyValue("displayOptionsPageSize", "2", false);

            View view = openMenu(main, R.string.operationsHistory);
            shows(main, "Fatura 5");
            click(view.findViewById(R.id.operationsTopFilterButton));
            click(shownIn(main, R.id.operationsFilterStatusView));
            pick(main, "Executed");
            click(shownIn(main, R.id.rightMenuViewMain));
            // The timeline fragment is read from the content frame so that its task and paging
            // flag can be polled directly.
            obfuscated.OperationsTimelineFragment timeline = (obfuscated.OperationsTimelineFragment)
                    main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout);
            // Requiring both a FINISHED task and hasMorePages false means no further page request
            // is pending, so the text checked next reflects every page fetched.
            waitFor(() -> timeline.historyTask.getStatus() == android.os.AsyncTask.Status.FINISHED
                    && !timeline.hasMorePages ? main : null, "the timeline goes on loading");
            shows(main, "Fatura 5");
        } finally {
            server.stop();
        }
    }

    /** Picks the entry with that text in the filter shown, and applies it. */
    static void pick(SlidingMenusActivity main, String text) throws InterruptedException {
        android.view.ViewGroup entries = (android.view.ViewGroup) shownIn(main, R.id.operations_filter_view);
        // Every entry whose texts contain the given text is clicked, not only the first. The
        // search button then applies the selection.
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (AppStartTest.screen(entries.getChildAt(i), new StringBuilder()).toString().contains(text)) {
                click(entries.getChildAt(i));
            }
        }
        click(shownIn(main, R.id.operations_filter_search_btn));
    }

    @Test
    public void aPendingOperationIsAuthorizedAndItsProofSentByEmail() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            Bank.BankOperation pending = server.bank().addOperation(ana, daysAgo(1), "Transfer", "Pagamento Fornecedor",
                    account, "120.00", Bank.PENDING);
            // Gives the bank an address to send the proof to, which appears in the notification
            // asserted below.
            ana.email = "ana@example.pt";
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            authorize(main, "Pagamento Fornecedor");
            // The full password is the credential asked for by default; ButtonCenter submits it.
            RegistrationTest.type(shownIn(main, R.id.CredentialsFullPassword), "482915");
            click(shownIn(main, R.id.ButtonCenter));
            shows(main, "Pagamento Fornecedor: executed");
            // Checks the bank's own object, proving the authorization reached the server.
            assertEquals("Executed", pending.status);

            click(shownIn(main, R.id.transfSendReceipt));
            // Advances the main looper two seconds so the receipt menu, which may appear after a
            // delay, is in place before its row is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            click(row(main, main.getString(R.string.operationsDoneMenuItemEmailMe)));
            // The confirmation is the newest dialog. Answering yes sends the request, and the bank
            // records the proof as one string compared exactly below.
            android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            click(withText(confirm.getWindow().getDecorView(), main.getString(R.string.yesOption)));
            // notifications stays empty until the bank handles the request, so the wait ends at
            // its first entry.
            waitFor(() -> server.bank().notifications.isEmpty() ? null : main, "no proof sent");
            assertEquals("email to ana@example.pt: Pagamento Fornecedor 120.00 EUR Executed",
                    server.bank().notifications.get(0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBankAsksForPasswordDigitsAndRefusesWrongOnes() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            Bank.BankOperation pending = server.bank().addOperation(ana, daysAgo(1), "Payment", "Fatura Luz",
                    account, "45.10", Bank.PENDING);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            // Set only after logging in, so the position challenge applies to the authorization
            // that follows.
            ana.usePositions = true;

            authorize(main, "Fatura Luz");
            // The password 482915 contains no 0, so all zeros are wrong at whatever positions are
            // asked. The bank refuses them and the operation stays pending.
            enterDigits(main, "000000");
            alerted("The credentials are not valid");
            assertEquals(Bank.PENDING, pending.status);
            enterDigits(main, "482915");
            shows(main, "Fatura Luz: executed");
            assertEquals("Executed", pending.status);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPendingOperationIsSignedWithTheCodeTheBankSentBySms() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            Bank.BankOperation pending = server.bank().addOperation(ana, daysAgo(1), "Payment", "Fatura Gas",
                    account, "80.00", Bank.PENDING);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            // Switched after login so the authorization asks for an SMS code. The code is read
            // from the bank only after authorize has brought up the credentials screen.
            server.bank().signTransactionsWith(ana, "SMS");

            authorize(main, "Fatura Gas");
            RegistrationTest.type(shownIn(main, R.id.editableTextHintValue), server.bank().lastSmsCode("ana"));
            click(shownIn(main, R.id.ButtonCenter));
            shows(main, "Fatura Gas: executed");
            assertEquals("Executed", pending.status);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBankChecksTheCodeOfTheCustomersTokenAndRefusesAWrongOne() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            Bank.BankOperation pending = server.bank().addOperation(ana, daysAgo(1), "Transfer", "Renda Janeiro",
                    account, "650.00", Bank.PENDING);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            server.bank().signTransactionsWith(ana, "TOKEN");

            authorize(main, "Renda Janeiro");
            // A code of all zeros is the wrong answer; the operation must remain pending until the
            // bank's current token code is typed.
            RegistrationTest.type(shownIn(main, R.id.CredentialsToken), "000000");
            click(shownIn(main, R.id.ButtonCenter));
            alerted("The credentials are not valid");
            assertEquals(Bank.PENDING, pending.status);
            // tokenCode gives the code the bank currently expects from the customer's token.
            RegistrationTest.type(shownIn(main, R.id.CredentialsToken), server.bank().tokenCode(ana));
            click(shownIn(main, R.id.ButtonCenter));
            shows(main, "Renda Janeiro: executed");
            assertEquals("Executed", pending.status);
        } finally {
            server.stop();
        }
    }

    @Test
    public void severalPendingOperationsAreSignedAtOnceAndTheMenuCountsThoseLeft() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            Bank.BankOperation water = server.bank().addOperation(ana, daysAgo(1), "Payment", "Fatura Agua",
                    account, "31.20", Bank.PENDING);
            Bank.BankOperation rent = server.bank().addOperation(ana, daysAgo(2), "Transfer", "Renda Fevereiro",
                    account, "650.00", Bank.PENDING);
            server.bank().addOperation(ana, daysAgo(3), "Transfer", "Pagamento Oficina", account, "210.00", Bank.PENDING);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            // the login gives the menu the count of the operations waiting
            click(shownIn(main, R.id.HeaderLeftImage));
            android.widget.TextView waiting = (android.widget.TextView) shownIn(main, R.id.LeftMenuGroupItemQuantity);
            // All three seeded pending operations are counted.
            assertEquals("3", waiting.getText().toString());
            // Clicks the header again to close the menu, since openMenu starts by clicking it
            // itself.
            click(shownIn(main, R.id.HeaderLeftImage));
            openMenu(main, R.string.operationsPending);
            // The long click starts a multiple selection on the first row, and the plain click
            // adds the second. The workshop payment is left unselected.
            row(main, "Fatura Agua").performLongClick();
            click(row(main, "Renda Fevereiro"));
            click(shownIn(main, R.id.pendingOperationsSignButton));
            RegistrationTest.type(shownIn(main, R.id.CredentialsFullPassword), "482915");
            click(shownIn(main, R.id.ButtonCenter));
            shows(main, "Fatura Agua: executed");
            shows(main, "Renda Fevereiro: executed");
            assertEquals("Executed", water.status);
            assertEquals("Executed", rent.status);

            // the done screen asks the bank for the day message: the menu counts the operations left
            click(shownIn(main, R.id.HeaderLeftImage));
            android.widget.TextView count = (android.widget.TextView) shownIn(main, R.id.LeftMenuGroupItemQuantity);
            // The count is polled because it only changes once the day message returns: 3 pending
            // minus 2 signed leaves 1.
            waitFor(() -> "1".equals(count.getText().toString()) ? main : null, () -> "counted " + count.getText());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPendingOperationShowsAgainWhenItsTabIsChosenAgain() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
            Bank.Account account = ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00");
            server.bank().addOperation(ana, daysAgo(1), "Payment", "Fatura Agua", account, "31.20", Bank.PENDING);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            openMenu(main, R.string.operationsPending);
            shows(main, "Fatura Agua");
            // the third tab puts the first tab's list away; back on the first tab the list is made again
            androidx.viewpager.widget.ViewPager tabs = (androidx.viewpager.widget.ViewPager) shownIn(main, R.id.ViewPager);
            // Jumping straight to index 2 without animation moves past the neighbour pages a
            // ViewPager keeps by default. Idling lets the first page's list be released before
            // returning to it.
            tabs.setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            tabs.setCurrentItem(0, false);
            // row waits for the text and fails if the first tab's list was not built again.
            row(main, "Fatura Agua");
        } finally {
            server.stop();
        }
    }

    /** Opens the pending operation's details from the menu and goes on to authorize it (two Right buttons). */
    static void authorize(SlidingMenusActivity main, String operation) throws InterruptedException {
        // Opens the pending list, then the operation's row, whose details must show the user id
        // and the customer's name. Two RightButton clicks advance to the credentials screen, which
        // callers then fill in.
        openMenu(main, R.string.operationsPending);
        click(row(main, operation));
        shows(main, "ana + Ana Costa");
        click(shownIn(main, R.id.RightButton));
        click(shownIn(main, R.id.RightButton));
    }

    /** Types the password digits at the positions the credentials screen asks for (they go when all are in). */
    static void enterDigits(SlidingMenusActivity main, String password) throws InterruptedException {
        // Labels and inputs sit in two parallel rows: the n-th label names the password position
        // for the n-th EditText, so both are walked in child order.
        android.view.ViewGroup labels = (android.view.ViewGroup) shownIn(main, R.id.CredentialsTableRowLabels);
        android.view.ViewGroup values = (android.view.ViewGroup) shownIn(main, R.id.CredentialsTableRowValues);
        java.util.List<String> positions = new java.util.ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (labels.getChildAt(i) instanceof android.widget.TextView) {
                positions.add(((android.widget.TextView) labels.getChildAt(i)).getText().toString().trim());
            }
        }
        int next = 0;
        for (int i = 0; i < values.getChildCount(); i++) {
            if (values.getChildAt(i) instanceof android.widget.EditText) {
                // Non-digits are stripped from the label, and the 1-based position picks the
                // character. For example, a label "2." gives position 2, and for password 482915
                // that types '8'.
                int position = Integer.parseInt(positions.get(next++).replaceAll("[^0-9]", ""));
                RegistrationTest.type(values.getChildAt(i), String.valueOf(password.charAt(position - 1)));
            }
        }
    }

    /** Waits for the alert with that text, and closes it. */
    static void alerted(String text) throws InterruptedException {
        android.app.Dialog alert = waitFor(() -> {
            // Every shown dialog is scanned, not only the latest, since another dialog may sit
            // above the alert.
            for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && AppStartTest.screen(dialog.getWindow().getDecorView(), new StringBuilder())
                        .toString().contains(text)) {
                    return dialog;
                }
            }
            return null;
        }, "no alert \"" + text + "\"");
        // Dismissing and idling clears the alert so the next input reaches the credentials screen
        // beneath it.
        alert.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list whose texts include this one. */
    static View row(SlidingMenusActivity main, String text) throws InterruptedException {
        // Waits for the text first, so the tree search below runs on a screen that already shows
        // it.
        shows(main, text);
        View view = withText(main.getWindow().getDecorView(), text);
        // Climbs from the matching TextView until its parent is a RecyclerView or ListView. The
        // returned view is the whole row, which clicks and long clicks then act on.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)
                && !(view.getParent() instanceof android.widget.ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals the given one. Unlike shows,
     * a partial match does not count, and the first match in child order wins.
     */
    private static View withText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Date daysAgo(int days) {
        // Counts back from the current moment and keeps the time of day. Month and year roll back
        // as needed: 2 days before the 1st falls in the previous month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    static String text(SlidingMenusActivity main) {
        // Flattens every text in the activity's window into one string, which shows and the filter
        // waits search.
        return AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /** Waits until the screen shows the text. */
    static void shows(SlidingMenusActivity main, String text) throws InterruptedException {
        waitFor(() -> text(main).contains(text) ? main : null, () -> "no \"" + text + "\" on the screen:\n" + text(main));
    }

    /** The view with that id once it is shown anywhere in the activity. */
    static View shownIn(SlidingMenusActivity main, int id) throws InterruptedException {
        return waitFor(() -> {
            View view = find(main.getWindow().getDecorView(), id);
            return view != null && view.isShown() ? view : null;
        }, () -> "no view " + id + " shown; the screen shows:\n" + text(main));
    }

    /**
     * Depth-first search that only accepts a shown view with the id, so a hidden copy of the same
     * id on another screen is skipped.
     */
    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the left menu from the header and picks the section: returns the content view of its screen. */
    static View openMenu(SlidingMenusActivity main, int section) throws InterruptedException {
        // The header image opens the left menu, whose fragment sits in menu_frame.
        click(shownIn(main, R.id.HeaderLeftImage));
        LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        ExpandableListView list = menu.menuListView;
        String title = main.getString(section);
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            // Groups are matched by title, equal to the section's resource string.
            if (title.equals(list.getExpandableListAdapter().getGroup(group))) {
                // The group index becomes a flat position, which also counts expanded children.
                // setSelection scrolls that position into view so the row exists. getChildAt is
                // indexed from the first visible row: for example, flat position 7 with first
                // visible 4 is child 3.
                int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idle();
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                // performItemClick with the row, position and id stands in for a tap. Idling runs
                // the screen change it starts.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                // Returns the new content view once it is shown, for callers that look up views
                // within it.
                return waitFor(() -> {
                    View content = RegistrationTest.content(main);
                    return content.isShown() ? content : null;
                }, () -> "the section did not open:\n" + text(main));
            }
        }
        // No group title matched the section.
        throw new AssertionError("no menu section " + title);
    }
}
