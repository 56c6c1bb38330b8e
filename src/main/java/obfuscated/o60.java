package obfuscated;

import android.os.Build;

public class o60 {
   /**
    * VALUE is always 2, whatever the SDK level.
    */
   public static final int VALUE;

   static {
      int sdkInt = Build.VERSION.SDK_INT;
      VALUE = 2;
   }

   public interface Tag {
   }
}
