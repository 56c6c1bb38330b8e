package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.type;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Screens of the logged-in app's left menu that show the app's own data: About (the app's name and
 * version) and the bank's contacts (phone, e-mail and the contact request, offered once logged in).
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class MenuTest {

    @Test
    public void aboutAndBankContactsOpenFromTheMenu() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View about = openFromMenu(main, R.string.about, "AboutFragment").requireView();
            assertTrue(((TextView) about.findViewById(R.id.AboutAppName)).getText().toString()
                    .equals(main.getString(R.string.app_name)));
            assertTrue(((TextView) about.findViewById(R.id.AboutVersion)).getText().toString()
                    .equals(ApplicationManager.instance.getAppVersion()));

            View contacts = openFromMenu(main, R.string.bank_contacts, "BankContactsFragment").requireView();
            assertTrue(((TextView) contacts.findViewById(R.id.BankContactsPhone)).getText().toString()
                    .equals(main.getString(R.string.bankContactsPhoneNumber)));
            assertTrue(contacts.findViewById(R.id.BankContactsRequestContact).isShown());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aContactRequestIsSentToTheBank() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            server.bank().addCompany("ana", "Costa Lda");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            View contacts = openFromMenu(main, R.string.bank_contacts, "BankContactsFragment").requireView();

            click(contacts.findViewById(R.id.BankContactsRequestContact));
            View form = shownFragment(main, "ContactRequestFragment").requireView();
            waitFor(() -> "Costa Lda".equals(((TextView) form.findViewById(R.id.contact_request_company_selector)
                    .findViewById(R.id.textHintValue)).getText().toString()) ? true : null, "the company was not loaded");
            type(form.findViewById(R.id.contact_request_name_edit_text).findViewById(R.id.editableTextHintValue), "Ana Costa");
            type(form.findViewById(R.id.contact_request_contact_edit_text).findViewById(R.id.editableTextHintValue), "912345678");
            type(form.findViewById(R.id.contact_request_subject_edit_text).findViewById(R.id.editableTextHintValue), "Credit line");
            click(form.findViewById(R.id.contact_request_period_selector));
            click(SettingsTest.row(form.findViewById(R.id.contact_request_period_bottom_list_view), "Morning"));
            click(form.findViewById(R.id.ButtonCenter));

            View confirm = shownFragment(main, "ContactRequestConfirmDetailsFragment").requireView();
            click(confirm.findViewById(R.id.RightButton));
            shownFragment(main, "ContactRequestDoneFragment");

            List<String[]> messages = server.bank().messages("ana");
            assertEquals(1, messages.size());
            assertEquals(main.getString(R.string.contactRequestHeader), messages.get(0)[0]);
            assertTrue(messages.get(0)[1], messages.get(0)[1].contains("Costa Lda") && messages.get(0)[1].contains("912345678")
                    && messages.get(0)[1].contains("Morning") && messages.get(0)[1].contains("Credit line"));
        } finally {
            server.stop();
        }
    }

    static Fragment shownFragment(SlidingMenusActivity main, String tag) throws InterruptedException {
        return waitFor(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.isVisible() && fragment.getView() != null ? fragment : null;
        }, () -> tag + " did not show; fragments " + main.getSupportFragmentManager().getFragments()
                + "; the screen shows:\n" + AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()));
    }

    /**
     * Opens the left menu with the header's menu button, taps the entry with the title given and waits until
     * the fragment with the tag given shows in the content.
     */
    static Fragment openFromMenu(SlidingMenusActivity main, int title, String tag) throws InterruptedException {
        click(main.findViewById(R.id.HeaderLeftImage));
        ExpandableListView menu = main.findViewById(R.id.LeftMenuListView);
        View row = waitFor(() -> {
            menu.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            menu.layout(0, 0, 720, 4000);
            for (int i = 0; i < menu.getChildCount(); i++) {
                View child = menu.getChildAt(i);
                if (AppStartTest.screen(child, new StringBuilder()).toString().contains(main.getString(title))) {
                    return child;
                }
            }
            return null;
        }, "no menu entry " + main.getString(title));
        int position = menu.getPositionForView(row);
        menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
        return waitFor(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.isVisible() && fragment.getView() != null ? fragment : null;
        }, () -> tag + " did not show; fragments " + main.getSupportFragmentManager().getFragments());
    }
}
