/*
 * Carries big-picture notification data and applies it in two ways: as a platform
 * Notification.BigPictureStyle built on the builder inside the passed CompatBuilder, and as Bundle
 * extras added after the base class's extras.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

public class BigPictureStyle extends NotificationStyle {


    public boolean hasLargeIcon;
    public Bitmap bigLargeIcon;
    public Bitmap bigPicture;

    @Override
    public void apply(ResultMarker resultMarker) {

        int androidVer = android.os.Build.VERSION.SDK_INT;

        android.app.Notification.BigPictureStyle bigpictureStyle = new android.app.Notification.BigPictureStyle(((CompatBuilder)resultMarker).builder)
                .setBigContentTitle(bigContentTitle)
                .bigPicture(bigPicture);

        // The large icon and the summary text are each set only when their flag is true, so unset
        // values never replace what the platform would show.
        if(hasLargeIcon)
            bigpictureStyle.bigLargeIcon(bigLargeIcon);

        if(summaryTextSet)
            bigpictureStyle.setSummaryText(summaryText);
    }

    @Override
    public void addCompatExtras(Bundle extras) {
        super.addCompatExtras(extras);

        if(hasLargeIcon)
            extras.putParcelable("android.largeIcon.big", bigLargeIcon);

        extras.putParcelable("android.picture", bigPicture);
    }
}
