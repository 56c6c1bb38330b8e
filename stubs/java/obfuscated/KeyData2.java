// Stand-in for core's KeyEventDispatcher, as Dialog2 calls it; it hands on to the served class.
package obfuscated;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.core.view.KeyEventDispatcher;

/**
 * Key dispatch that lets the view hierarchy's unhandled-key listeners see a key first.
 */
public final class KeyData2 {
    private KeyData2() {
    }

    /**
     * The component's own dispatch, called when nothing else takes the key.
     */
    public interface KeyEventCallback extends KeyEventDispatcher.Component {
    }

    public static boolean dispatchKeyEvent(KeyEventCallback component, View root, Window.Callback callback, KeyEvent event) {
        return KeyEventDispatcher.dispatchKeyEvent(component, root, callback, event);
    }
}
