// Stand-in for appcompat's AppCompatActivity as ActivityStateRestorer calls it (getDelegateRegistry).
package obfuscated;

import androidx.fragment.app.FragmentActivity;

/**
 * Activity whose window is run by an appcompat delegate of this tree.
 */
public class HostActivity2 extends FragmentActivity implements RequestTracker2 {
    public DelegateRegistry delegateRegistry;

    public DelegateRegistry getDelegateRegistry() {
        if (delegateRegistry == null) {
            delegateRegistry = DelegateRegistry.createForActivity(this, this);
        }
        return delegateRegistry;
    }

    @Override
    public ActionMode2 onRequestWindowFeature(ActionMode2.Callback callback) {
        return null;
    }

    @Override
    public void onRequestStarted(ActionMode2 request) {
    }

    @Override
    public void onRequestFinished(ActionMode2 request) {
    }
}
