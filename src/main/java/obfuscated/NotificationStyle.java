/*
 * Base class for notification styles, holding a builder, a big content title and summary text.
 * addCompatExtras copies these into a Bundle under the framework extra keys, along with the
 * concrete subclass name, and subclasses supply apply.
 */
package obfuscated;

import android.os.Bundle;
import android.widget.RemoteViews;

public abstract class NotificationStyle {
    public NotificationBuilder builder;
    public CharSequence bigContentTitle;
    public CharSequence summaryText;
    public boolean summaryTextSet = false;

    public void addCompatExtras(Bundle bundle) {
        // The summaryTextSet flag decides, not a null check, so a summary that was set to null is
        // still written.
        if (this.summaryTextSet) {
            bundle.putCharSequence("android.summaryText", this.summaryText);
        }
        CharSequence charSequence = this.bigContentTitle;
        if (charSequence != null) {
            bundle.putCharSequence("android.title.big", charSequence);
        }
        bundle.putString("androidx.core.app.extra.COMPAT_TEMPLATE", getClass().getName());
    }

    public abstract void apply(ResultMarker resultMarker);

    public RemoteViews makeContentView() {
        return null;
    }
}
