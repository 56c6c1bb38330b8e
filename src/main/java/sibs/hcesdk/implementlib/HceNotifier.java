/*
 * Builds and posts a single high-priority notification for an incoming SDK callback, then vibrates
 * the device. show reads the icon ids, accent color and title from stored SDK settings, and takes
 * the message text from the nested "HCE_DATAINFO" bundle. It attaches a pending intent that
 * reopens the app's launch activity, carrying the same callback data. The notification manager is
 * created on first use and then cached in a field; from Android 8.0 up, the channel is rebuilt on
 * every call.
 */
package sibs.hcesdk.implementlib;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import obfuscated.IntentStackBuilder;
import obfuscated.NotificationBuilder;
import obfuscated.TextStyle;

import sibs.connector.core.HttpResponse;
import sibs.hcesdk.HceSdkBase;
import sibs.hcesdk.component.Settings2;
import sibs.hcesdk.callbacks.NotificationCallback;

public final class HceNotifier implements NotificationCallback {
    /**
     * Shared instance created when the class loads, so its context and settings fields hold
     * whatever the stores contained at that moment.
     */
    public static HceNotifier instance = new HceNotifier();
    /**
     * Captured once per instance from HttpResponse.appContext; an instance created before that
     * static is set keeps a null context.
     */
    public Context context = HttpResponse.appContext;
    public NotificationBuilder notificationBuilder;
    public NotificationChannel notificationChannel;
    public NotificationManager notificationManager;
    public int smallIcon;
    public int notificationLargeIcon;
    public String notificationColor;
    public String notificationChannelName;

    @Override
    public final void show(Bundle bundle) {
        int stored = HceSdkBase.getStoredIa();
        int stored2 = HceSdkBase.getStoredIla();
        String stored3 = HceSdkBase.getStoredIcb();

        this.notificationLargeIcon = stored2;
        this.notificationColor = stored3;
        this.smallIcon = stored;
        this.notificationChannelName = Settings2.SettingsStore.getNa();
        Bundle bundle2 = bundle.getBundle("HCE_DATAINFO");
        String string = bundle2.getString("HCE_MESSAGEINFO");
        bundle2.getInt("HCE_TYPEINFO");
        NotificationBuilder notificationBuilder =
                new NotificationBuilder(this.context, "channel_hce");
        notificationBuilder.notification.icon = this.smallIcon;
        notificationBuilder.setContentTitle(this.notificationChannelName);
        TextStyle bigTextStyle = new TextStyle();
        bigTextStyle.bigText(string);
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setContentText(string);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.channelId =
                "channel_hce";
        notificationBuilder.setLights(100, 200, 255);
        notificationBuilder.setPriority(1);
        this.notificationBuilder = notificationBuilder;
        // Color.parseColor throws IllegalArgumentException when the stored string is not a
        // recognised color such as "#RRGGBB".
        this.notificationBuilder.color = Color.parseColor(this.notificationColor);
        NotificationBuilder notificationBuilder2 = this.notificationBuilder;
        Bitmap decodeResource = BitmapFactory.decodeResource(this.context.getResources(), this.notificationLargeIcon);
        notificationBuilder2.setLargeIcon(decodeResource);
        NotificationBuilder notificationBuilder3 = this.notificationBuilder;
        String packageName = this.context.getPackageName();
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
        new IntentStackBuilder(this.context).intents.add(launchIntentForPackage);
        if (launchIntentForPackage != null) {
            // The launched activity receives the callback type and the full data bundle, so it can
            // react to the same event the notification shows.
            launchIntentForPackage.putExtra("HCE_CALLBACKTYPE", bundle.getInt("HCE_CALLBACKTYPE"));
            launchIntentForPackage.putExtra("HCE_DATAINFO", bundle.getBundle("HCE_DATAINFO"));
            // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP
            // brings an existing copy of the launch activity forward and finishes the activities
            // above it.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        notificationBuilder3.contentIntent = PendingIntent.getActivity(this.context, 0, launchIntentForPackage, 1207959552);
        if (this.notificationManager == null) {
            // Fetched only once per instance and reused by later calls.
            this.notificationManager = (NotificationManager) this.context.getSystemService("notification");
        }
        // From API 26 a notification whose channel does not exist is not shown, and this id must
        // match the "channel_hce" set on the builder. Re-creating an existing channel updates its
        // name and description but keeps its original importance.
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationChannel =
                    new NotificationChannel("channel_hce", this.notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
            this.notificationChannel.setDescription(string);
            this.notificationChannel.setLightColor(Color.RED);
            this.notificationChannel.setShowBadge(true);
            this.notificationManager.createNotificationChannel(this.notificationChannel);
        }
        // Fixed id 0 means each new message replaces the previous one instead of stacking.
        this.notificationManager.notify(0, this.notificationBuilder.build());
        ((Vibrator) this.context.getSystemService("vibrator")).vibrate(500L);
    }

    /**
     * Loads the same stored settings as show, so the fields are filled even before the first
     * notification.
     */
    public HceNotifier() {
        int stored = HceSdkBase.getStoredIa();
        int stored2 = HceSdkBase.getStoredIla();
        String stored3 = HceSdkBase.getStoredIcb();

        this.notificationLargeIcon = stored2;
        this.notificationColor = stored3;
        this.smallIcon = stored;
        this.notificationChannelName = Settings2.SettingsStore.getNa();
    }
}
