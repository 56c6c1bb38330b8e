// Stand-in for fragment's FragmentActivity as the copies and screens in obfuscated name it
// (FragmentStateProvider reads its fragment bookkeeping; screens hold the sliding activity under
// this name). It is an AppCompatActivity, and its members hand on to the served FragmentActivity's
// own (package-private) ones.
package obfuscated;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentAccess;
import androidx.fragment.app.FragmentController;
import androidx.lifecycle.LifecycleRegistry;

/**
 * An activity that hosts fragments.
 */
public class HostActivity extends AppCompatActivity {
    /** The lifecycle the activity's fragments follow (the served mFragmentLifecycleRegistry). */
    public final LifecycleRegistry lifecycleRegistry = FragmentAccess.getFragmentLifecycleRegistry(this);
    /** The controller of the activity's fragments (the served mFragments). */
    public final FragmentController fragmentController = FragmentAccess.getFragments(this);

    /** Moves the fragments to the created state before state is saved. */
    public void markFragmentsSaved() {
        FragmentAccess.markFragmentsCreated(this);
    }
}
