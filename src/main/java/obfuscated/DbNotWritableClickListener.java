package obfuscated;

import android.app.Activity;

/**
 * The OK button of the "database not writable" dialog of the start task: the app cannot run
 * without its database, so the start screen is closed.
 */
public class DbNotWritableClickListener extends ClickAction {

    public final SplashStartupTask task;

    public DbNotWritableClickListener(SplashStartupTask task, Activity activity) {
        super(activity);
        this.task = task;
    }

    @Override
    public void onClickAction() {
        Logger2.info("SplashScreenActivity", "onClick database not writable, closing the app");
        activity.finish();
    }
}
