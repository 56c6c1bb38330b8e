package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.type;
import static org.robolectric.Shadows.shadowOf;
import static pt.millennium.corpApp.PinRecoveryTest.until;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.fragment.app.Fragment;
import obfuscated.BranchesFragment;
import obfuscated.BranchesMapFragment;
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

            // requireView cannot fail here: openFromMenu returned only a fragment that already had
            // its view.
            View about = openFromMenu(main, R.string.about, "AboutFragment").requireView();
            // Expected values come from the app's own string resource and ApplicationManager, not
            // literals, so the test follows them if they change.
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
            // With one company the form fills the company selector by itself; the wait below
            // checks that no pick is needed.
            server.bank().addCompany("ana", "Costa Lda");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            View contacts = openFromMenu(main, R.string.bank_contacts, "BankContactsFragment").requireView();

            click(contacts.findViewById(R.id.BankContactsRequestContact));
            View form = shownFragment(main, "ContactRequestFragment").requireView();
            waitFor(() -> "Costa Lda".equals(((TextView) form.findViewById(R.id.contact_request_company_selector)
                    .findViewById(R.id.textHintValue)).getText().toString()) ? true : null, "the company was not loaded");
            // Each field is a compound view; the text goes into its inner editable view.
            type(form.findViewById(R.id.contact_request_name_edit_text).findViewById(R.id.editableTextHintValue), "Ana Costa");
            type(form.findViewById(R.id.contact_request_contact_edit_text).findViewById(R.id.editableTextHintValue), "912345678");
            type(form.findViewById(R.id.contact_request_subject_edit_text).findViewById(R.id.editableTextHintValue), "Credit line");
            // The period selector opens a bottom list, from which the Morning row is tapped.
            click(form.findViewById(R.id.contact_request_period_selector));
            click(SettingsTest.row(form.findViewById(R.id.contact_request_period_bottom_list_view), "Morning"));
            // ButtonCenter submits the form and leads to the confirmation screen.
            click(form.findViewById(R.id.ButtonCenter));

            View confirm = shownFragment(main, "ContactRequestConfirmDetailsFragment").requireView();
            // RightButton on the confirmation screen sends the request; the done screen is awaited
            // before the bank is read.
            click(confirm.findViewById(R.id.RightButton));
            shownFragment(main, "ContactRequestDoneFragment");

            // Each message is an array whose first entry is the subject and second the body;
            // exactly one must have arrived.
            List<String[]> messages = server.bank().messages("ana");
            assertEquals(1, messages.size());
            assertEquals(main.getString(R.string.contactRequestHeader), messages.get(0)[0]);
            // The body must carry the company, the contact number, the period and the subject
            // typed into the form.
            assertTrue(messages.get(0)[1], messages.get(0)[1].contains("Costa Lda") && messages.get(0)[1].contains("912345678")
                    && messages.get(0)[1].contains("Morning") && messages.get(0)[1].contains("Credit line"));
        } finally {
            server.stop();
        }
    }

    /** A company picked from the list after every other input makes the request confirmable. */
    @Test
    public void aContactRequestWhoseCompanyIsPickedLastCanBeConfirmed() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            server.bank().addCompany("ana", "Costa Lda");
            // With two companies nothing is preselected, so a company must be picked from the
            // list.
            server.bank().addCompany("ana", "Lopes Lda");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            View contacts = openFromMenu(main, R.string.bank_contacts, "BankContactsFragment").requireView();

            click(contacts.findViewById(R.id.BankContactsRequestContact));
            View form = shownFragment(main, "ContactRequestFragment").requireView();
            ListView companies = form.findViewById(R.id.companyNamesListView);
            // Both companies must be in the list's adapter before any row can be picked from it.
            waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 2 ? true : null,
                    "the companies were not loaded");
            type(form.findViewById(R.id.contact_request_name_edit_text).findViewById(R.id.editableTextHintValue), "Ana Costa");
            type(form.findViewById(R.id.contact_request_contact_edit_text).findViewById(R.id.editableTextHintValue), "912345678");
            type(form.findViewById(R.id.contact_request_subject_edit_text).findViewById(R.id.editableTextHintValue), "Credit line");
            click(form.findViewById(R.id.contact_request_period_selector));
            click(SettingsTest.row(form.findViewById(R.id.contact_request_period_bottom_list_view), "Morning"));
            // The company is picked after all other inputs, the order this test is about.
            click(form.findViewById(R.id.contact_request_company_selector));
            click(SettingsTest.row(companies, "Lopes Lda"));
            click(form.findViewById(R.id.ButtonCenter));
            // Reaching the confirmation screen is the check: a form that was not confirmable would
            // not get there.
            shownFragment(main, "ContactRequestConfirmDetailsFragment");
        } finally {
            server.stop();
        }
    }

    /**
     * Menu -> Accounts from a screen pushed over the overview (an account's screen; a transfer's done screen over
     * its form) leaves one screen in the content: a new overview.
     */
    @Test
    public void accountsFromTheMenuLeavesOneScreen() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            // TransfersTest.logIn gives a logged-in user whose overview lists Conta Ordenado.
            SlidingMenusActivity main = TransfersTest.logIn(server);
            AccountsTest.tapRow(main, "Conta Ordenado");
            shownFragment(main, "AccountInfoFragment");
            Fragment accounts = openFromMenu(main, R.string.accounts, "AccountsFragment");
            // The content must hold only the new overview: the account screen pushed over the old
            // overview is gone.
            assertEquals(List.of(accounts), content(main));

            // A transfer ends on its done screen over the form, a second stack for Accounts to
            // clear.
            TransfersTest.transferToOtherAccount(main);
            accounts = openFromMenu(main, R.string.accounts, "AccountsFragment");
            assertEquals(List.of(accounts), content(main));
        } finally {
            server.stop();
        }
    }

    /** The fragments that the content layout holds. */
    static List<Fragment> content(SlidingMenusActivity main) {
        // getFragments holds fragments of every container, so only those placed in ContentLayout
        // are kept.
        List<Fragment> content = new ArrayList<>();
        main.getSupportFragmentManager().getFragments().forEach(fragment -> {
            if (fragment.getId() == R.id.ContentLayout) {
                content.add(fragment);
            }
        });
        return content;
    }

    /**
     * Branches and ATMs from the menu: the map clusters the bank's branches for its zoom and the list shows them;
     * once the device knows where it is, the map zooms in on it (a marker a branch) and the list puts the nearest
     * first; the network filter narrows both; a branch of the list opens its details, whose "Show on map" centres the
     * map on it.
     */
    @Test
    public void branchesOnTheMapAndTheListFilteredWithDetails() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            server.bank().addUser("ana", "482915", "Ana Costa");
            // Five branches in networks 1 and 2: Baixa in Lisbon, the other four near each other
            // in Porto.
            server.bank().addBranch("Baixa", "1", "PT: Retalho", 38.7101, -9.1366, "Rua Augusta 100", "1100-053 Lisboa");
            server.bank().addBranch("Boavista", "2", "PT: Private", 41.1579, -8.6291, "Av. da Boavista 1", "4100-111 Porto");
            server.bank().addBranch("Foz", "2", "PT: Private", 41.1530, -8.6750, "Av. do Brasil 5", "4150-153 Porto");
            server.bank().addBranch("Bolhao", "1", "PT: Retalho", 41.1497, -8.6057, "Rua Formosa 3", "4000-252 Porto");
            server.bank().addBranch("Aliados", "1", "PT: Retalho", 41.1496, -8.6109, "Av. dos Aliados 2", "4000-065 Porto");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            // Location permissions are granted before the branches screen opens, so it can read
            // where the device is.
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            BranchesFragment branches = (BranchesFragment) openFromMenu(main, R.string.locations, "BranchesFragment");
            // The pager holds the map at index 0 and the list at index 1.
            BranchesMapFragment map = (BranchesMapFragment) branches.pagerFragments.get(0);
            ListView list = branches.pagerFragments.get(1).requireView().findViewById(R.id.branchesList);
            // The cluster title is formatted for 4, the four Porto branches, while Baixa stays its
            // own marker.
            String cluster = main.getString(R.string.locationsClusterTitle, 4);
            until(() -> names(list).size() == 5 && markers(map).equals(List.of("Baixa", cluster)) ? true : null,
                    "no clustered branches");

            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(41.1490);
            here.setLongitude(-8.6110);
            // The last known location is close to Aliados (0.0006 degrees north of it), then
            // Bolhao (about 0.005 east), Boavista and Foz further west, and Baixa, in Lisbon,
            // farthest, giving the order below.
            shadowOf(main.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            List<String> nearestFirst = List.of("Aliados", "Bolhao", "Boavista", "Foz", "Baixa");
            // Five markers mean the map zoomed in far enough that no cluster is left.
            until(() -> names(list).equals(nearestFirst) && markers(map).size() == 5 ? true : null, "not nearest first");

            // a network's list, once the device knows where it is, also comes nearest first
            click(map.requireView().findViewById(R.id.branchesMapFilter));
            // Network 1 keeps the branches of type 1, Aliados, Bolhao and Baixa, still nearest
            // first.
            click(SettingsTest.row(map.requireView().findViewById(R.id.branchTypesListView), "Network 1"));
            // until returns the names once the list has shrunk to three, so their order is checked
            // after filtering ends.
            assertEquals(List.of("Aliados", "Bolhao", "Baixa"), until(() -> names(list).size() == 3 ? names(list) : null, "not filtered"));

            click(map.requireView().findViewById(R.id.branchesMapFilter));
            // Picking Network 2 shows only its two branches, so the new pick replaces Network 1
            // rather than adding to it.
            click(SettingsTest.row(map.requireView().findViewById(R.id.branchTypesListView), "Network 2"));
            until(() -> names(list).equals(List.of("Boavista", "Foz")) && markers(map).equals(List.of("Boavista", "Foz"))
                    ? true : null, "not filtered");

            // The first child of the tab indicator holds the tabs; tapping the list's title
            // switches to the list tab.
            click(SettingsTest.row((ViewGroup) branches.tabIndicator.getChildAt(0), main.getString(R.string.locationsByList)));
            click(SettingsTest.row(list, "Foz"));
            View details = shownFragment(main, "BranchDetailsFragment").requireView();
            assertEquals("Foz", ((TextView) details.findViewById(R.id.branchDetailsName)).getText().toString());
            // The address shows the street and the postal line on two lines.
            assertEquals("Av. do Brasil 5\n4150-153 Porto",
                    ((TextView) details.findViewById(R.id.branchDetailsAddress)).getText().toString());

            // "Show on map": back on the branches screen, the map stays centred on the branch
            click(details.findViewById(R.id.branchDetailsShowOnMap));
            shownFragment(main, "BranchesFragment");
            // Idling the main looper runs pending work, such as the camera move, before the camera
            // is read.
            shadowOf(main.getMainLooper()).idle();
            // The camera target prints as Foz's coordinates, 41.1530 and -8.6750, the branch whose
            // details were shown.
            assertEquals("lat/lng: (41.153,-8.675)", map.googleMap.getCameraPosition().target.toString());
        } finally {
            server.stop();
        }
    }

    /** The branch names in the list, top down. */
    static List<String> names(ListView list) {
        // Measuring 720 px wide and up to 4000 px tall, then laying out, makes the ListView create
        // its rows; without it the child count can stay at zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must have a branchName text view, or this throws.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.branchName)).getText().toString());
        }
        return names;
    }

    /** The titles of the markers on the branches map, sorted. */
    static List<String> markers(BranchesMapFragment map) {
        List<String> titles = new ArrayList<>();
        // Before the map is ready googleMap is null and no titles are read.
        if (map.googleMap != null) {
            map.googleMap.markers.forEach(marker -> titles.add(marker.getTitle()));
        }
        // Sorting makes the comparisons independent of the order the markers were added.
        Collections.sort(titles);
        return titles;
    }

    /**
     * Polls until the fragment with the tag is added, visible and has a view; on failure the
     * message lists the fragments and the screen's text.
     */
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
            // Unlike names, the height is exactly 4000 px, so the menu lays out its rows over a
            // fixed height every time this runs.
            menu.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            menu.layout(0, 0, 720, 4000);
            for (int i = 0; i < menu.getChildCount(); i++) {
                View child = menu.getChildAt(i);
                // contains, unlike LogoutTest.row's exact match, lets a row that shows more than
                // the title match; the first such row wins.
                if (AppStartTest.screen(child, new StringBuilder()).toString().contains(main.getString(title))) {
                    return child;
                }
            }
            return null;
        }, "no menu entry " + main.getString(title));
        int position = menu.getPositionForView(row);
        // The row's real item id is passed, unlike LogoutTest, which passes 0.
        menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
        return waitFor(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.isVisible() && fragment.getView() != null ? fragment : null;
        }, () -> tag + " did not show; fragments " + main.getSupportFragmentManager().getFragments());
    }
}
