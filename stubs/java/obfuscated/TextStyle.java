// Stand-in for core's NotificationCompat.BigTextStyle, as HceNotifier calls it.
package obfuscated;

import android.app.Notification;

/**
 * Expanded notification showing a long text.
 */
public class TextStyle extends NotificationStyle {
    public CharSequence bigText;

    public TextStyle bigText(CharSequence text) {
        this.bigText = text;
        return this;
    }

    @Override
    public void apply(ResultMarker resultMarker) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(((CompatBuilder) resultMarker).builder)
                .setBigContentTitle(this.bigContentTitle)
                .bigText(this.bigText);
        if (this.summaryTextSet) {
            style.setSummaryText(this.summaryText);
        }
    }
}
