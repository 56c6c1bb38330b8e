package pt.millennium.corpApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.millennium.corpApp.RegistrationTest.click;
import static pt.millennium.corpApp.RegistrationTest.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import obfuscated.AccountInfoFragment;
import obfuscated.AccountsManagementFragment;
import obfuscated.AccountTransactionDetailFragment;
import obfuscated.AccountsFragment;
import obfuscated.AppUtils;
import obfuscated.PdfViewFragment;
import obfuscated.PullToRefreshListView;
import obfuscated.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import standin.bank.Bank;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The accounts of the logged-in customer: from the accounts overview, an account's screen with its
 * tabs, its movements, and the accounts' management, against a bank with several accounts and movements.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class, qualifiers = "w360dp-h1280dp")
public class AccountsTest {

    /** Tapping an account opens its screen; the balances and details tabs show what the bank holds. */
    @Test
    public void anAccountShowsItsBalancesAndDetails() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = logIn(server);

            tapRow(main, "Conta Ordenado");
            waitFor(() -> shownFragment(main) instanceof AccountInfoFragment ? true : null,
                    () -> "no account screen; the screen shows:\n" + screen(main));
            tap(main, main.getString(R.string.accountInfoBalances));
            waitForText(main, "2.361,55");
            tap(main, main.getString(R.string.accountInfoDetails));
            waitForText(main, "PT50");
        } finally {
            server.stop();
        }
    }

    /**
     * The movements tab lists the bank's movements, newest first, and the next page when the list is
     * scrolled to its end; a movement's detail, and its receipt e-mailed by the bank.
     */
    @Test
    public void theMovementsArePagedAndAMovementShowsItsDetail() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.User ana = customer(server);
            Bank.Account account = ana.addAccount("CurrentAccount", "000055511122", "Conta Despesas", "EUR", "900.00");
            for (int day = 1; day <= 20; day++) {
                account.addMovement(String.format("2026-11-%02d", day), "Compra " + day, "-1.00");
            }
            account.addMovement("2026-12-05", "Renda Dezembro", "-450.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            tapRow(main, "Conta Despesas");
            waitForText(main, "Renda Dezembro");
            AdapterView<?> movements = (AdapterView<?>) shownText(main, "Renda Dezembro").getParent().getParent();
            waitFor(() -> {
                movements.setSelection(movements.getCount() - 1);
                return screen(main).contains("Compra 1\n") ? true : null;
            }, () -> "the oldest movement (page 2) did not show; the screen shows:\n" + screen(main));

            movements.setSelection(0);
            tapRow(main, "Renda Dezembro");
            waitFor(() -> shownFragment(main) instanceof AccountTransactionDetailFragment ? true : null,
                    () -> "no movement detail; the screen shows:\n" + screen(main));
            waitForText(main, "2026/12/05");
            tap(main, main.getString(R.string.send));
            waitFor(() -> {
                answer(main.getString(R.string.yesOption));
                return server.bank().sentReceipts().isEmpty() ? null : true;
            }, () -> "no receipt sent; the screen shows:\n" + screen(main));
            assertArrayEquals(new String[]{"ana@example.pt", "000055511122", "Renda Dezembro"},
                    server.bank().sentReceipts().get(0));
        } finally {
            server.stop();
        }
    }

    /**
     * A card account's screen: its cards, the credit used and available, its payment day, and the card's
     * movements; a movement's detail (the bank's, asked by the key the movements list gave it).
     */
    @Test
    public void aCardAccountShowsItsCardsAndMovements() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            customer(server).addAccount("CardAccount", "000099887766", "Cartao Gold", "EUR", "1500.00")
                    .addCard("4556 1234 5678 9012", "Ana Costa", "2028-03")
                    .addMovement("2026-12-02", "Livraria Central", "-35.90")
                    .addMovement("2026-12-08", "Restaurante Mar", "-62.40").paymentDay = 8;
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            tapRow(main, "Cartao Gold");
            waitForText(main, "Restaurante Mar");
            waitForText(main, "Livraria Central");
            tap(main, main.getString(R.string.accountInfoCards));
            waitForText(main, "Ana Costa");
            tap(main, main.getString(R.string.accountInfoBalances));
            waitForText(main, "1.401,70");
            tap(main, main.getString(R.string.accountInfoDetails));
            waitForText(main, main.getString(R.string.cardDetailPaymentDay) + "\n8\n");

            tap(main, main.getString(R.string.accountInfoTransactions));
            tapRow(main, "Livraria Central");
            waitFor(() -> shownFragment(main) instanceof AccountTransactionDetailFragment ? true : null, "no movement detail");
            waitForText(main, "4556 1234 5678 9012"); // the card, from the bank's detail of the movement
        } finally {
            server.stop();
        }
    }

    /**
     * The statements tab lists the account's monthly statements; a statement opens as the PDF the bank
     * made of that month's movements (PdfViewFragment, the document kept for sharing), its page drawn;
     * share offers the document to other apps.
     */
    @Test
    public void aStatementOpensAsItsPdf() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            customer(server).addAccount("CurrentAccount", "000044433322", "Conta Casa", "EUR", "700.00")
                    .addMovement("2026-11-20", "Seguro Casa", "-31.10").addMovement("2026-12-04", "Condominio", "-45.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");

            tapRow(main, "Conta Casa");
            tap(main, main.getString(R.string.accountInfoStatements));
            waitForText(main, "Extrato 2026-11");
            tapRow(main, "Extrato 2026-12");
            PdfViewFragment pdf = waitFor(() -> shownFragment(main) instanceof PdfViewFragment
                    ? (PdfViewFragment) shownFragment(main) : null, () -> "no PDF view; the screen shows:\n" + screen(main));
            String document = new String(java.nio.file.Files.readAllBytes(pdf.file.toPath()), "ISO-8859-1");
            assertTrue(document, document.startsWith("%PDF") && document.contains("Condominio")
                    && document.contains("2026-12-04") && !document.contains("Seguro Casa"));
            waitFor(() -> pdf.pdfView.renderedPages.size() > 0 && pdf.pdfView.isShown() && pdf.pdfView.getHeight() > 0
                    ? true : null, "no page shown");
            assertEquals(1, pdf.pdfView.getPageCount());
            assertEquals(842, Math.round(pdf.pdfView.pageHeight * 595f / pdf.pdfView.pageWidth)); // the A4 page's height

            // Share hands the apps a content URI they may read (a file URI is refused from API 24 on)
            newFileProviderRoots();
            click(pdf.requireView().findViewById(R.id.PdfShareButton));
            Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            android.net.Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (java.io.InputStream in = main.getContentResolver().openInputStream(stream)) {
                assertEquals(document.length(), in.readAllBytes().length);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Settings -> accounts -> current accounts (AccountsManagementFragment) -> edit an account
     * (EditAccountFragment): the new name is saved at the bank, and the accounts overview shows it.
     */
    @Test
    public void anAccountIsRenamed() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            SlidingMenusActivity main = logIn(server);

            RegistrationTest.type(editAccount(main, "Conta Ordenado"), "Conta da Casa");
            save(main);
            assertEquals("Conta da Casa", server.bank().accountName("ana", "000012345678"));

            menu(main, main.getString(R.string.accounts));
            waitForText(main, "Conta da Casa");
        } finally {
            server.stop();
        }
    }

    /**
     * Settings -> accounts -> current accounts: an account's visible switch hides it at the bank,
     * and the accounts overview leaves it out; the switch of the hidden account (as the bank lists it) shows it again.
     */
    @Test
    public void anAccountIsHiddenAndShownAgain() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.Account despesas = customer(server).addAccount("CurrentAccount", "000055511122", "Conta Despesas", "EUR", "900.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            for (boolean hide : new boolean[]{true, false}) {
                menu(main, main.getString(R.string.configurations));
                click(waitFor(() -> shown(main.findViewById(R.id.accounts)), () -> "no settings screen; the screen shows:\n" + screen(main)));
                tapRow(main, main.getString(R.string.accountsCurrentEntryText));
                View row = shownText(main, "Conta Despesas");
                while (row.findViewById(R.id.imgVisible) == null) {
                    row = (View) row.getParent();
                }
                click(row.findViewById(R.id.imgVisible));
                AccountsManagementFragment accounts = (AccountsManagementFragment) shownFragment(main);
                waitFor(() -> accounts.updateTask.getStatus() == AsyncTask.Status.FINISHED ? true : null, "no update");
                assertEquals(!hide, despesas.visible);

                menu(main, main.getString(R.string.accounts));
                waitForText(main, "Conta Ordenado");
                assertEquals(screen(main), !hide, screen(main).contains("Conta Despesas"));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * On an account's edit screen, change the image: the camera offered by the picker writes its photo
     * where the picker asked; the photo shows, is saved at the bank and kept in the app's account images.
     */
    @Test
    public void anAccountGetsAPhoto() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.Account casa = customer(server).addAccount("CurrentAccount", "000044433322", "Conta Casa", "EUR", "700.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            editAccount(main, "Conta Casa");
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            ImageView image = main.findViewById(R.id.accountImage);
            Object before = image.getDrawable();
            newFileProviderRoots();
            click(main.findViewById(R.id.txtChangeImage));
            ShadowActivity.IntentForResult picker = waitFor(() -> shadowOf(main).getNextStartedActivityForResult(), "no picker");
            Intent camera = (Intent) picker.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            try (OutputStream photo = main.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            }
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, null);
            waitFor(() -> image.getDrawable() != before ? true : null, "no photo shown");
            save(main);

            byte[] jpeg = android.util.Base64.decode(casa.image, 0);
            assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
            File[] kept = AppUtils.getImageDirectory(main).listFiles((dir, name) -> name.endsWith("000044433322.jpeg"));
            assertTrue(kept.length == 1 && kept[0].length() > 0);
        } finally {
            server.stop();
        }
    }

    /**
     * On the accounts overview, longer than the screen, pulling the list down past its header and
     * letting go refreshes it from the bank (a movement booked since the login shows in the balance); the header
     * then rests again, scrolled away, with the accounts shown.
     */
    @Test
    @Config(qualifiers = "w360dp-h420dp")
    public void pullingTheAccountsDownRefreshesThem() throws Exception {
        StandInBank server = new StandInBank().start(443);
        try {
            Bank.Account casa = customer(server).addAccount("CurrentAccount", "000044433322", "Conta Casa", "EUR", "700.00");
            SlidingMenusActivity main = LoginTest.logIn(server, "ana", "482915", "1357");
            waitForText(main, "700,00 EUR");
            casa.addMovement("2026-12-15", "Reembolso", "100.00");

            PullToRefreshListView list = ((AccountsFragment) shownFragment(main)).accountsListView;
            long start = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 10, 0));
            for (int y = 40; y <= 400; y += 30) {
                list.dispatchTouchEvent(MotionEvent.obtain(start, start + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 500, MotionEvent.ACTION_UP, 100, 400, 0));
            waitForText(main, "800,00 EUR");
            waitFor(() -> list.getFirstVisiblePosition() == 1 && list.mProgressBar.getVisibility() == View.GONE ? true : null,
                    () -> "the refresh did not end; the screen shows:\n" + screen(main));
        } finally {
            server.stop();
        }
    }

    /**
     * The cache tables and the settings cipher with their own seeds on the app's background threads at once
     * (the accounts read back after the login's configuration load): each reads back what it wrote.
     */
    @Test
    public void theCacheReadsBackWhatItWroteWhileAnotherSeedCiphers() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(2);
        try {
            List<Future<Boolean>> results = new ArrayList<>();
            for (String seed : new String[] {"accounts seed", "settings seed"}) {
                results.add(threads.submit(() -> {
                    for (int i = 0; i < 200; i++) {
                        byte[] plain = (seed + i).getBytes();
                        if (!Arrays.equals(plain, StringUtils.decryptBytes(StringUtils.encryptBytes(plain, seed), seed))) {
                            return false;
                        }
                    }
                    return true;
                }));
            }
            for (Future<Boolean> result : results) {
                assertTrue(result.get());
            }
        } finally {
            threads.shutdown();
        }
    }

    /** Settings -> accounts -> current accounts -> the account's edit button: its edit screen's name field. */
    static View editAccount(SlidingMenusActivity main, String account) throws InterruptedException {
        menu(main, main.getString(R.string.configurations));
        click(waitFor(() -> shown(main.findViewById(R.id.accounts)), () -> "no settings screen; " + shownFragment(main) + "; the screen shows:\n" + screen(main)));
        tapRow(main, main.getString(R.string.accountsCurrentEntryText));
        View row = shownText(main, account);
        while (row.findViewById(R.id.imgEdit) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.imgEdit));
        return waitFor(() -> shown(main.findViewById(R.id.editableTextHintValue)), "no account edit screen");
    }

    /** Saves the edited account and confirms the saved message. */
    static void save(SlidingMenusActivity main) throws InterruptedException {
        tap(main, main.getString(R.string.save));
        waitFor(() -> {
            android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return alert != null && alert.isShowing() && AppStartTest.screen(alert.getWindow().getDecorView(),
                    new StringBuilder()).toString().contains(main.getString(R.string.editAccountSuccessSavedMessage))
                    ? true : null;
        }, () -> "no saved message; the screen shows:\n" + screen(main));
        answer(main.getString(R.string.ok));
    }

    static View shown(View view) {
        return view != null && view.isShown() ? view : null;
    }

    /** The bank's customer with a current account with several movements and a deposit account (its opening). */
    static Bank.User customer(StandInBank server) {
        Bank.User ana = server.bank().addUser("ana", "482915", "Ana Costa");
        ana.email = "ana@example.pt";
        ana.addAccount("CurrentAccount", "000012345678", "Conta Ordenado", "EUR", "2500.00")
                .addMovement("2026-12-01", "Supermercado Bom Preco", "-84.25")
                .addMovement("2026-12-03", "Transferencia Rui Costa", "150.00")
                .addMovement("2026-12-10", "Pagamento Luz", "-204.20");
        ana.addAccount("TimeDepositAccount", "000087654321", "Poupanca", "EUR", "0.00")
                .addMovement("2026-06-15", "Constituicao", "10000.00");
        return ana;
    }

    /** The customer, logged in on a newly registered device. */
    static SlidingMenusActivity logIn(StandInBank server) throws Exception {
        customer(server);
        return LoginTest.logIn(server, "ana", "482915", "1357");
    }

    /** Clicks the button with this text on the latest dialog, when one shows. */
    static void answer(String button) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = find(dialog.getWindow().getDecorView(), button);
            if (view != null) {
                click(view);
            }
        }
    }

    static Object shownFragment(SlidingMenusActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout);
    }

    static String screen(SlidingMenusActivity main) {
        return AppStartTest.screen(main.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    static void waitForText(SlidingMenusActivity main, String text) throws InterruptedException {
        waitFor(() -> screen(main).contains(text) ? true : null,
                () -> "no \"" + text + "\" shown; the screen shows:\n" + screen(main));
    }

    /** The shown text view with this text (waits for it). */
    static View shownText(SlidingMenusActivity main, String text) throws InterruptedException {
        return waitFor(() -> find(main.getWindow().getDecorView(), text),
                () -> "no \"" + text + "\" shown; the screen shows:\n" + screen(main));
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** FileProvider keeps the app's folders it found first for the whole process; each test here has new ones. */
    static void newFileProviderRoots() throws ReflectiveOperationException {
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Taps the shown view with this text, or the nearest clickable view around it. */
    static void tap(SlidingMenusActivity main, String text) throws InterruptedException {
        View view = shownText(main, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Opens the left menu with the header's button and taps the section (scrolling the menu to it). */
    static void menu(SlidingMenusActivity main, String section) throws InterruptedException {
        click(main.findViewById(R.id.HeaderLeftImage));
        AdapterView<?> menu = main.findViewById(R.id.LeftMenuListView);
        waitFor(() -> {
            if (find(menu, section) == null) {
                menu.setSelection(menu.getCount() - 1);
                return null;
            }
            return true;
        }, () -> "no menu section " + section);
        tapRow(main, section);
    }

    /** Taps the list row that shows this text. */
    static void tapRow(SlidingMenusActivity main, String text) throws InterruptedException {
        View view = shownText(main, text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        assertTrue(list.performItemClick(view, position, list.getItemIdAtPosition(position)));
        waitFor(() -> true, "");
    }
}
