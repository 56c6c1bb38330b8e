/*
 * Empty abstract class, typed by a View subclass, with no members.
 */
package obfuscated;

import android.view.View;

public abstract class ViewHolder2<T extends View> {
}
