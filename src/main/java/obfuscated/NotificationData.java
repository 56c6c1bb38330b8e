/*
 * Serializable holder for one notification's title, text, message, sound flag, time in
 * milliseconds and id. The public fields are set directly or through the full constructor.
 */
package obfuscated;

import java.io.Serializable;

public class NotificationData implements Serializable {
   public String title;
   public String text;
   public String message;
   public boolean hasSound;
   public long dateMillis;
   public int notificationId;

   @Override
   public String toString() {
      // Title and text are not included in this text.
      StringBuilder builder = GeneralUtils.newBuilder("msg=");
      builder.append(this.message);
      builder.append(" hasSound=").append(this.hasSound);
      builder.append(" dateMillis=").append(this.dateMillis);
      builder.append(" notId=").append(this.notificationId);
      return builder.toString();
   }

   /**
    * Leaves every field at its default: null strings, false, and 0.
    */
   public NotificationData() {
   }

   public NotificationData(String title, String text, String message, boolean hasSound, long dateMillis, int notificationId) {
      this.title = title;
      this.text = text;
      this.message = message;
      this.hasSound = hasSound;
      this.dateMillis = dateMillis;
      this.notificationId = notificationId;
   }
}
