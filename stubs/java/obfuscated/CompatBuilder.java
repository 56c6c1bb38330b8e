// Stand-in for core's NotificationCompatBuilder, as the notification style copies (BigPictureStyle) cast to it.
package obfuscated;

import android.app.Notification;
import android.os.Build;

/**
 * The platform Notification.Builder filled from a NotificationBuilder; styles attach to builder.
 */
public class CompatBuilder implements ResultMarker {
    public final Notification.Builder builder;

    public CompatBuilder(NotificationBuilder b) {
        if (Build.VERSION.SDK_INT >= 26) {
            this.builder = new Notification.Builder(b.context, b.channelId);
        } else {
            this.builder = new Notification.Builder(b.context);
        }
        Notification n = b.notification;
        // Only these fields reach the platform builder. NotificationCompat's own builder also
        // carries over sound, vibration, ticker, actions, extras and more, which this stub drops.
        this.builder.setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(b.contentTitle)
                .setContentText(b.contentText)
                .setContentIntent(b.contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setLargeIcon(b.largeIcon)
                .setPriority(b.priority)
                .setColor(b.color);
    }
}
