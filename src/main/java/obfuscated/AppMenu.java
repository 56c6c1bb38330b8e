/*
 * A menu type that adds nothing to Android's Menu interface.
 */
package obfuscated;

import android.view.Menu;

public interface AppMenu extends Menu {}
