package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import obfuscated.AccountsFragment;
import obfuscated.CreditSimulatorFragment;
import obfuscated.PdfViewerFragment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Further screens of the logged-in app: assets and liabilities, in-app alerts, the credit simulator.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class MoreScreensTest {

    /** The menu's assets and liabilities show the bank's totals of the customer's accounts. */
    @Test
    public void assetsAndLiabilitiesShowTheBanksTotals() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = AccountsTest.customer(server);
            // The card account's liability comes from its movement, not its balance: the single
            // -300.00 movement gives creditCardsLiabilities 300,00. Adding the -20000.00 loan
            // gives liabilitiesMain 20.300,00.
            ana.addAccount("CardAccount", "000033344455", "Cartao Credito", "EUR", "1500.00")
                    .addMovement("2026-12-02", "Livraria", "-300.00");
            ana.addAccount("LoanAccount", "000066677788", "Credito Habitacao", "EUR", "-20000.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            View screen = MenuTest.openFromMenu(main, R.string.totalAssets, "AssetsAndLiabilitiesFragment").requireView();
            // The total is assets minus liabilities: 12.361,55 - 20.300,00 = -7.938,45. The check
            // uses contains, so it passes whatever sign surrounds the figure. It is polled because
            // the totals only fill in once the bank has answered.
            waitFor(() -> right(screen, R.id.total).contains("7.938,45") ? true : null,
                    () -> "no total; the screen shows:\n" + AccountsTest.screen(main));
            assertEquals("2.361,55", right(screen, R.id.currentAccAssets));
            assertEquals("12.361,55", right(screen, R.id.assetsMain));
            assertEquals("300,00", right(screen, R.id.creditCardsLiabilities));
            assertEquals("20.300,00", right(screen, R.id.liabilitiesMain));
            // The label is compared upper-cased because the row shows the resource string in
            // capitals.
            assertEquals(main.getString(R.string.liabilitiesLoansText).toUpperCase(),
                    ((TextView) screen.findViewById(R.id.loansLiabilities).findViewById(R.id.leftText)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * A push's in-app alert (the broadcast the push service sends) shows its title and message;
     * OK on its LocalID=3DSecure action leads from another screen to the accounts.
     */
    @Test
    public void anAlertWithALocalActionOpensItsScreen() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = AccountsTest.logIn(server);
            // Another screen is opened first so the alert's action has to navigate away from it.
            // This shows that OK leads to the accounts rather than simply leaving the current
            // screen in place.
            MenuTest.openFromMenu(main, R.string.totalAssets, "AssetsAndLiabilitiesFragment");

            // The broadcast is limited to the app's own package. The title and content extras are
            // the texts the test then expects inside the dialog.
            main.sendBroadcast(new Intent("wit.android.bcpBankingApp.showAlert").setPackage(main.getPackageName())
                    .putExtra("title", "Compra online").putExtra("content", "Confirme a compra de 25,00 EUR")
                    .putExtra("action", "LocalID=3DSecure"));
            // The latest dialog is polled until it is both showing and holds the message, since
            // the alert may appear only after the broadcast is handled. The supplier returns the
            // dialog itself, so waitFor hands it back for the title check.
            Dialog alert = waitFor(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && AppStartTest.screen(dialog.getWindow().getDecorView(),
                        new StringBuilder()).toString().contains("Confirme a compra de 25,00 EUR") ? dialog : null;
            }, "the alert did not show");
            assertTrue(AppStartTest.screen(alert.getWindow().getDecorView(), new StringBuilder()).toString().contains("Compra online"));
            AccountsTest.answer(main.getString(R.string.ok));
            waitFor(() -> AccountsTest.shownFragment(main) instanceof AccountsFragment ? true : null,
                    () -> "the accounts did not show; the screen shows:\n" + AccountsTest.screen(main));
        } finally {
            server.stop();
        }
    }

    /** The credit simulator opens the bank's simulator page with a silent-login token the bank gave the customer. */
    @Test
    public void theCreditSimulatorOpensWithTheCustomersToken() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = AccountsTest.logIn(server);
            // The fragment is found by its TAG constant, and the web view inside its view.
            // getLastLoadedUrl stays null until a page is loaded, which is what the following
            // waitFor polls on.
            WebView page = MenuTest.openFromMenu(main, R.string.creditSimulator, CreditSimulatorFragment.TAG)
                    .requireView().findViewById(R.id.creditSimulatorWebview);
            String url = waitFor(() -> Shadows.shadowOf(page).getLastLoadedUrl(), "the simulator page was not loaded");
            Uri uri = Uri.parse(url);
            // The url must start with the production address followed by '?', so the token travels
            // as a query parameter. The bank then confirms which customer it issued that token to,
            // which proves the app passed on the token the bank gave.
            assertTrue(url, url.startsWith(CreditSimulatorFragment.simulatorUrlProd + "?"));
            assertEquals("ana", server.bank().silentTokenHolder(uri.getQueryParameter("token")));
        } finally {
            server.stop();
        }
    }

    /** The legal documents list the bank's documents; one opens in the app's PDF viewer. */
    @Test
    public void aLegalDocumentOfTheBankOpensInThePdfViewer() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            // The document is seeded before login so that the list the app fetches includes it.
            server.bank().addDocument("debit_card_contract.pdf", "Debit card contract");
            SlidingMenusActivity main = AccountsTest.logIn(server);
            MenuTest.openFromMenu(main, R.string.legalContract, "RequestableCardListFragment");
            AccountsTest.tapRow(main, "debit_card_contract");

            PdfViewerFragment viewer = (PdfViewerFragment) MenuTest.shownFragment(main, "PdfViewerFragment");
            // documentFile stays null until the download ends. Decoding as ISO-8859-1 maps each
            // byte to one char, so the seeded text can be found in the raw PDF bytes whatever else
            // they hold.
            File document = waitFor(() -> viewer.documentFile, "the document was not downloaded");
            assertEquals("debit_card_contract.pdf", document.getName());
            assertTrue(new String(Files.readAllBytes(document.toPath()), StandardCharsets.ISO_8859_1).contains("Debit card contract"));
        } finally {
            server.stop();
        }
    }

    /**
     * A premium (Applause) client's link on the accounts screen opens the programme's landing page, its
     * benefits and a benefit's detail page, each with the bank's image loaded.
     */
    @Test
    public void aPremiumClientSeesTheProgrammesPagesWithTheirImages() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            AccountsTest.customer(server);
            // The package code is set before login so the accounts screen offers the programme
            // link. Each image is registered with a width and height, so loaded() can tell a real
            // bitmap from an empty drawable.
            server.bank().setPackageCode("ana", 28);
            server.bank().addImage("aplauso.png", 64, 32);
            server.bank().addImage("viagens.png", 48, 48);
            server.bank().setApplauseKit("Cliente Aplauso", "Bem-vindo ao programa Aplauso", "aplauso.png");
            server.bank().addApplauseBenefit("Seguros", null, "Seguros", "10% de desconto no seguro auto");
            // This second benefit carries viagens.png, the image later checked on both the list
            // row and the detail page.
            server.bank().addApplauseBenefit(null, "viagens.png", "Viagens", "5% de desconto na agencia parceira");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            AccountsTest.tap(main, "Cliente Aplauso");
            View landing = MenuTest.shownFragment(main, "ApplauseKitLandingPageFragment").requireView();
            AccountsTest.waitForText(main, "Bem-vindo ao programa Aplauso");
            loaded(landing.findViewById(R.id.applauseKitLandingPageTopImageView));
            AccountsTest.tap(main, main.getString(R.string.applauseKitLandingPageBenefitsList));
            View benefits = MenuTest.shownFragment(main, "ApplauseKitBenefitsListFragment").requireView();
            AccountsTest.waitForText(main, "Seguros");
            // Child index 2 of the list layout is taken as the travel benefit's row in this seeded
            // data, so changing the seeded benefits or the list's layout moves it. The click below
            // goes to the image's parent, the whole row, which opens the detail page.
            ImageView travel = (ImageView) ((ViewGroup) benefits.findViewById(R.id.applause_kit_list1_ll)).getChildAt(2)
                    .findViewById(R.id.applauseKitListEntryImageView);
            loaded(travel);
            RegistrationTest.click((View) travel.getParent());
            View detail = MenuTest.shownFragment(main, "ApplauseKitGenericDetailFragment").requireView();
            AccountsTest.waitForText(main, "5% de desconto na agencia parceira");
            loaded(detail.findViewById(R.id.applauseKitGenericDetailTopImageView));
        } finally {
            server.stop();
        }
    }

    /** A programme whose plist has no landing page still opens its entries: the benefits guide does nothing, the FAQ an empty page. */
    @Test
    public void aProgrammeWithoutALandingPageStillOpensItsEntries() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            AccountsTest.customer(server);
            server.bank().setPackageCode("ana", 28);
            // With no message or image, the kit has no landing content. The test only requires
            // that the later taps run without failing and that the FAQ entry still opens the
            // detail fragment.
            server.bank().setApplauseKit("Cliente Aplauso", null, null);
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            AccountsTest.tap(main, "Cliente Aplauso");
            MenuTest.shownFragment(main, "ApplauseKitLandingPageFragment");
            // The benefits guide is expected to do nothing here, so no screen is checked after
            // this tap.
            AccountsTest.tap(main, main.getString(R.string.applauseKitLandingPageBenefitsGuide));
            AccountsTest.tap(main, main.getString(R.string.applauseKitLandingPageWhatIsApplauseClient));
            MenuTest.shownFragment(main, "ApplauseKitGenericDetailFragment");
        } finally {
            server.stop();
        }
    }

    /** Waits until the image view shows an image (the bank's, loaded by the app's image loader). */
    static void loaded(ImageView view) throws InterruptedException {
        // A positive intrinsic width means a bitmap arrived. Drawables without a size, such as a
        // plain colour, report -1 and keep the wait going.
        waitFor(() -> view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() > 0 ? true : null,
                "the image did not load into " + view);
    }

    /**
     * Each summary row id names an included layout whose value sits in its rightText view. Reads
     * that right-hand text.
     */
    static String right(View screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.rightText)).getText().toString();
    }
}
