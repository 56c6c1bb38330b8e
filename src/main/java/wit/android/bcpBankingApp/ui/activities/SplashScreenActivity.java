package wit.android.bcpBankingApp.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import obfuscated.CacheManager;
import obfuscated.Logger2;
import obfuscated.SplashStartupTask;
import wit.android.bcpBankingApp.core.ApplicationManager;

/**
 * The launcher screen. It runs SplashStartupTask, whose checks end in one of three ways: the
 * database-not-writable dialog, a recovery of the local data, or going on to the main activity.
 */
public class SplashScreenActivity extends Activity {

    private static final String TAG = "SplashScreenActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SplashStartupTask(this).execute();
    }

    /**
     * Opens the main activity, which shows the registration or the PIN login, and closes this
     * screen.
     */
    public static void proceed(SplashScreenActivity activity) {
        Logger2.debug(TAG, "proceed starting the main activity");
        Intent intent = new Intent(activity, SlidingMenusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The stored data cannot be used (failed database upgrade, deprecated app version, too many
     * PIN retries or missing PIN data): every cached table, the registration included, is
     * cleared, the PIN retries start again, and the app goes on unregistered, so the user
     * registers the device again.
     */
    public static void startRecovery(SplashScreenActivity activity) {
        Logger2.info(TAG, "startRecovery clearing the local data");
        ApplicationManager appManager = (ApplicationManager) activity.getApplication();
        CacheManager cacheManager = appManager.getCacheManager();
        cacheManager.deleteCache();
        cacheManager.upgradeFailed = false;
        CacheManager.dataReencryptionNeeded = false;
        appManager.resetPinRetries();
        proceed(activity);
    }
}
