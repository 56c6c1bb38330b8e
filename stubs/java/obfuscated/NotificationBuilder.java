// Stand-in for core's NotificationCompat.Builder, as HceNotifier and the notification style copies call it.
package obfuscated;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Collects the parts of a notification; build() hands them to the platform Notification.Builder
 * (through CompatBuilder) and lets the style add its own parts.
 */
public class NotificationBuilder {
    /** Limit on title and text lengths, as the library applies it. */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    /** Holds the small icon, the lights and the flags until build(). */
    public final Notification notification = new Notification();
    public String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public int priority;
    public int color = 0;
    public NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = Notification.STREAM_DEFAULT;
        this.priority = Notification.PRIORITY_DEFAULT;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        this.contentTitle = limitCharSequenceLength(title);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        this.contentText = limitCharSequenceLength(text);
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        return this;
    }

    /**
     * The lights show only when both on and off times are given.
     */
    public NotificationBuilder setLights(int argb, int onMs, int offMs) {
        this.notification.ledARGB = argb;
        this.notification.ledOnMS = onMs;
        this.notification.ledOffMS = offMs;
        boolean showLights = this.notification.ledOnMS != 0 && this.notification.ledOffMS != 0;
        this.notification.flags = (this.notification.flags & ~Notification.FLAG_SHOW_LIGHTS)
                | (showLights ? Notification.FLAG_SHOW_LIGHTS : 0);
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    /**
     * Links the style to this builder, so it is applied when the notification is built.
     */
    public NotificationBuilder setStyle(NotificationStyle style) {
        if (this.style != style) {
            this.style = style;
            if (style != null && style.builder != this) {
                style.builder = this;
                setStyle(style);
            }
        }
        return this;
    }

    public Notification build() {
        CompatBuilder compatBuilder = new CompatBuilder(this);
        if (this.style != null) {
            this.style.apply(compatBuilder);
        }
        Notification result = compatBuilder.builder.build();
        if (this.style != null) {
            Bundle extras = result.extras;
            if (extras != null) {
                this.style.addCompatExtras(extras);
            }
        }
        return result;
    }

    private void setFlag(int mask, boolean value) {
        if (value) {
            this.notification.flags |= mask;
        } else {
            this.notification.flags &= ~mask;
        }
    }

    private static CharSequence limitCharSequenceLength(CharSequence cs) {
        if (cs == null) {
            return cs;
        }
        if (cs.length() > MAX_CHARSEQUENCE_LENGTH) {
            cs = cs.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return cs;
    }
}
