/*
 * Checks that the app's R constants and resources resolve under Robolectric. It runs with a plain
 * Application, so none of the app's own startup code runs. It reads the package name and the
 * pinSize integer, and inflates the login layout to find its pinLl view.
 */
package pt.millennium.corpApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The build's resource pipeline: aapt's R and resource apk, read by Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void appResourcesResolveThroughR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("pt.millennium.corpApp", context.getPackageName());
        assertEquals(4, context.getResources().getInteger(R.integer.pinSize));
        // Inflated with no parent, which is enough to look up a child view.
        View login = LayoutInflater.from(context).inflate(R.layout.screen_login, null);
        assertNotNull(login.findViewById(R.id.pinLl));
    }
}
