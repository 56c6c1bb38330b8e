package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obfuscated.LeftMenuFragment;
import obfuscated.PreRegisterFragment;
import obfuscated.PublicAreaHeaderFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import standin.bank.StandInBank;
import wit.android.bcpBankingApp.MillenniumEnvironAppMngr;
import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.activities.SplashScreenActivity;

/**
 * The app's start as Android runs it: the Application from the manifest, the launcher's startup task, and the main
 * activity with the public area. Run alone (mvn -q test -Dtest=AppStartTest) it prints what the screen shows.
 */
@RunWith(AppTestRunner.class)
@Config(application = MillenniumEnvironAppMngr.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheRegistrationOnAFreshDevice() throws Exception {
        SlidingMenusActivity main = start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.HeaderLayout) instanceof PublicAreaHeaderFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout) instanceof PreRegisterFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof LeftMenuFragment);
        System.out.println(screen(main.getWindow().getDecorView(), new StringBuilder()));
    }

    @Test
    public void secondStartReadsTheStoredSeedsBack() {
        ApplicationManager first = (ApplicationManager) RuntimeEnvironment.getApplication();
        String aesSeed = ApplicationManager.aesKeyEncryptionSeed;
        String defaultSeed = ApplicationManager.defaultEncryptionSeed;
        assertEquals(32, aesSeed.length());
        ApplicationManager.aesKeyEncryptionSeed = null;
        ApplicationManager.defaultEncryptionSeed = null;

        ApplicationManager second = new MillenniumEnvironAppMngr();
        ReflectionHelpers.callInstanceMethod(Application.class, second, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, first.getBaseContext()));
        second.onCreate();
        assertEquals(aesSeed, ApplicationManager.aesKeyEncryptionSeed);
        assertEquals(defaultSeed, ApplicationManager.defaultEncryptionSeed);
        assertEquals(first.getInactivityMinutes(), second.getInactivityMinutes());
        assertEquals(first.getLangInUse(), second.getLangInUse());
    }

    /** Starts the launcher, waits for its startup task, and opens the activity that it starts. */
    static SlidingMenusActivity start() throws Exception {
        // the stand-in bank's trust store and hosts file exist before the app's first HTTPS call (the registration
        // screen loads the branches), as the JVM reads its default trust store only once
        new StandInBank();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the launcher started no activity", next);
        assertEquals(SlidingMenusActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SlidingMenusActivity.class, next).setup().get();
    }

    /** The texts on the screen, in layout order. */
    static StringBuilder screen(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                screen(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
